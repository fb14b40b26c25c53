/*
 * Exposes the static NewSyncController._lambda$SyncBankOn2Off$141 as an RxJava Func0 whose
 * no-argument call returns that method's result.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func0;

final class NewSyncController$$Lambda$155 implements Func0 {
    private static final NewSyncController$$Lambda$155 instance;

    private NewSyncController$$Lambda$155() {
    }

    static {
        // The wrapper is stateless, so this one instance serves every lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$155();
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call() {
        return NewSyncController._lambda$SyncBankOn2Off$141();
    }
}
