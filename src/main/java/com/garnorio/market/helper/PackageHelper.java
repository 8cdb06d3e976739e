/*
 * Static helpers that branch on the running package name, plus two identical wrappers that make a
 * view visible and a choice of recommendation heading text.
 */
package com.garnorio.market.helper;

import android.content.Context;
import android.view.View;

import com.yxxinglin.xzid5411.R;

/**
 * 判断当前包名类型的帮助类
 */
public class PackageHelper {

    /**
     * 判断当前包名是否不是com.lion.market
     */
    public static final boolean isOtherPackage(Context context) {
        // True for any package name other than the market's, including the cc build.
        return !context.getPackageName().equals("com.garnorio.market");
    }

    /**
     * 判断是否是cc
     */
    public static final boolean isCcPackage(Context context) {
        // Exact comparison with the cc package name.
        return context.getPackageName().equals("com.garnorio.cc");
    }

    /**
     * 显示view
     */
    public static final void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 显示view
     */
    public static final void showViewNow(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static String getRecommendText(Context context) {
        String text;
        // The cc build uses a fixed literal, and every other build uses the localized resource
        // string.
        if (isCcPackage(context)) {
            text = "大家还看了";
        } else {
            text = context.getResources().getString(R.string.text_game_detail_recommend_game);
        }
        return text;
    }
}
