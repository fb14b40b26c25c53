/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$SyncAll$6 and returns
 * that result. Holding no state, it is built once at class load and shared.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncAll6Func implements Func1 {
    private static final SyncAll6Func instance;

    static {
        instance = new SyncAll6Func();
    }

    private SyncAll6Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncAll$6((Boolean) obj);
    }
}
