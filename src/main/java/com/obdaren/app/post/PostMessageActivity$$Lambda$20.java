/*
 * Rx error callback that casts what it receives to Throwable and passes it, along with the
 * captured progress dialog, to the static PostMessageActivity._lambda$postForum$16.
 */
package com.obdaren.app.post;

import cn.belbelor.browser_chat.CustomProgressDialog;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class PostMessageActivity$$Lambda$20 implements Action1 {
    /**
     * The dialog is the only captured state; the activity method is static, so no activity is
     * held.
     */
    private final CustomProgressDialog arg$1;

    private PostMessageActivity$$Lambda$20(CustomProgressDialog customProgressDialog) {
        this.arg$1 = customProgressDialog;
    }

    private static Action1 get$Lambda(CustomProgressDialog customProgressDialog) {
        return new PostMessageActivity$$Lambda$20(customProgressDialog);
    }

    /**
     * Builds a new callback for each dialog on every call.
     */
    public static Action1 lambdaFactory$(CustomProgressDialog customProgressDialog) {
        return new PostMessageActivity$$Lambda$20(customProgressDialog);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        PostMessageActivity._lambda$postForum$16(this.arg$1, (Throwable) obj);
    }
}
