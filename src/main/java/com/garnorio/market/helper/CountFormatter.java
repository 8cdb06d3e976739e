package com.garnorio.market.helper;

/**
 * 收藏数等计数的显示：一万以下原样，以上用“万”保留一位小数（12345 → "1.2万"，20000 → "2万"）
 */
public class CountFormatter {

    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        int tenth = count / 1000;
        if (tenth % 10 == 0) {
            return (tenth / 10) + "万";
        }
        return (tenth / 10) + "." + (tenth % 10) + "万";
    }
}
