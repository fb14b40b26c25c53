/*
 * Adapts the static NewSyncController._lambda$SyncStockOn2Off$128 to the RxJava Func1 interface,
 * casting each object to ResponseBean and returning the method's result.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$139 implements Func1 {
    private static final NewSyncController$$Lambda$139 instance;

    private NewSyncController$$Lambda$139() {
    }

    static {
        // The wrapper is stateless, so the same instance is shared by every caller of
        // lambdaFactory$.
        instance = new NewSyncController$$Lambda$139();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncStockOn2Off$128((ResponseBean) obj);
    }
}
