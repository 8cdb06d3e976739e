package com.garnorio.market.helper;

import android.text.TextUtils;

/**
 * 发帖时能否插入链接：白名单（WhiteListManager）里的用户才可以
 */
public class LinkPermissionHelper {

    private static final LinkPermissionHelper INSTANCE = new LinkPermissionHelper();

    public static LinkPermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean canShowLink(String userId) {
        if (TextUtils.isEmpty(userId) || !TextUtils.isDigitsOnly(userId)) {
            return false;
        }
        try {
            return WhiteListManager.getInstance().getWhiteList().contains(Integer.valueOf(userId));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
