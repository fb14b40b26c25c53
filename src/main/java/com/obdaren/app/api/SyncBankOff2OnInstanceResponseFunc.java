/*
 * Passes each ResponseBean to the captured controller's _lambda$SyncBankOff2On$146 and returns its
 * result; every lambdaFactory$ call builds a fresh wrapper bound to the given controller.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncBankOff2OnInstanceResponseFunc implements Func1 {
    private final NewSyncController controller;

    private SyncBankOff2OnInstanceResponseFunc(NewSyncController controller) {
        this.controller = controller;
    }

    private static Func1 get(NewSyncController controller) {
        return new SyncBankOff2OnInstanceResponseFunc(controller);
    }

    public static Func1 lambdaFactory$(NewSyncController controller) {
        return new SyncBankOff2OnInstanceResponseFunc(controller);
    }

    @Override
    public Object call(Object responseBean) {
        // An input that is not a ResponseBean throws ClassCastException here.
        return controller._lambda$SyncBankOff2On$146((ResponseBean) responseBean);
    }
}
