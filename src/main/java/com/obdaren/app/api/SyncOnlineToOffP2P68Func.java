/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$SyncOnlineToOffP2P$68
 * and returns that result unchanged. Nothing is captured, so the single instance made at class
 * load is shared.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncOnlineToOffP2P68Func implements Func1 {
    private static final SyncOnlineToOffP2P68Func instance;

    static {
        instance = new SyncOnlineToOffP2P68Func();
    }

    private SyncOnlineToOffP2P68Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncOnlineToOffP2P$68((Boolean) obj);
    }
}
