/*
 * Supplies a value as an RxJava Func0 by calling the static _lambda$SyncBankOff2On$148 afresh on
 * each call; one shared instance serves all callers.
 */
package com.obdaren.app.api;

import rx.functions.Func0;

final class SyncBankOff2OnSupplierFunc implements Func0 {
    private static final SyncBankOff2OnSupplierFunc instance = new SyncBankOff2OnSupplierFunc();

    private SyncBankOff2OnSupplierFunc() {
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call() {
        return NewSyncController._lambda$SyncBankOff2On$148();
    }
}
