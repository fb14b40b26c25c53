/*
 * Rx callback that casts each emitted item to ResultBean and passes it, together with the captured
 * progress dialog, to PostMessageActivity._lambda$postForum$15. PostMessageActivity$$Lambda$20
 * does the same for a Throwable with _lambda$postForum$16, so the two form the result and error
 * sides of that call.
 */
package com.obdaren.app.post;

import cn.belbelor.browser_chat.CustomProgressDialog;

import com.obdaren.app.bean.ResultBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class PostMessageActivity$$Lambda$19 implements Action1 {
    private final PostMessageActivity arg$1;
    /**
     * The dialog is passed on as the first argument, ahead of the result.
     */
    private final CustomProgressDialog arg$2;

    private PostMessageActivity$$Lambda$19(PostMessageActivity postMessageActivity, CustomProgressDialog customProgressDialog) {
        this.arg$1 = postMessageActivity;
        this.arg$2 = customProgressDialog;
    }

    private static Action1 get$Lambda(PostMessageActivity postMessageActivity, CustomProgressDialog customProgressDialog) {
        return new PostMessageActivity$$Lambda$19(postMessageActivity, customProgressDialog);
    }

    /**
     * Builds a new callback on every call, binding this activity and dialog pair.
     */
    public static Action1 lambdaFactory$(PostMessageActivity postMessageActivity, CustomProgressDialog customProgressDialog) {
        return new PostMessageActivity$$Lambda$19(postMessageActivity, customProgressDialog);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // An item that is not a ResultBean throws ClassCastException here before the activity is
        // reached.
        this.arg$1._lambda$postForum$15(this.arg$2, (ResultBean) obj);
    }
}
