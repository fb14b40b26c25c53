/*
 * Adapts the no-argument static NewSyncController.syncExceptionLogOff2OnSource to an RxJava Func0;
 * it keeps no state, so create always returns one shared instance.
 */
package com.obdaren.app.api;

import rx.functions.Func0;

final  class SyncExceptionLogOff2OnSourceSupplier implements Func0 {
  @Override
  public Object call() {
    // The controller method runs anew on each call; no result is cached.
    return NewSyncController.syncExceptionLogOff2OnSource();
  }

  private static final SyncExceptionLogOff2OnSourceSupplier instance = new SyncExceptionLogOff2OnSourceSupplier();

  private SyncExceptionLogOff2OnSourceSupplier(){}

  public static Func0 create() {
    return instance;
  }
}
