/*
 * Adapts the static NewSyncController.syncAllFirst to an RxJava Func1; it keeps no state, so
 * create always returns one shared instance.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final  class SyncAllFirstFunction implements Func1 {
  @Override
  public Object call(Object value) {
    return NewSyncController.syncAllFirst(((Boolean) value));
  }

  private static final SyncAllFirstFunction instance = new SyncAllFirstFunction();

  private SyncAllFirstFunction(){}

  public static Func1 create() {
    return instance;
  }
}
