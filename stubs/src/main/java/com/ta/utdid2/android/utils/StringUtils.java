/*
 * Working replacement of the utdid library's StringUtils (com.ta.utdid2.android.utils), written
 * for this app from its callers.
 */
package com.ta.utdid2.android.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
