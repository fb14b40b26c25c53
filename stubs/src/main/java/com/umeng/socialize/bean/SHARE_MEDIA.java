/*
 * Plain stand-in for the UMeng social service (com.umeng.socialize): the platforms the app shares
 * to and signs in with. Not the service itself.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), QQ("QQ"), SINA("微博");

    private final String mTitle;

    SHARE_MEDIA(String title) {
        mTitle = title;
    }

    /** The platform's name as the share board shows it. */
    public String title() {
        return mTitle;
    }
}
