/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$SyncOffToOnlineP2P$71
 * and returns that result unchanged. Nothing is captured, so the single instance made at class
 * load is shared.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncOffToOnlineP2P71Func implements Func1 {
    private static final SyncOffToOnlineP2P71Func instance;

    static {
        instance = new SyncOffToOnlineP2P71Func();
    }

    private SyncOffToOnlineP2P71Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncOffToOnlineP2P$71((Boolean) obj);
    }
}
