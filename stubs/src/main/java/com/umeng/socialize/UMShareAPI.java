/*
 * Plain stand-in for the UMeng social service (com.umeng.socialize): third-party sign-in. No
 * platform is asked: the listener hears onStart and then "cancelled", unless a test's own call
 * to setResultForTest gave the platform a user, whose fields onComplete then gets. Answers come
 * on the main thread, after the call returns, as the service's would.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> RESULTS =
            new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * For tests only: sign-in with platform completes with user (its fields, such as "uid",
     * "name", "iconurl"), and a share to it succeeds. A null user restores "cancelled".
     */
    public static void setResultForTest(SHARE_MEDIA platform, Map<String, String> user) {
        if (user == null) {
            RESULTS.remove(platform);
        } else {
            RESULTS.put(platform, user);
        }
    }

    /** The user a test set for platform, or null. */
    static Map<String, String> resultFor(SHARE_MEDIA platform) {
        return RESULTS.get(platform);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /** No platform screen was opened, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> user = RESULTS.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (user != null) {
                listener.onComplete(platform, action, user);
            } else {
                listener.onCancel(platform, action);
            }
        });
    }
}
