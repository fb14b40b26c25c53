/*
 * Wraps the static NewSyncController._lambda$SyncMoneyFundOff2On$122 as an RxJava Func1, casting
 * each incoming object to ResponseBean before forwarding it.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$132 implements Func1 {
    private static final NewSyncController$$Lambda$132 instance;

    private NewSyncController$$Lambda$132() {
    }

    static {
        // The wrapper holds no state, so the same instance can be reused for every lambdaFactory$
        // call.
        instance = new NewSyncController$$Lambda$132();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncMoneyFundOff2On$122((ResponseBean) obj);
    }
}
