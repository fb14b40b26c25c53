/*
 * Stateless Func1 that maps a RequestBean through NewSyncController.convertSyncP2pOn2OffRequest,
 * with one instance shared by all callers.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$97 implements Func1 {
    private static final NewSyncController$$Lambda$97 instance = new NewSyncController$$Lambda$97();

    private NewSyncController$$Lambda$97() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // Input that is not a RequestBean throws ClassCastException.
        return NewSyncController.convertSyncP2pOn2OffRequest((RequestBean) obj);
    }
}
