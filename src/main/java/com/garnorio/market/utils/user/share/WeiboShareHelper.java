package com.garnorio.market.utils.user.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 微博分享：只在装有微博客户端、并配置了应用key（manifest meta-data "weibo_app_key"）时交给微博SDK，否则回调失败
 */
public class WeiboShareHelper {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private static final WeiboShareHelper INSTANCE = new WeiboShareHelper();

    private WbShareCallback shareCallback;

    public static WeiboShareHelper getInstance() {
        return INSTANCE;
    }

    public void setShareCallback(WbShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void share(Activity activity, WeiboMultiMessage message) {
        String appKey = getAppKey(activity);
        if (TextUtils.isEmpty(appKey) || !isWeiboInstalled(activity)) {
            if (shareCallback != null) {
                shareCallback.onError(new UiError(-1, "weibo not available", ""));
            }
            return;
        }
        IWBAPI api = WBAPIFactory.createWBAPI(activity);
        api.registerApp(activity, new AuthInfo(activity, appKey, REDIRECT_URL, ""));
        api.shareMessage(activity, message, true);
    }

    /**
     * 分享文字（标题、内容、链接）和本地图片
     */
    public void shareText(Activity activity, String title, String content, String url, String imagePath) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        textObject.text = text.toString();
        message.textObject = textObject;
        if (!TextUtils.isEmpty(imagePath)) {
            ImageObject imageObject = new ImageObject();
            imageObject.imagePath = imagePath;
            message.imageObject = imageObject;
        }
        share(activity, message);
    }

    private static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString("weibo_app_key");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
