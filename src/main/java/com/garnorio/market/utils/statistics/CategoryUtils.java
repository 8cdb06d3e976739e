package com.garnorio.market.utils.statistics;

/**
 * 游戏列表（分类、专题）的点击和下载统计事件名
 */
public class CategoryUtils {

    public static String getClickEventId(String title) {
        return "30_" + (title == null ? "" : title) + "_点击";
    }

    public static String getDownEventId(String title) {
        return "30_" + (title == null ? "" : title) + "_下载";
    }
}
