/*
 * Rx action that delegates each emitted Platform to the activity's openPlatformPage. The activity
 * stays strongly referenced until the subscription drops this action.
 */
package cn.belbelor.browser_chat.postdetail;

import com.obdaren.app.database.bean.Platform;


import rx.functions.Action1;

final class OpenPlatformPageAction
        implements Action1 {
    private final PostDetailActivity activity;

    private OpenPlatformPageAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static Action1 get(PostDetailActivity activity) {
        return new OpenPlatformPageAction(activity);
    }

    public static Action1 create(PostDetailActivity activity) {
        return new OpenPlatformPageAction(activity);
    }

    @Override
    public void call(Object value) {
        // The stream must emit Platform objects; any other type throws ClassCastException here.
        activity.openPlatformPage((Platform) value);
    }
}
