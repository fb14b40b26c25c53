/*
 * Adapts the no-argument static NewSyncController.syncOpLogOff2OnSource to an RxJava Func0; it
 * holds no state, so every create call returns one shared instance.
 */
package com.obdaren.app.api;

import rx.functions.Func0;

final  class SyncOpLogOff2OnSourceSupplier implements Func0 {
  @Override
  public Object call() {
    return NewSyncController.syncOpLogOff2OnSource();
  }

  private static final SyncOpLogOff2OnSourceSupplier instance = new SyncOpLogOff2OnSourceSupplier();

  private SyncOpLogOff2OnSourceSupplier(){}

  public static Func0 create() {
    return instance;
  }
}
