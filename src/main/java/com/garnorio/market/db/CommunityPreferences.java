package com.garnorio.market.db;

import android.content.Context;

import com.garnorio.market.BaseApplication;

/**
 * 社区的本地设置（SharedPreferences "community"）
 */
public class CommunityPreferences {

    private static final CommunityPreferences INSTANCE = new CommunityPreferences();

    public static CommunityPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * 发视频帖时是否直接打开发帖页（否则先选视频），默认否
     */
    public boolean shouldOpenPostDirectly() {
        return BaseApplication.mApplication.getSharedPreferences("community", Context.MODE_PRIVATE)
                .getBoolean("open_post_directly", false);
    }
}
