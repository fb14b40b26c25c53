package cn.belbelor.browser_chat.postdetail;

import com.obdaren.app.database.bean.Platform;


import rx.functions.Action1;

final class Null14Action
        implements Action1 {
    private final PostDetailActivity activity;

    private Null14Action(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static Action1 get(PostDetailActivity activity) {
        return new Null14Action(activity);
    }

    public static Action1 lambdaFactory$(PostDetailActivity activity) {
        return new Null14Action(activity);
    }

    @Override
    public void call(Object value) {
        // Each emitted value must be a Platform, or the cast throws ClassCastException before the
        // activity is called.
        activity.openPlatformPage((Platform) value);
    }
}
