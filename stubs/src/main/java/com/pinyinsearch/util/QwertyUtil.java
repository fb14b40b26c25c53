/*
 * Working replacement of the PinyinSearch library (com.pinyinsearch), written for this app from
 * its callers: whether what was typed on a full keyboard finds a name. It does when the name
 * holds the keyword as it is (case aside), or when the keyword spells consecutive characters of
 * the name, each by the start of one of its pinyin readings: "ljs", "lujs" and "lujinsuo" all
 * find 陆金所.
 */
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import java.util.List;
import java.util.Locale;

public final class QwertyUtil {

    private QwertyUtil() {
    }

    public static boolean match(PinyinSearchUnit unit, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return false;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        if (unit.getBaseData().toLowerCase(Locale.ROOT).contains(key)) {
            return true;
        }
        List<String[]> readings = unit.getReadings();
        for (int start = 0; start < readings.size(); start++) {
            if (matchFrom(readings, start, key, 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchFrom(List<String[]> readings, int character, String key, int offset) {
        if (offset == key.length()) {
            return true;
        }
        if (character == readings.size()) {
            return false;
        }
        for (String reading : readings.get(character)) {
            int longest = Math.min(reading.length(), key.length() - offset);
            for (int length = longest; length >= 1; length--) {
                if (key.regionMatches(offset, reading, 0, length)
                        && matchFrom(readings, character + 1, key, offset + length)) {
                    return true;
                }
            }
        }
        return false;
    }
}
