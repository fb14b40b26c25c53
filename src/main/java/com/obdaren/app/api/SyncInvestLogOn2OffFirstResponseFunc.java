/*
 * Runs each ResponseBean through the static _lambda$SyncInvestLogOn2Off$151 and returns its
 * result; stateless, so one instance is created once and reused.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncInvestLogOn2OffFirstResponseFunc implements Func1 {
    private static final SyncInvestLogOn2OffFirstResponseFunc instance = new SyncInvestLogOn2OffFirstResponseFunc();

    private SyncInvestLogOn2OffFirstResponseFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object responseBean) {
        // Any input that is not a ResponseBean throws ClassCastException.
        return NewSyncController._lambda$SyncInvestLogOn2Off$151((ResponseBean) responseBean);
    }
}
