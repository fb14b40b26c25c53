/*
 * Wraps a static NewSyncController method as an RxJava Func1 over RequestBean values; call casts
 * the argument, so another type throws ClassCastException.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func1;

final /* synthetic */ class NewSyncController$$Lambda$110 implements Func1 {
    private static final NewSyncController$$Lambda$110 instance;

    private NewSyncController$$Lambda$110() {
    }

    static {
        // Built once in the static initializer and returned by every lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$110();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @Hidden
    public Object call(Object value) {
        return NewSyncController._lambda$SyncFundOn2Off$103((RequestBean) value);
    }
}
