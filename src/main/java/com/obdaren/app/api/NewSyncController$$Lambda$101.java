/*
 * Exposes a no-argument static NewSyncController method as an RxJava Func0, whose call returns
 * that method's result directly.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func0;

final /* synthetic */ class NewSyncController$$Lambda$101 implements Func0 {
    private static final NewSyncController$$Lambda$101 instance;

    private NewSyncController$$Lambda$101() {
    }

    static {
        // Built once and shared, since the object has no fields to vary.
        instance = new NewSyncController$$Lambda$101();
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @Override
    @Hidden
    public Object call() {
        return NewSyncController._lambda$SyncP2pOn2Off$95();
    }
}
