/*
 * Adapts the static NewSyncController._lambda$SyncBankOn2Off$139 to the RxJava Func1 interface,
 * casting each object to ResponseBean and returning the method's result.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$152 implements Func1 {
    private static final NewSyncController$$Lambda$152 instance;

    private NewSyncController$$Lambda$152() {
    }

    static {
        // The wrapper has no state, so the same instance is returned by every lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$152();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncBankOn2Off$139((ResponseBean) obj);
    }
}
