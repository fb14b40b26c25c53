/*
 * Completion action for the default-user re-login that NewSyncController$1.onError starts after a
 * session failure. It calls syncAllAfterError on the captured subscriber, which calls SyncAll on
 * that subscriber's controller to run the whole sync again.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final class NewSyncController$1$$Lambda$3 implements Action0 {
    private final NewSyncController$1 arg$1;

    private NewSyncController$1$$Lambda$3(NewSyncController$1 anonymousClass1) {
        this.arg$1 = anonymousClass1;
    }

    private static Action0 get$Lambda(NewSyncController$1 anonymousClass1) {
        return new NewSyncController$1$$Lambda$3(anonymousClass1);
    }

    public static Action0 lambdaFactory$(NewSyncController$1 anonymousClass1) {
        return new NewSyncController$1$$Lambda$3(anonymousClass1);
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        // Reached only when the login Observable completes. If the login fails, the error action
        // ends the sync instead.
        this.arg$1.syncAllAfterError();
    }
}
