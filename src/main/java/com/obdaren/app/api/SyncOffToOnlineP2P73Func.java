/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$SyncOffToOnlineP2P$73
 * and returns that result unchanged. Nothing is captured, so the single instance made at class
 * load is shared.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncOffToOnlineP2P73Func implements Func1 {
    private static final SyncOffToOnlineP2P73Func instance;

    static {
        instance = new SyncOffToOnlineP2P73Func();
    }

    private SyncOffToOnlineP2P73Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncOffToOnlineP2P$73((Boolean) obj);
    }
}
