/*
 * Working replacement of the PinyinSearch library (com.pinyinsearch), written for this app from
 * its callers: reads a unit's name character by character into pinyin with pinyin4j.
 */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class PinyinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtil() {
    }

    public static void parse(PinyinSearchUnit unit) {
        unit.getReadings().clear();
        for (char c : unit.getBaseData().toCharArray()) {
            unit.getReadings().add(readings(c));
        }
    }

    private static String[] readings(char c) {
        String[] pinyin = null;
        try {
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        if (pinyin == null || pinyin.length == 0) {
            return new String[]{String.valueOf(c).toLowerCase(Locale.ROOT)};
        }
        Set<String> distinct = new LinkedHashSet<String>();
        for (String p : pinyin) {
            distinct.add(p);
        }
        return distinct.toArray(new String[0]);
    }
}
