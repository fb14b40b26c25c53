/*
 * Stateless Rx error handler that passes each Throwable to the activity's static
 * onPlatformInfoError, so one shared instance serves every subscription.
 */
package cn.belbelor.browser_chat.postdetail;


import rx.functions.Action1;

final class PlatformInfoErrorAction
        implements Action1 {
    private static final PlatformInfoErrorAction instance = new PlatformInfoErrorAction();

    private PlatformInfoErrorAction() {}

    public static Action1 create() {
        return instance;
    }

    @Override
    public void call(Object value) {
        PostDetailActivity.onPlatformInfoError((Throwable) value);
    }
}
