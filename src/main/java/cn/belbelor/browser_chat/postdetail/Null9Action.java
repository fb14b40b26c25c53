package cn.belbelor.browser_chat.postdetail;


import rx.functions.Action1;

/**
 * Unlike Null15Action, this error handler keeps the activity, so errors reach an instance method
 * of it.
 */
final class Null9Action
        implements Action1 {
    private final PostDetailActivity activity;

    private Null9Action(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static Action1 get(PostDetailActivity activity) {
        return new Null9Action(activity);
    }

    public static Action1 lambdaFactory$(PostDetailActivity activity) {
        return new Null9Action(activity);
    }

    @Override
    public void call(Object value) {
        activity.onCertificationError((Throwable) value);
    }
}
