/*
 * Binds a NewSyncController and a String array into an RxJava Func1 that handles errors: each call
 * casts the value to Throwable and forwards it, with the array, to the controller.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func1;

final /* synthetic */ class NewSyncController$$Lambda$127 implements Func1 {
    private final NewSyncController controller;
    /**
     * Held by reference rather than copied, so later changes to its elements reach the controller.
     */
    private final String[] ss;

    private NewSyncController$$Lambda$127(NewSyncController controller, String[] ss) {
        this.controller = controller;
        this.ss = ss;
    }

    private static Func1 get$Lambda(NewSyncController controller, String[] ss) {
        return new NewSyncController$$Lambda$127(controller, ss);
    }

    public static Func1 lambdaFactory$(NewSyncController controller, String[] ss) {
        return new NewSyncController$$Lambda$127(controller, ss);
    }

    @Override
    @Hidden
    public Object call(Object value) {
        // A value that is not a Throwable fails the cast with ClassCastException before the
        // controller is reached.
        return this.controller._lambda$SyncMoneyFundOn2Off$117(this.ss, (Throwable) value);
    }
}
