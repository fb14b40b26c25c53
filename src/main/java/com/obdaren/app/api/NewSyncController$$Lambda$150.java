/*
 * Exposes the static NewSyncController._lambda$SyncStockOff2On$137 as an RxJava Func0, a
 * no-argument function whose call returns that method's result.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func0;

final class NewSyncController$$Lambda$150 implements Func0 {
    private static final NewSyncController$$Lambda$150 instance;

    private NewSyncController$$Lambda$150() {
    }

    static {
        // The wrapper holds no state, so one shared instance is returned by every lambdaFactory$
        // call.
        instance = new NewSyncController$$Lambda$150();
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call() {
        return NewSyncController._lambda$SyncStockOff2On$137();
    }
}
