package com.garnorio.market.network.amap;

import android.app.Activity;

import com.garnorio.market.network.amap.bean.AdResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 打开一条广告的落地地址：在后台线程用 getMethod() 连接 url，按应答类型交给子类——
 * 安装包（.apk 或 application/vnd.android.package-archive）给 handleApk，其余给 handleHtml
 */
abstract class AmapAdBaseRequest {

    AdResponse adResponse;
    String url;
    Activity activity;

    abstract void handleHtml(HttpURLConnection httpURLConnection);

    abstract void handleApk(HttpURLConnection httpURLConnection);

    abstract Object parseResponse(String ret);

    protected abstract String getMethod();

    protected abstract boolean isCacheable();

    void request() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(getMethod());
                    connection.setUseCaches(isCacheable());
                    connection.setConnectTimeout(15000);
                    String type = connection.getContentType();
                    if (url.endsWith(".apk") || (type != null && type.contains("android.package-archive"))) {
                        handleApk(connection);
                    } else {
                        handleHtml(connection);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
