// Stand-in for com.pinyin.util.PinyinUtils (a small helper library not served by any registry);
// it hands on to pinyin4j (com.belerweb:pinyin4j).
package com.pinyin.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils {

    /**
     * Index letter of a name: the upper-case first letter of its first character's pinyin (or of
     * the character itself when it is a Latin letter), '#' for anything else.
     */
    public static char getPingYin(String name) {
        if (name == null) {
            return '#';
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            return '#';
        }
        char first = trimmed.charAt(0);
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyins != null && pinyins.length > 0 && !pinyins[0].isEmpty()) {
            first = pinyins[0].charAt(0);
        }
        char letter = Character.toUpperCase(first);
        return letter >= 'A' && letter <= 'Z' ? letter : '#';
    }
}
