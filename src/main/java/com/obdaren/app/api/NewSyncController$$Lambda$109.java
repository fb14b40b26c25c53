/*
 * Exposes a no-argument static NewSyncController method as an RxJava Func0 and returns its result
 * directly.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func0;

final /* synthetic */ class NewSyncController$$Lambda$109 implements Func0 {
    private static final NewSyncController$$Lambda$109 instance;

    private NewSyncController$$Lambda$109() {
    }

    static {
        // One instance serves all callers, since there are no fields.
        instance = new NewSyncController$$Lambda$109();
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @Override
    @Hidden
    public Object call() {
        return NewSyncController._lambda$SyncP2pOff2On$102();
    }
}
