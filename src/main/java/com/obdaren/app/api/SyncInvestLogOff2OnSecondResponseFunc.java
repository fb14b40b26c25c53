/*
 * Applies the static _lambda$SyncInvestLogOff2On$159 to each ResponseBean and returns its result;
 * stateless, so one instance is shared by every lambdaFactory$ call.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncInvestLogOff2OnSecondResponseFunc implements Func1 {
    private static final SyncInvestLogOff2OnSecondResponseFunc instance = new SyncInvestLogOff2OnSecondResponseFunc();

    private SyncInvestLogOff2OnSecondResponseFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object responseBean) {
        // Input of any other type fails here with ClassCastException.
        return NewSyncController._lambda$SyncInvestLogOff2On$159((ResponseBean) responseBean);
    }
}
