/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$SyncOtherDown$58 and
 * returns that result. Holding no state, one instance is shared.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncOtherDown58Func implements Func1 {
    private static final SyncOtherDown58Func instance;

    static {
        instance = new SyncOtherDown58Func();
    }

    private SyncOtherDown58Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncOtherDown$58((Boolean) obj);
    }
}
