/*
 * Stateless Action1 used as the item handler of the default-user re-login that
 * NewSyncController$1.onError starts after a session failure. Each JsonObject goes to
 * NewSyncController$1.onErrorJsonResult.
 */
package com.obdaren.app.api;

import com.google.gson.JsonObject;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class NewSyncController$1$$Lambda$1 implements Action1 {
    private static final NewSyncController$1$$Lambda$1 instance = new NewSyncController$1$$Lambda$1();

    private NewSyncController$1$$Lambda$1() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // An item of another type throws ClassCastException at this cast.
        NewSyncController$1.onErrorJsonResult((JsonObject) obj);
    }
}
