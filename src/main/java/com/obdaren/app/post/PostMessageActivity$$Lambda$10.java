/*
 * Click listener that forwards each click to PostMessageActivity._lambda$initPhotoDialog$9 along
 * with the clicked view.
 */
package com.obdaren.app.post;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class PostMessageActivity$$Lambda$10 implements View.OnClickListener {
    /**
     * The activity that receives the click, held for as long as the view keeps this listener.
     */
    private final PostMessageActivity arg$1;

    private PostMessageActivity$$Lambda$10(PostMessageActivity postMessageActivity) {
        this.arg$1 = postMessageActivity;
    }

    private static View.OnClickListener get$Lambda(PostMessageActivity postMessageActivity) {
        return new PostMessageActivity$$Lambda$10(postMessageActivity);
    }

    /**
     * Builds a new listener for the given activity on every call, so instances are never shared.
     */
    public static View.OnClickListener lambdaFactory$(PostMessageActivity postMessageActivity) {
        return new PostMessageActivity$$Lambda$10(postMessageActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$initPhotoDialog$9(view);
    }
}
