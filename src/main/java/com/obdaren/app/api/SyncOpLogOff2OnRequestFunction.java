/*
 * Adapts the static NewSyncController.syncOpLogOff2OnRequest to an RxJava Func1 over RequestBean;
 * it keeps no state, so create always returns one shared instance.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import rx.functions.Func1;

final  class SyncOpLogOff2OnRequestFunction implements Func1 {
  @Override
  public Object call(Object request) {
    // A non-null input that is not a RequestBean throws ClassCastException here.
    return NewSyncController.syncOpLogOff2OnRequest(((RequestBean) request));
  }

  private static final SyncOpLogOff2OnRequestFunction instance = new SyncOpLogOff2OnRequestFunction();

  private SyncOpLogOff2OnRequestFunction(){}

  public static Func1 create() {
    return instance;
  }
}
