/*
 * Rx error callback with no state that casts what it receives to Throwable and prints its stack
 * trace.
 */
package com.obdaren.app.post;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class PostMessageActivity$4$$Lambda$2 implements Action1 {
    /**
     * Nothing is captured, so lambdaFactory$ hands every caller this single shared instance.
     */
    private static final PostMessageActivity$4$$Lambda$2 instance = new PostMessageActivity$4$$Lambda$2();

    private PostMessageActivity$4$$Lambda$2() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
