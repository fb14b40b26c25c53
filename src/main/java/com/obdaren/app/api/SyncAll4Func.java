/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$SyncAll$4 and returns
 * that result. Holding no state, it is built once at class load and shared.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncAll4Func implements Func1 {
    private static final SyncAll4Func instance;

    static {
        instance = new SyncAll4Func();
    }

    private SyncAll4Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncAll$4((Boolean) obj);
    }
}
