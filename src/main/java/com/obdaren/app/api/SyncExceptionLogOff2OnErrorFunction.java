/*
 * Adapts syncExceptionLogOff2OnError on one controller to an RxJava Func1 taking a Throwable,
 * passing along a String array fixed when the wrapper is made.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final  class SyncExceptionLogOff2OnErrorFunction implements Func1 {
  private final NewSyncController controller;

  private final String[] values;

  private SyncExceptionLogOff2OnErrorFunction(NewSyncController controller, String[] values) {
    this.controller = controller;
    // The caller's array itself is stored, not a copy, so element changes made after create are
    // seen by later calls.
    this.values = values;
  }

  @Override
  public Object call(Object throwable) {    return controller.syncExceptionLogOff2OnError(values, ((Throwable) throwable));
  }

  private static Func1 newInstance(NewSyncController controller,
      String[] values) {    return new SyncExceptionLogOff2OnErrorFunction(controller, values);
  }

  public static Func1 create(NewSyncController controller,
      String[] values) {    return new SyncExceptionLogOff2OnErrorFunction(controller, values);
  }
}
