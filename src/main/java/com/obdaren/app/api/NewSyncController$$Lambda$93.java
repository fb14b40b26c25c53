/*
 * Func1 bound to one NewSyncController. It passes each ResponseBean to that controller's
 * handleSyncAccountOff2OnResponse and returns the result.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$93 implements Func1 {
    /**
     * The controller is captured when the object is created, so each lambdaFactory$ call builds a
     * new object rather than sharing one.
     */
    private final NewSyncController arg$1;

    private NewSyncController$$Lambda$93(NewSyncController newSyncController) {
        this.arg$1 = newSyncController;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController) {
        return new NewSyncController$$Lambda$93(newSyncController);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController) {
        return new NewSyncController$$Lambda$93(newSyncController);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // An item that is not a ResponseBean throws ClassCastException here.
        return this.arg$1.handleSyncAccountOff2OnResponse((ResponseBean) obj);
    }
}
