/*
 * Passes a Throwable and the string array captured at construction to the controller's
 * _lambda$SyncInvestLogOn2Off$154, returning whatever that method produces.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncInvestLogOn2OffErrorFunc implements Func1 {
    private final NewSyncController controller;
    /**
     * Kept as the very array passed in, not a copy, so element changes made before call runs are
     * what the handler sees.
     */
    private final String[] ss;

    private SyncInvestLogOn2OffErrorFunc(NewSyncController controller, String[] ss) {
        this.controller = controller;
        this.ss = ss;
    }

    private static Func1 get(NewSyncController controller, String[] ss) {
        return new SyncInvestLogOn2OffErrorFunc(controller, ss);
    }

    public static Func1 lambdaFactory$(NewSyncController controller, String[] ss) {
        return new SyncInvestLogOn2OffErrorFunc(controller, ss);
    }

    @Override
    public Object call(Object throwable) {
        return controller._lambda$SyncInvestLogOn2Off$154(ss, (Throwable) throwable);
    }
}
