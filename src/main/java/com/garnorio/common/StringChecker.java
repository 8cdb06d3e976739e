package com.garnorio.common;

/**
 * Whether a value is set: a text that is not blank, a number that is not zero, any other object
 * that is not null. Used e.g. on a download's file type, where only plain downloads (type 0)
 * get the app's own notification.
 */
public class StringChecker {

    public static boolean check(Object value) {
        if (value instanceof CharSequence) {
            return value.toString().trim().length() > 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null;
    }
}
