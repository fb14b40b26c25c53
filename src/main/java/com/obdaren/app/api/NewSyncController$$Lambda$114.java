/*
 * Exposes a no-argument static NewSyncController method as an RxJava Func0, returning that
 * method's result directly.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func0;

final /* synthetic */ class NewSyncController$$Lambda$114 implements Func0 {
    private static final NewSyncController$$Lambda$114 instance;

    private NewSyncController$$Lambda$114() {
    }

    static {
        // Stateless, so one instance is created here and shared.
        instance = new NewSyncController$$Lambda$114();
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @Override
    @Hidden
    public Object call() {
        return NewSyncController._lambda$SyncFundOn2Off$106();
    }
}
