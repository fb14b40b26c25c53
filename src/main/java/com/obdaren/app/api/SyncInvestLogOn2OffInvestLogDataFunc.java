/*
 * Hands each ResponseInvestLogData to the captured controller's _lambda$SyncInvestLogOn2Off$153
 * and returns its result, letting RxJava call that instance method through an untyped Func1.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseInvestLogData;

import rx.functions.Func1;

final class SyncInvestLogOn2OffInvestLogDataFunc implements Func1 {
    /**
     * Fixed for the wrapper's lifetime; lambdaFactory$ makes a new wrapper for each controller it
     * is given rather than sharing one.
     */
    private final NewSyncController controller;

    private SyncInvestLogOn2OffInvestLogDataFunc(NewSyncController controller) {
        this.controller = controller;
    }

    private static Func1 get(NewSyncController controller) {
        return new SyncInvestLogOn2OffInvestLogDataFunc(controller);
    }

    public static Func1 lambdaFactory$(NewSyncController controller) {
        return new SyncInvestLogOn2OffInvestLogDataFunc(controller);
    }

    @Override
    public Object call(Object responseData) {
        // An input of another type throws ClassCastException before the controller is called.
        return controller._lambda$SyncInvestLogOn2Off$153((ResponseInvestLogData) responseData);
    }
}
