/*
 * Lets RxJava reach the captured controller's _lambda$SyncOpLogOn2Off$168 with each
 * ResponseOpLogData, returning its result unchanged through an untyped Func1.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseOpLogData;

import rx.functions.Func1;

final class SyncOpLogOn2OffOpLogDataFunc implements Func1 {
    /**
     * Bound at construction; each lambdaFactory$ call creates a new wrapper for the controller it
     * receives.
     */
    private final NewSyncController controller;

    private SyncOpLogOn2OffOpLogDataFunc(NewSyncController controller) {
        this.controller = controller;
    }

    private static Func1 get(NewSyncController controller) {
        return new SyncOpLogOn2OffOpLogDataFunc(controller);
    }

    public static Func1 lambdaFactory$(NewSyncController controller) {
        return new SyncOpLogOn2OffOpLogDataFunc(controller);
    }

    @Override
    public Object call(Object responseData) {
        // Input that is not a ResponseOpLogData throws ClassCastException before the controller
        // runs.
        return controller._lambda$SyncOpLogOn2Off$168((ResponseOpLogData) responseData);
    }
}
