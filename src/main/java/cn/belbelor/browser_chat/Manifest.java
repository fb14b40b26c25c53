/*
 * Defines two custom permission names as string constants, grouped in a nested permission class.
 */
package cn.belbelor.browser_chat;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.belbelor.browser_chat.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="cn.rongcloud.im.permission.MIPUSH_RECEIVE";
    }
}
