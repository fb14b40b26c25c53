/*
 * Turns each Boolean into a one-item Observable of that value, for use where an operator needs a
 * function returning an Observable.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Observable;
import rx.functions.Func1;

final class NewSyncController$$Lambda$140 implements Func1 {
    private static final NewSyncController$$Lambda$140 instance;

    private NewSyncController$$Lambda$140() {
    }

    static {
        // The wrapper has no state, so a single instance made when the class loads is shared by
        // all callers.
        instance = new NewSyncController$$Lambda$140();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return Observable.just((Boolean) obj);
    }
}
