/*
 * Adapts the static NewSyncController.syncAllNinth to an RxJava Func1; it keeps no state, so
 * create always returns one shared instance.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final  class SyncAllNinthFunction implements Func1 {
  @Override
  public Object call(Object value) {
    return NewSyncController.syncAllNinth(((Boolean) value));
  }

  private static final SyncAllNinthFunction instance = new SyncAllNinthFunction();

  private SyncAllNinthFunction(){}

  public static Func1 create() {
    return instance;
  }
}
