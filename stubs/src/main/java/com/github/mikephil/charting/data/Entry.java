/*
 * Working replacement of MPAndroidChart 2.0.x (com.github.mikephil.charting), written for this
 * app from its callers: one value of a data set at an x index, with the data and tag the app
 * hangs on it.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;
    private final int mXIndex;
    private final Object mData;
    private final Object mTag;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        mVal = val;
        mXIndex = xIndex;
        mData = data;
        mTag = null;
    }

    /** data: whatever the caller keeps with the entry; tag: a number read back on selection. */
    public Entry(float val, int xIndex, Object data, float tag) {
        mVal = val;
        mXIndex = xIndex;
        mData = data;
        mTag = tag;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public Object getTag() {
        return mTag;
    }
}
