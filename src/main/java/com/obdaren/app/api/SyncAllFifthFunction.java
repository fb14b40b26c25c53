/*
 * Adapts the static NewSyncController.syncAllFifth to an RxJava Func1; it keeps no state, so
 * create always returns one shared instance.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final  class SyncAllFifthFunction implements Func1 {
  @Override
  public Object call(Object value) {
    return NewSyncController.syncAllFifth(((Boolean) value));
  }

  private static final SyncAllFifthFunction instance = new SyncAllFifthFunction();

  private SyncAllFifthFunction(){}

  public static Func1 create() {
    return instance;
  }
}
