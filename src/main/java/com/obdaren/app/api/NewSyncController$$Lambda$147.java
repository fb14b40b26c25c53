/*
 * Binds one NewSyncController to an RxJava Func1 whose call passes each ResponseBean to that
 * controller's instance method _lambda$SyncStockOff2On$135.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$147 implements Func1 {
    /**
     * The controller the method is invoked on; it is set once in the constructor.
     */
    private final NewSyncController arg$1;

    private NewSyncController$$Lambda$147(NewSyncController newSyncController) {
        this.arg$1 = newSyncController;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController) {
        return new NewSyncController$$Lambda$147(newSyncController);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController) {
        // Each call builds a new wrapper, because each one holds the controller passed in.
        return new NewSyncController$$Lambda$147(newSyncController);
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return this.arg$1._lambda$SyncStockOff2On$135((ResponseBean) obj);
    }
}
