/*
 * Exposes a no-argument static NewSyncController method as an RxJava Func0, returning that
 * method's result directly.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func0;

final /* synthetic */ class NewSyncController$$Lambda$123 implements Func0 {
    private static final NewSyncController$$Lambda$123 instance;

    private NewSyncController$$Lambda$123() {
    }

    static {
        // One instance is enough because there are no fields.
        instance = new NewSyncController$$Lambda$123();
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @Override
    @Hidden
    public Object call() {
        return NewSyncController._lambda$SyncFundOff2On$114();
    }
}
