/*
 * Rx action that hands each emitted Integer, with the dialog captured at construction, to the
 * activity's static dismissCommentDialog; no activity reference is kept.
 */
package cn.belbelor.browser_chat.postdetail;

import android.app.Dialog;


import rx.functions.Action1;

final class DismissCommentDialogAction
        implements Action1 {
    private final Dialog dialog;

    private DismissCommentDialogAction(Dialog dialog) {
        this.dialog = dialog;
    }

    private static Action1 get(Dialog dialog) {
        return new DismissCommentDialogAction(dialog);
    }

    public static Action1 create(Dialog dialog) {
        return new DismissCommentDialogAction(dialog);
    }

    @Override
    public void call(Object value) {
        // A value that is not an Integer fails this cast with ClassCastException before
        // dismissCommentDialog is reached.
        PostDetailActivity.dismissCommentDialog(this.dialog, (Integer) value);
    }
}
