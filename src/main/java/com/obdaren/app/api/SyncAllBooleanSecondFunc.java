/*
 * Lets RxJava call _lambda$SyncAll$15 on the NewSyncController captured at construction, casting
 * each untyped input to Boolean and returning whatever the controller gives back.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncAllBooleanSecondFunc implements Func1 {
    private final NewSyncController controller;

    private SyncAllBooleanSecondFunc(NewSyncController controller) {
        this.controller = controller;
    }

    private static Func1 get(NewSyncController controller) {
        return new SyncAllBooleanSecondFunc(controller);
    }

    public static Func1 lambdaFactory$(NewSyncController controller) {
        return new SyncAllBooleanSecondFunc(controller);
    }

    @Override
    public Object call(Object b) {
        // Input that is not a Boolean fails with ClassCastException at this cast.
        return controller._lambda$SyncAll$15((Boolean) b);
    }
}
