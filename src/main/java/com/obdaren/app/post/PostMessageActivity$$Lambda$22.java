/*
 * Rx error callback with no state that casts what it receives to Throwable and prints its stack
 * trace.
 */
package com.obdaren.app.post;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class PostMessageActivity$$Lambda$22 implements Action1 {
    /**
     * Nothing is captured, so lambdaFactory$ hands every caller this single shared instance.
     */
    private static final PostMessageActivity$$Lambda$22 instance = new PostMessageActivity$$Lambda$22();

    private PostMessageActivity$$Lambda$22() {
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
