/*
 * Binds a NewSyncController instance into an RxJava Func1 that casts each incoming value to
 * ResponseBean and forwards it to that controller's instance method, returning the result.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func1;

final /* synthetic */ class NewSyncController$$Lambda$106 implements Func1 {
    /**
     * Target controller for every call, set once in the constructor.
     */
    private final NewSyncController controller;

    private NewSyncController$$Lambda$106(NewSyncController controller) {
        this.controller = controller;
    }

    private static Func1 get$Lambda(NewSyncController controller) {
        return new NewSyncController$$Lambda$106(controller);
    }

    /**
     * Each call creates a separate object bound to the given controller, unlike the shared
     * instances used where no controller is needed.
     */
    public static Func1 lambdaFactory$(NewSyncController controller) {
        return new NewSyncController$$Lambda$106(controller);
    }

    @Override
    @Hidden
    public Object call(Object value) {
        return this.controller._lambda$SyncP2pOff2On$100((ResponseBean) value);
    }
}
