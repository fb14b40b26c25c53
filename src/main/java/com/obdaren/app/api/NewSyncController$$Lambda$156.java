/*
 * Wraps the static NewSyncController._lambda$SyncBankOff2On$142 as an RxJava Func1 so it can be
 * used as an operator argument on RequestBean values.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$156 implements Func1 {
    private static final NewSyncController$$Lambda$156 instance;

    private NewSyncController$$Lambda$156() {
    }

    static {
        // The wrapper holds no state, so one instance made when the class loads is reused by every
        // caller.
        instance = new NewSyncController$$Lambda$156();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncBankOff2On$142((RequestBean) obj);
    }
}
