/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$syncInvestLog$76 and
 * returns that result. Holding no state, one instance is shared.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncInvestLog76Func implements Func1 {
    private static final SyncInvestLog76Func instance;

    static {
        instance = new SyncInvestLog76Func();
    }

    private SyncInvestLog76Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return NewSyncController._lambda$syncInvestLog$76((Boolean) obj);
    }
}
