/*
 * Applies the static _lambda$SyncInvestLogOff2On$160 to each ResponseBean and returns the result;
 * lambdaFactory$ always returns the one stateless instance.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncInvestLogOff2OnThirdResponseFunc implements Func1 {
    private static final SyncInvestLogOff2OnThirdResponseFunc instance = new SyncInvestLogOff2OnThirdResponseFunc();

    private SyncInvestLogOff2OnThirdResponseFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object responseBean) {
        // A non-ResponseBean input throws ClassCastException.
        return NewSyncController._lambda$SyncInvestLogOff2On$160((ResponseBean) responseBean);
    }
}
