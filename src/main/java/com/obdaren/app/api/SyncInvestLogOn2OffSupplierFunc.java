/*
 * Yields a value as an RxJava Func0 by calling the static _lambda$SyncInvestLogOn2Off$155 on every
 * call; the single stateless instance serves all callers.
 */
package com.obdaren.app.api;

import rx.functions.Func0;

final class SyncInvestLogOn2OffSupplierFunc implements Func0 {
    private static final SyncInvestLogOn2OffSupplierFunc instance = new SyncInvestLogOn2OffSupplierFunc();

    private SyncInvestLogOn2OffSupplierFunc() {
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call() {
        return NewSyncController._lambda$SyncInvestLogOn2Off$155();
    }
}
