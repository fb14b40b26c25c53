/*
 * Wraps the static NewSyncController._lambda$SyncMoneyFundOff2On$119 as an RxJava Func1 so it can
 * be passed to an Observable operator that takes RequestBean values.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$129 implements Func1 {
    private static final NewSyncController$$Lambda$129 instance;

    private NewSyncController$$Lambda$129() {
    }

    static {
        // The wrapper holds no state, so one instance made when the class loads is shared by every
        // lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$129();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        // An argument that is not a RequestBean fails this cast with ClassCastException.
        return NewSyncController._lambda$SyncMoneyFundOff2On$119((RequestBean) obj);
    }
}
