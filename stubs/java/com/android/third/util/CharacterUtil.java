// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.util;

import java.util.regex.Pattern;

public class CharacterUtil {

    private static final Pattern NUMERIC_COLON = Pattern.compile("^\\d+:.*", Pattern.DOTALL);

    /**
     * Masks the middle of an account: 7 or more characters keep the first 3 and last 4
     * (13812345678 -> 138****5678), shorter ones keep the first and last character.
     */
    public static String convertToMasks(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        int len = text.length();
        int head = len >= 7 ? 3 : 1;
        int tail = len >= 7 ? 4 : (len >= 3 ? 1 : 0);
        if (len == 1) {
            return "*";
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < len - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(len - tail)).toString();
    }

    /**
     * True for values like "12:text" (digits, then a colon).
     */
    public static boolean isStartWithNumericColons(String value) {
        return value != null && NUMERIC_COLON.matcher(value).matches();
    }
}
