/*
 * Wraps the static NewSyncController._lambda$SyncMoneyFundOff2On$120 as an RxJava Func1 that takes
 * one ResponseBean and returns the method's result to the Observable chain.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$130 implements Func1 {
    private static final NewSyncController$$Lambda$130 instance;

    private NewSyncController$$Lambda$130() {
    }

    static {
        // The wrapper has no fields, so one instance made when the class loads is returned by
        // every lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$130();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncMoneyFundOff2On$120((ResponseBean) obj);
    }
}
