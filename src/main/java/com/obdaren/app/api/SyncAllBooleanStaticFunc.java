/*
 * Forwards each Boolean to the static NewSyncController._lambda$SyncAll$14; needing no controller
 * instance, it keeps one stateless object that lambdaFactory$ hands out.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncAllBooleanStaticFunc implements Func1 {
    private static final SyncAllBooleanStaticFunc instance = new SyncAllBooleanStaticFunc();

    private SyncAllBooleanStaticFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object b) {
        return NewSyncController._lambda$SyncAll$14((Boolean) b);
    }
}
