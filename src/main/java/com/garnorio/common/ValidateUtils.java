package com.garnorio.common;

import java.util.regex.Pattern;

/**
 * Checks of what users type into forms.
 */
public class ValidateUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Mainland mobile numbers: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Two to fifteen Chinese characters, a middle dot allowed between them. */
    private static final Pattern REAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isRealName(String text) {
        if (text == null) {
            return false;
        }
        String name = text.trim();
        return name.length() >= 2 && name.length() <= 15 && REAL_NAME.matcher(name).matches();
    }
}
