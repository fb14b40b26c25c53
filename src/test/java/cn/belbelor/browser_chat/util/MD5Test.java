/*
 * Checks that the MD5 helper returns the lower-case hex digest of a string.
 */
package cn.belbelor.browser_chat.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MD5Test {

    @Test
    public void lowerCaseHexOfTheUtf8Bytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
    }
}
