/*
 * Rx callback that casts each emitted item to Integer and passes it to _lambda$afterTextChanged$0
 * on the captured PostMessageActivity$4.
 */
package com.obdaren.app.post;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class PostMessageActivity$4$$Lambda$1 implements Action1 {
    /**
     * The watcher whose method receives the item.
     */
    private final PostMessageActivity$4 arg$1;

    private PostMessageActivity$4$$Lambda$1(PostMessageActivity$4 contentWatcher) {
        this.arg$1 = contentWatcher;
    }

    private static Action1 get$Lambda(PostMessageActivity$4 contentWatcher) {
        return new PostMessageActivity$4$$Lambda$1(contentWatcher);
    }

    /**
     * Builds a new callback bound to the given watcher on every call.
     */
    public static Action1 lambdaFactory$(PostMessageActivity$4 contentWatcher) {
        return new PostMessageActivity$4$$Lambda$1(contentWatcher);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        this.arg$1._lambda$afterTextChanged$0((Integer) obj);
    }
}
