/*
 * Rx mapping step that replaces each emitted Integer with whatever the activity's loadPlatformInfo
 * returns for it, and passes that result downstream.
 */
package cn.belbelor.browser_chat.postdetail;


import rx.functions.Func1;

final class LoadPlatformInfoFunc
        implements Func1 {
    private final PostDetailActivity activity;

    private LoadPlatformInfoFunc(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static Func1 get(PostDetailActivity activity) {
        return new LoadPlatformInfoFunc(activity);
    }

    public static Func1 create(PostDetailActivity activity) {
        return new LoadPlatformInfoFunc(activity);
    }

    @Override
    public Object call(Object value) {
        // Anything other than an Integer from upstream throws ClassCastException at this cast.
        return activity.loadPlatformInfo((Integer) value);
    }
}
