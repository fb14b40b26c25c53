/*
 * Wraps the static NewSyncController._lambda$SyncStockOff2On$133 as an RxJava Func1 that takes one
 * ResponseBean and returns the method's result to the Observable chain.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$145 implements Func1 {
    private static final NewSyncController$$Lambda$145 instance;

    private NewSyncController$$Lambda$145() {
    }

    static {
        // The wrapper is stateless, so one instance made when the class loads is reused for every
        // lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$145();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncStockOff2On$133((ResponseBean) obj);
    }
}
