package cn.belbelor.browser_chat.postdetail;


import rx.functions.Action1;

/**
 * Keeps no activity reference, so one shared instance is reused. Errors go to a static handler.
 */
final class Null15Action
        implements Action1 {
    private static final Null15Action instance = new Null15Action();

    private Null15Action() {}

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        PostDetailActivity.onPlatformInfoError((Throwable) value);
    }
}
