/*
 * Sends each ResponseBean to the static _lambda$SyncBankOff2On$145 and returns its result; with no
 * captured state, one instance is created once and reused by every lambdaFactory$ call.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncBankOff2OnStaticResponseFunc implements Func1 {
    private static final SyncBankOff2OnStaticResponseFunc instance = new SyncBankOff2OnStaticResponseFunc();

    private SyncBankOff2OnStaticResponseFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object responseBean) {
        return NewSyncController._lambda$SyncBankOff2On$145((ResponseBean) responseBean);
    }
}
