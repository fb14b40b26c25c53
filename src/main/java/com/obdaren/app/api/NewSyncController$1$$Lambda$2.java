package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

/**
 * A failed login is only printed. The sync is rerun only from the completion action.
 */
final class NewSyncController$1$$Lambda$2 implements Action1 {
    private static final NewSyncController$1$$Lambda$2 instance = new NewSyncController$1$$Lambda$2();

    private NewSyncController$1$$Lambda$2() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        ((Throwable) obj).printStackTrace();
    }
}
