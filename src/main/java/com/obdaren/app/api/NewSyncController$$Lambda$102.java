/*
 * Wraps a static NewSyncController method as an RxJava Func1 taking a RequestBean; call casts the
 * argument, so any other type fails with ClassCastException.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func1;

final /* synthetic */ class NewSyncController$$Lambda$102 implements Func1 {
    private static final NewSyncController$$Lambda$102 instance;

    private NewSyncController$$Lambda$102() {
    }

    static {
        // One stateless instance is shared by every caller of lambdaFactory$.
        instance = new NewSyncController$$Lambda$102();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @Hidden
    public Object call(Object value) {
        return NewSyncController._lambda$SyncP2pOff2On$96((RequestBean) value);
    }
}
