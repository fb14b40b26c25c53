/*
 * Takes no input and returns whatever the static NewSyncController._lambda$SyncAccountOn2Off$83
 * produces, evaluating it afresh on each call. Nothing is captured, so one shared instance serves
 * all callers.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func0;

final class SyncAccountOn2Off83Func implements Func0 {
    private static final SyncAccountOn2Off83Func instance;

    static {
        instance = new SyncAccountOn2Off83Func();
    }

    private SyncAccountOn2Off83Func() {
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call() {
        return NewSyncController._lambda$SyncAccountOn2Off$83();
    }
}
