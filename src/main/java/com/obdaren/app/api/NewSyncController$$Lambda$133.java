/*
 * Adapts the static NewSyncController._lambda$SyncMoneyFundOff2On$123 to the RxJava Func1
 * interface, forwarding each ResponseBean and returning the method's result unchanged.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$133 implements Func1 {
    private static final NewSyncController$$Lambda$133 instance;

    private NewSyncController$$Lambda$133() {
    }

    static {
        // The wrapper has no fields, so one instance made when the class loads is shared by all
        // callers.
        instance = new NewSyncController$$Lambda$133();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncMoneyFundOff2On$123((ResponseBean) obj);
    }
}
