package com.garnorio.market.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 免登录分享（发现页分享游戏）的状态：每个条目只上报一次，已上报的记在 SharedPreferences "share_state"
 */
public class ShareStateManager {

    private static final ShareStateManager INSTANCE = new ShareStateManager();

    /** 当前免登录分享的条目id，其它分享为空 */
    private String shareFlag = "";

    public static ShareStateManager getInstance() {
        return INSTANCE;
    }

    public void setShareFlag(String itemId) {
        this.shareFlag = itemId == null ? "" : itemId;
    }

    /**
     * 当前分享是否已处理过（免登录分享的条目已上报过）；第一次调用时记下该条目
     */
    public boolean isShareHandled(Context context) {
        if (TextUtils.isEmpty(shareFlag)) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("share_state", Context.MODE_PRIVATE);
        if (preferences.getBoolean(shareFlag, false)) {
            return true;
        }
        preferences.edit().putBoolean(shareFlag, true).apply();
        return false;
    }
}
