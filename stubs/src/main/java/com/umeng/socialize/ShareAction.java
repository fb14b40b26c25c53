/*
 * Plain stand-in for the UMeng social service (com.umeng.socialize): sharing. open() shows a
 * board with the platforms of the display list; share() (or a pick on the board) shares to the
 * platform. Nothing is sent anywhere: the listener hears onStart and then onCancel, unless a
 * test's own call to UMShareAPI.setResultForTest set a result for the platform (then onResult).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mDisplayList = SHARE_MEDIA.values();
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        String[] titles = new String[mDisplayList.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mDisplayList[i].title();
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("分享到")
                .setItems(titles, (dialog, which) -> setPlatform(mDisplayList[which]).share())
                .setNegativeButton("取消", null)
                .show();
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        if (listener == null) {
            return;
        }
        final boolean shared = UMShareAPI.resultFor(platform) != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (shared) {
                listener.onResult(platform);
            } else {
                listener.onCancel(platform);
            }
        });
    }
}
