/*
 * Adapts syncExceptionLogOff2OnResponseFourth on one NewSyncController instance to an RxJava
 * Func1, casting each input to ResponseBean before the call.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final  class SyncExceptionLogOff2OnResponseFourthFunction implements Func1 {
  private final NewSyncController controller;

  private SyncExceptionLogOff2OnResponseFourthFunction(NewSyncController controller) {
    this.controller = controller;
  }

  /**
   * A non-null input that is not a ResponseBean throws ClassCastException here.
   */
  @Override
  public Object call(Object response) {    return controller.syncExceptionLogOff2OnResponseFourth(((ResponseBean) response));
  }

  private static Func1 newInstance(NewSyncController controller) {    return new SyncExceptionLogOff2OnResponseFourthFunction(controller);
  }

  /**
   * Each call builds a new wrapper bound to the given controller; nothing is shared between
   * wrappers.
   */
  public static Func1 create(NewSyncController controller) {    return new SyncExceptionLogOff2OnResponseFourthFunction(controller);
  }
}
