package com.garnorio.market.manager.search;

/**
 * 搜索关键字的整理：去掉首尾空白，连续空白合成一个空格，最长 {@link #MAX_LENGTH} 个字符
 */
public class SearchKeywordManager {

    private static final int MAX_LENGTH = 30;

    private static final SearchKeywordManager INSTANCE = new SearchKeywordManager();

    public static SearchKeywordManager getInstance() {
        return INSTANCE;
    }

    public String formatKeyword(String keyword) {
        if (keyword == null) {
            return "";
        }
        String text = keyword.trim().replaceAll("\\s+", " ");
        return text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text;
    }
}
