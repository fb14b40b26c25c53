/*
 * Stateless Rx action passing each emitted Boolean to the activity's static onVerifiedDialogShown;
 * holding no state, create returns one shared instance.
 */
package cn.belbelor.browser_chat.postdetail;


import rx.functions.Action1;

final class VerifiedDialogShownAction
        implements Action1 {
    private static final VerifiedDialogShownAction instance = new VerifiedDialogShownAction();

    private VerifiedDialogShownAction() {}

    public static Action1 create() {
        return instance;
    }

    @Override
    public void call(Object value) {
        PostDetailActivity.onVerifiedDialogShown((Boolean) value);
    }
}
