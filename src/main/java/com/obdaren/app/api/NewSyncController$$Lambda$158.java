/*
 * Wraps the static NewSyncController._lambda$SyncBankOff2On$144 as an RxJava Func1 that takes one
 * ResponseBean and returns the method's result to the Observable chain.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$158 implements Func1 {
    private static final NewSyncController$$Lambda$158 instance;

    private NewSyncController$$Lambda$158() {
    }

    static {
        // The wrapper is stateless, so one instance made when the class loads is handed out to all
        // callers.
        instance = new NewSyncController$$Lambda$158();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncBankOff2On$144((ResponseBean) obj);
    }
}
