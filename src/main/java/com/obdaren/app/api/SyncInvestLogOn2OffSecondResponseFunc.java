/*
 * Passes each ResponseBean through the static _lambda$SyncInvestLogOn2Off$152 and returns its
 * result; nothing is captured, so one instance is shared.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncInvestLogOn2OffSecondResponseFunc implements Func1 {
    private static final SyncInvestLogOn2OffSecondResponseFunc instance = new SyncInvestLogOn2OffSecondResponseFunc();

    private SyncInvestLogOn2OffSecondResponseFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object responseBean) {
        // An input of any other type fails here with ClassCastException.
        return NewSyncController._lambda$SyncInvestLogOn2Off$152((ResponseBean) responseBean);
    }
}
