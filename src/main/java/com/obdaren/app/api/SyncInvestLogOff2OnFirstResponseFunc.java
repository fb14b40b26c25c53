/*
 * Maps each ResponseBean through the static _lambda$SyncInvestLogOff2On$158; keeping no state,
 * lambdaFactory$ returns one shared instance instead of allocating per call.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncInvestLogOff2OnFirstResponseFunc implements Func1 {
    private static final SyncInvestLogOff2OnFirstResponseFunc instance = new SyncInvestLogOff2OnFirstResponseFunc();

    private SyncInvestLogOff2OnFirstResponseFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object responseBean) {
        // A non-ResponseBean input throws ClassCastException.
        return NewSyncController._lambda$SyncInvestLogOff2On$158((ResponseBean) responseBean);
    }
}
