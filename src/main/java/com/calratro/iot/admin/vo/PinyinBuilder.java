/*
 * Turns text into full or initial-letter pinyin one char at a time using pinyin4j. A single output
 * format is configured once in a static block and shared by every call. toPinyin and toShortPinyin
 * both delegate to build and differ only in the initials flag.
 */
package com.calratro.iot.admin.vo;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 名称转拼音（供列表搜索）：汉字取第一个读音，小写无声调；其它字符原样保留。
 * 例如 "消防站A1" 全拼为 "xiaofangzhanA1"，简拼为 "xfzA1"；null 得到 ""。
 */
final class PinyinBuilder {

    /**
     * Configured once when the class loads and only read after that. Changing any of its settings
     * alters the output of every caller.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 gives "nv" and the results stay plain ASCII letters.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinBuilder() {
    }

    static String toPinyin(String text) {
        return build(text, false);
    }

    static String toShortPinyin(String text) {
        return build(text, true);
    }

    private static String build(String text, boolean initials) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Iterates UTF-16 chars, so a character outside the BMP splits into two surrogate chars.
        // Neither has a reading, and both are appended unchanged.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j returns null for chars with no Chinese reading, such as Latin letters
                // and digits. The check below then keeps such chars as they are.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On this exception readings stays null, so the char is appended unchanged rather
                // than dropped.
                e.printStackTrace();
            }
            if (readings == null || readings.length == 0 || readings[0].isEmpty()) {
                sb.append(c);
            } else {
                // Keeps a single letter, so zh, ch and sh initials shorten to z, c and s. For
                // example, 中 gives "z" in short mode and "zhong" in full mode.
                sb.append(initials ? readings[0].substring(0, 1) : readings[0]);
            }
        }
        return sb.toString();
    }
}
