/*
 * Turns each Boolean into an Observable emitting just that value, for operators that take a
 * function returning an Observable.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Observable;
import rx.functions.Func1;

final class NewSyncController$$Lambda$148 implements Func1 {
    private static final NewSyncController$$Lambda$148 instance;

    private NewSyncController$$Lambda$148() {
    }

    static {
        // The wrapper is stateless, so one instance made when the class loads is shared by every
        // lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$148();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return Observable.just((Boolean) obj);
    }
}
