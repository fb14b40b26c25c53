/*
 * Takes a Throwable and hands it, with the string array fixed at construction, to
 * _lambda$SyncBankOff2On$147 on the captured controller, returning that method's result.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncBankOff2OnErrorFunc implements Func1 {
    private final NewSyncController controller;
    /**
     * The array reference is stored as passed, with no copy, so element changes made later are
     * visible when call runs.
     */
    private final String[] ss;

    private SyncBankOff2OnErrorFunc(NewSyncController controller, String[] ss) {
        this.controller = controller;
        this.ss = ss;
    }

    private static Func1 get(NewSyncController controller, String[] ss) {
        return new SyncBankOff2OnErrorFunc(controller, ss);
    }

    public static Func1 lambdaFactory$(NewSyncController controller, String[] ss) {
        return new SyncBankOff2OnErrorFunc(controller, ss);
    }

    @Override
    public Object call(Object throwable) {
        return controller._lambda$SyncBankOff2On$147(ss, (Throwable) throwable);
    }
}
