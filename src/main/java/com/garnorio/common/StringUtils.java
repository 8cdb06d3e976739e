package com.garnorio.common;

import java.util.Arrays;

/**
 * Null-safe string checks and joining.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /** Digits only, at least one ("12" yes, "-1", "1.5" and "" no). */
    public static boolean isNumeric(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the items of a collection or array with the separator; a single value is taken as
     * one item. With skipEmpty, null and blank items are left out. A null input gives "".
     */
    public static String join(Object items, char separator, boolean skipEmpty) {
        Iterable<?> values;
        if (items == null) {
            return "";
        } else if (items instanceof Iterable) {
            values = (Iterable<?>) items;
        } else if (items instanceof Object[]) {
            values = Arrays.asList((Object[]) items);
        } else {
            values = Arrays.asList(items);
        }
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            String text = value == null ? null : value.toString();
            if (skipEmpty && isEmpty(text)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(text);
        }
        return builder.toString();
    }
}
