/*
 * Provides one lazily created shared instance, built under a class lock after a second null check,
 * whose getUuid returns a fresh random UUID prefixed with A-.
 */
package cn.belbelor.browser_chat.util;

import java.util.UUID;

/**
 * uuid的工具类
 */

public class UuidUtil {
    public static UuidUtil uuidUtil;

    private UuidUtil() {
    }

    public static UuidUtil newInstance() {
        if (uuidUtil == null) {
            synchronized (UuidUtil.class) {
                if (uuidUtil == null) {
                    uuidUtil = new UuidUtil();
                }
            }
        }
        return uuidUtil;
    }

    public String getUuid() {
        String uuidString  = UUID.randomUUID().toString();
        return "A-" + uuidString;
    }
}
