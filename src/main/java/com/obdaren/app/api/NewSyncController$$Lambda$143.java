/*
 * Wraps the static NewSyncController._lambda$SyncStockOff2On$131 as an RxJava Func1 so it can be
 * used as an operator argument on RequestBean values.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$143 implements Func1 {
    private static final NewSyncController$$Lambda$143 instance;

    private NewSyncController$$Lambda$143() {
    }

    static {
        // The wrapper holds no state, so one instance made when the class loads is returned by
        // every lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$143();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncStockOff2On$131((RequestBean) obj);
    }
}
