/*
 * Binds one NewSyncController so each ResponseBean can reach its _lambda$SyncInvestLogOff2On$161
 * through RxJava's untyped Func1, returning that method's result as is.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncInvestLogOff2OnInstanceResponseFunc implements Func1 {
    /**
     * Fixed at construction; each lambdaFactory$ call yields a new wrapper tied to the controller
     * it was given.
     */
    private final NewSyncController controller;

    private SyncInvestLogOff2OnInstanceResponseFunc(NewSyncController controller) {
        this.controller = controller;
    }

    private static Func1 get(NewSyncController controller) {
        return new SyncInvestLogOff2OnInstanceResponseFunc(controller);
    }

    public static Func1 lambdaFactory$(NewSyncController controller) {
        return new SyncInvestLogOff2OnInstanceResponseFunc(controller);
    }

    @Override
    public Object call(Object responseBean) {
        // The cast throws ClassCastException for any other input type.
        return controller._lambda$SyncInvestLogOff2On$161((ResponseBean) responseBean);
    }
}
