package com.garnorio.market.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnorio.market.BaseApplication;

/**
 * 用户关闭过的卡片广告：按广告id记在 SharedPreferences "closed_ads"，之后的列表不再显示
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences("closed_ads", Context.MODE_PRIVATE);
    }

    public void closeAd(int adId) {
        prefs().edit().putBoolean(String.valueOf(adId), true).apply();
    }

    /**
     * 该广告是否已被用户关闭
     */
    public boolean isFiltered(int adId) {
        return prefs().getBoolean(String.valueOf(adId), false);
    }
}
