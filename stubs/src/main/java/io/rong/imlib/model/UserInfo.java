/*
 * Plain stand-in for the RongCloud IM service (io.rong.imlib): who the signed-in user is.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String mUserId;

    public UserInfo(String userId, String name, Uri portraitUri) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
