/*
 * Rx no-argument action that shows its captured CustomProgressDialog each time it is called.
 */
package com.obdaren.app.post;

import cn.belbelor.browser_chat.CustomProgressDialog;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final class PostMessageActivity$$Lambda$18 implements Action0 {
    /**
     * The dialog is fixed when the action is built, so every call shows that same dialog.
     */
    private final CustomProgressDialog arg$1;

    private PostMessageActivity$$Lambda$18(CustomProgressDialog customProgressDialog) {
        this.arg$1 = customProgressDialog;
    }

    private static Action0 get$Lambda(CustomProgressDialog customProgressDialog) {
        return new PostMessageActivity$$Lambda$18(customProgressDialog);
    }

    /**
     * Builds a new action on every call, so actions built for different dialogs never share state.
     */
    public static Action0 lambdaFactory$(CustomProgressDialog customProgressDialog) {
        return new PostMessageActivity$$Lambda$18(customProgressDialog);
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        this.arg$1.show();
    }
}
