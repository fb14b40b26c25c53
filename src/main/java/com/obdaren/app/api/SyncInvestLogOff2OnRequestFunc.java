/*
 * Routes each RequestBean to the static _lambda$SyncInvestLogOff2On$156 and returns its result;
 * with nothing captured, a single instance is created once and shared.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import rx.functions.Func1;

final class SyncInvestLogOff2OnRequestFunc implements Func1 {
    private static final SyncInvestLogOff2OnRequestFunc instance = new SyncInvestLogOff2OnRequestFunc();

    private SyncInvestLogOff2OnRequestFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object requestBean) {
        return NewSyncController._lambda$SyncInvestLogOff2On$156((RequestBean) requestBean);
    }
}
