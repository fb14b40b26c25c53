/*
 * Maps a Boolean to an RxJava Observable emitting only that value, letting a flag stand where a
 * Func1 must produce an Observable.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm.Hidden;

import rx.Observable;
import rx.functions.Func1;

final /* synthetic */ class NewSyncController$$Lambda$126 implements Func1 {
    private static final NewSyncController$$Lambda$126 instance;

    private NewSyncController$$Lambda$126() {
    }

    static {
        // The mapping is stateless, so one instance is shared.
        instance = new NewSyncController$$Lambda$126();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @Hidden
    public Object call(Object value) {
        return Observable.just((Boolean) value);
    }
}
