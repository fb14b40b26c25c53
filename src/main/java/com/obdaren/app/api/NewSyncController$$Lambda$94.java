/*
 * Stateless Func1 that wraps each Boolean in an Observable emitting just that value, and shares a
 * single instance.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Observable;
import rx.functions.Func1;

final class NewSyncController$$Lambda$94 implements Func1 {
    private static final NewSyncController$$Lambda$94 instance = new NewSyncController$$Lambda$94();

    private NewSyncController$$Lambda$94() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // A null item passes the cast unchanged and is wrapped as it is.
        return Observable.just((Boolean) obj);
    }
}
