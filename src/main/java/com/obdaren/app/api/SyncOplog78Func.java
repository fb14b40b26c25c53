/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$syncOplog$78 and returns
 * that result. Holding no state, one instance is shared.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncOplog78Func implements Func1 {
    private static final SyncOplog78Func instance;

    static {
        instance = new SyncOplog78Func();
    }

    private SyncOplog78Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return NewSyncController._lambda$syncOplog$78((Boolean) obj);
    }
}
