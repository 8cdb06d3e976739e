package com.garnorio.market.network.amap;

import android.app.Activity;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.amap.bean.AdResponse;

/**
 * 第三方广告的点击：上报点击（带触点坐标与时间），需要时再打开广告的落地页或安装包。
 * adType 为最近打开的落地类型（"html" 或 "APK"）；skipApkDialog 为真时安装包广告不弹下载确认
 */
public class AmapAdNavigator {

    public static String adType;
    public static boolean skipApkDialog;

    /**
     * 点击后打开广告：按落地地址取内容，网页在详情页打开，安装包确认后下载
     */
    public static void openAd(Activity activity, AdResponse response) {
        handleAdClick(activity, response);
        if (response.ad == null || response.ad.creative == null || response.ad.creative.link == null) {
            return;
        }
        AmapAdRequest request = new AmapAdRequest();
        request.adResponse = response;
        request.activity = activity;
        request.url = response.ad.creative.link.url;
        request.request();
    }

    /**
     * 只上报点击（落地页已由调用方打开）
     */
    public static void handleAdClick(Activity activity, AdResponse response) {
        new ClickReport(activity, response).execute();
    }

    private static class ClickReport extends BaseRequest<Object> {

        ClickReport(Activity activity, AdResponse ad) {
            super(activity);
            putParam("id", ad.getAdId());
            putParam("downX", ad.downX);
            putParam("downY", ad.downY);
            putParam("downRawX", ad.downRawX);
            putParam("downRawY", ad.downRawY);
            putParam("upX", ad.upX);
            putParam("upY", ad.upY);
            putParam("upRawX", ad.upRawX);
            putParam("upRawY", ad.upRawY);
            putParam("clickTime", ad.clickTime);
        }

        @Override
        protected String getMethod() {
            return "v3.thirdAd.click";
        }
    }
}
