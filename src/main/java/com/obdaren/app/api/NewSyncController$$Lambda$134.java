/*
 * Binds one NewSyncController to an RxJava Func1 whose call passes each ResponseBean to that
 * controller's instance method _lambda$SyncMoneyFundOff2On$124.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$134 implements Func1 {
    /**
     * This is the controller the method is invoked on; it is set once and never changes.
     */
    private final NewSyncController arg$1;

    private NewSyncController$$Lambda$134(NewSyncController newSyncController) {
        this.arg$1 = newSyncController;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController) {
        return new NewSyncController$$Lambda$134(newSyncController);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController) {
        // Each call builds a new wrapper, because each one is tied to the controller passed in.
        return new NewSyncController$$Lambda$134(newSyncController);
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return this.arg$1._lambda$SyncMoneyFundOff2On$124((ResponseBean) obj);
    }
}
