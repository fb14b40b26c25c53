/*
 * Exposes the static NewSyncController._lambda$SyncMoneyFundOff2On$121 as an RxJava Func1 over
 * ResponseBean values, for use as an operator argument in an Observable chain.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$131 implements Func1 {
    private static final NewSyncController$$Lambda$131 instance;

    private NewSyncController$$Lambda$131() {
    }

    static {
        // The wrapper is stateless, so one shared instance is handed out by every lambdaFactory$
        // call.
        instance = new NewSyncController$$Lambda$131();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncMoneyFundOff2On$121((ResponseBean) obj);
    }
}
