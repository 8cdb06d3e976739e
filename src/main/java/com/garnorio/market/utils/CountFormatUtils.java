package com.garnorio.market.utils;

import java.util.Locale;

/**
 * 数量的显示：一万以下原样，以上以"万"为单位保留一位小数
 */
public class CountFormatUtils {

    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.getDefault(), "%.1f万", count / 10000f);
    }

    public static String formatCount(String count) {
        try {
            return formatCount(Long.parseLong(count.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return count == null ? "0" : count;
        }
    }
}
