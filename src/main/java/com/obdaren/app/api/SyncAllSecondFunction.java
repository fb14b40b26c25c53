/*
 * Adapts syncAllSecond on one NewSyncController instance to an RxJava Func1, casting each input to
 * Boolean before the call.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final  class SyncAllSecondFunction implements Func1 {
  private final NewSyncController controller;

  private SyncAllSecondFunction(NewSyncController controller) {
    this.controller = controller;
  }

  @Override
  public Object call(Object value) {    return controller.syncAllSecond(((Boolean) value));
  }

  private static Func1 newInstance(NewSyncController controller) {    return new SyncAllSecondFunction(controller);
  }

  /**
   * Each call builds a new wrapper bound to the given controller; nothing is shared between
   * wrappers.
   */
  public static Func1 create(NewSyncController controller) {    return new SyncAllSecondFunction(controller);
  }
}
