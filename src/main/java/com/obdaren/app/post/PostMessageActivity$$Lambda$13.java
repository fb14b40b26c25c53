/*
 * Rx callback with no state that casts each emitted item to Boolean and passes it to the static
 * PostMessageActivity._lambda$onActivityResult$12.
 */
package com.obdaren.app.post;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class PostMessageActivity$$Lambda$13 implements Action1 {
    /**
     * Nothing is captured, so one shared instance serves every caller.
     */
    private static final PostMessageActivity$$Lambda$13 instance = new PostMessageActivity$$Lambda$13();

    private PostMessageActivity$$Lambda$13() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        PostMessageActivity._lambda$onActivityResult$12((Boolean) obj);
    }
}
