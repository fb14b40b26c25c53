package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

/**
 * A failed login is printed and ends the sync as any other error does. The sync is rerun only
 * from the completion action.
 */
final class NewSyncController$1$$Lambda$2 implements Action1 {
    private final NewSyncController$1 arg$1;

    private NewSyncController$1$$Lambda$2(NewSyncController$1 anonymousClass1) {
        this.arg$1 = anonymousClass1;
    }

    public static Action1 lambdaFactory$(NewSyncController$1 anonymousClass1) {
        return new NewSyncController$1$$Lambda$2(anonymousClass1);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
        this.arg$1.this$0.isSyncAll = false;
        this.arg$1.this$0.getListener().onSyncFinished();
    }
}
