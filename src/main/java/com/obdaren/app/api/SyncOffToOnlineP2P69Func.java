/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$SyncOffToOnlineP2P$69
 * and returns that result unchanged. Nothing is captured, so the single instance made at class
 * load is shared.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncOffToOnlineP2P69Func implements Func1 {
    private static final SyncOffToOnlineP2P69Func instance;

    static {
        instance = new SyncOffToOnlineP2P69Func();
    }

    private SyncOffToOnlineP2P69Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncOffToOnlineP2P$69((Boolean) obj);
    }
}
