package com.garnorio.market.utils.stat;

/**
 * 统计事件名：由页面、来源和条目名拼成，形如 "30_首页_标题"
 */
public class ActionNameUtils {

    private static final String PREFIX = "30_";

    /**
     * 首页某个栏目的事件名
     */
    public static String getActionName(String title) {
        return PREFIX + "首页_" + nonNull(title);
    }

    /**
     * 某来源（栏目、推荐位）在某页面上的事件名
     */
    public static String getActionName(String source, String pageName) {
        return PREFIX + nonNull(pageName) + "_" + nonNull(source);
    }

    /**
     * 首页图标的点击事件名
     */
    public static String getHomeIconKey(String iconName) {
        return PREFIX + "首页图标_" + nonNull(iconName);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
