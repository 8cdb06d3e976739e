package com.garnorio.market.utils.search;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框轮播的提示词（SharedPreferences "search_keywords"，键 "keywords" 为JSON数组）；改变时通知登记的搜索框
 */
public class SearchKeywordsUtils {

    private static final String PREFS = "search_keywords";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<String> getKeywords(Context context) {
        List<String> keywords = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString("keywords", "[]"));
            for (int i = 0; i < array.length(); i++) {
                keywords.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keywords;
    }

    /**
     * 保存热搜词（改变时登记的搜索框收到通知）
     */
    public static void saveKeywords(Context context, List<String> keywords) {
        prefs(context).edit().putString("keywords", new JSONArray(keywords).toString()).apply();
    }

    public static void registerChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
