/*
 * Produces a value as an RxJava Func0 by calling the static _lambda$SyncInvestLogOff2On$163 each
 * time call runs; one shared instance is enough since nothing is captured.
 */
package com.obdaren.app.api;

import rx.functions.Func0;

final class SyncInvestLogOff2OnSupplierFunc implements Func0 {
    private static final SyncInvestLogOff2OnSupplierFunc instance = new SyncInvestLogOff2OnSupplierFunc();

    private SyncInvestLogOff2OnSupplierFunc() {
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call() {
        return NewSyncController._lambda$SyncInvestLogOff2On$163();
    }
}
