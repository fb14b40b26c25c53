/*
 * Exposes the static NewSyncController._lambda$SyncMoneyFundOff2On$126 as an RxJava Func0, a
 * no-argument function whose call returns that method's result.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func0;

final class NewSyncController$$Lambda$137 implements Func0 {
    private static final NewSyncController$$Lambda$137 instance;

    private NewSyncController$$Lambda$137() {
    }

    static {
        // The wrapper has no state, so this single instance serves every caller.
        instance = new NewSyncController$$Lambda$137();
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call() {
        return NewSyncController._lambda$SyncMoneyFundOff2On$126();
    }
}
