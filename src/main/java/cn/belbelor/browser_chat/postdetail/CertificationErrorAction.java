package cn.belbelor.browser_chat.postdetail;


import rx.functions.Action1;

/**
 * Unlike PlatformInfoErrorAction, this error handler keeps the activity, so errors reach an instance method
 * of it.
 */
final class CertificationErrorAction
        implements Action1 {
    private final PostDetailActivity activity;

    private CertificationErrorAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    private static Action1 get(PostDetailActivity activity) {
        return new CertificationErrorAction(activity);
    }

    public static Action1 create(PostDetailActivity activity) {
        return new CertificationErrorAction(activity);
    }

    @Override
    public void call(Object value) {
        activity.onCertificationError((Throwable) value);
    }
}
