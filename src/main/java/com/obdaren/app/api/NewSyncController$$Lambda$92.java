/*
 * Stateless Func1 that maps a ResponseBean through
 * NewSyncController.convertSyncAccountOff2OnResponse and returns its result. It captures nothing,
 * so one shared instance serves every caller.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$92 implements Func1 {
    /**
     * Every lambdaFactory$ call returns this object, because the class holds no per-use state.
     */
    private static final NewSyncController$$Lambda$92 instance = new NewSyncController$$Lambda$92();

    private NewSyncController$$Lambda$92() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController.convertSyncAccountOff2OnResponse((ResponseBean) obj);
    }
}
