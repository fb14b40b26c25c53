/*
 * Rx callback that runs the title check of PostMessageActivity$3 once its delayed item arrives. It
 * passes the captured Editable and the item, cast to Integer, to _lambda$afterTextChanged$0.
 */
package com.obdaren.app.post;

import android.text.Editable;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class PostMessageActivity$3$$Lambda$1 implements Action1 {
    private final PostMessageActivity$3 arg$1;
    /**
     * The Editable from the afterTextChanged call; it is only read when the delayed item arrives,
     * 30 ms after the edit.
     */
    private final Editable arg$2;

    private PostMessageActivity$3$$Lambda$1(PostMessageActivity$3 titleWatcher, Editable editable) {
        this.arg$1 = titleWatcher;
        this.arg$2 = editable;
    }

    private static Action1 get$Lambda(PostMessageActivity$3 titleWatcher, Editable editable) {
        return new PostMessageActivity$3$$Lambda$1(titleWatcher, editable);
    }

    /**
     * A new callback is built for each text change, pairing the watcher with that change's
     * Editable.
     */
    public static Action1 lambdaFactory$(PostMessageActivity$3 titleWatcher, Editable editable) {
        return new PostMessageActivity$3$$Lambda$1(titleWatcher, editable);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        this.arg$1._lambda$afterTextChanged$0(this.arg$2, (Integer) obj);
    }
}
