/*
 * Rx callback that casts each emitted item to Integer and calls
 * PostMessageActivity._lambda$postArticleSuccess$17 on the captured activity with the captured
 * Dialog, String and that Integer.
 */
package com.obdaren.app.post;

import android.app.Dialog;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class PostMessageActivity$$Lambda$21 implements Action1 {
    private final PostMessageActivity arg$1;
    private final Dialog arg$2;
    /**
     * The string is fixed when the callback is built and passed as the second argument on every
     * call.
     */
    private final String arg$3;

    private PostMessageActivity$$Lambda$21(PostMessageActivity postMessageActivity, Dialog dialog, String str) {
        this.arg$1 = postMessageActivity;
        this.arg$2 = dialog;
        this.arg$3 = str;
    }

    private static Action1 get$Lambda(PostMessageActivity postMessageActivity, Dialog dialog, String str) {
        return new PostMessageActivity$$Lambda$21(postMessageActivity, dialog, str);
    }

    /**
     * Builds a new callback on every call, binding one activity, dialog and string together.
     */
    public static Action1 lambdaFactory$(PostMessageActivity postMessageActivity, Dialog dialog, String str) {
        return new PostMessageActivity$$Lambda$21(postMessageActivity, dialog, str);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // Arguments go in the order dialog, string, item; an item that is not an Integer throws
        // ClassCastException.
        this.arg$1._lambda$postArticleSuccess$17(this.arg$2, this.arg$3, (Integer) obj);
    }
}
