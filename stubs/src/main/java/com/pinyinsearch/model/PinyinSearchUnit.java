/*
 * Working replacement of the PinyinSearch library (com.pinyinsearch), written for this app from
 * its callers: a name (the base data) and, once PinyinUtil.parse has read it, the readings of
 * each of its characters that QwertyUtil.match searches.
 */
package com.pinyinsearch.model;

import java.util.ArrayList;
import java.util.List;

public class PinyinSearchUnit {

    private String mBaseData = "";
    private final List<String[]> mReadings = new ArrayList<String[]>();

    public void setBaseData(String baseData) {
        mBaseData = baseData == null ? "" : baseData;
    }

    public String getBaseData() {
        return mBaseData;
    }

    /**
     * One entry per character of the base data: its lower-case pinyin readings without tones
     * (several for a character with several readings), or the character itself.
     */
    public List<String[]> getReadings() {
        return mReadings;
    }
}
