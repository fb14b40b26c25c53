/*
 * Binds the nested RecyclerView of a content row, found by the rl_2dapterView id, to
 * PlatformRlAdapter.TypeContentHolder and clears it on unbind; a missing view or a second unbind
 * throws.
 */
package com.obdaren.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belbelor.browser_chat.R;

public class PlatformRlAdapter$TypeContentHolder_ViewBinding implements Unbinder {
  private PlatformRlAdapter.TypeContentHolder target;

  @UiThread
  public PlatformRlAdapter$TypeContentHolder_ViewBinding(PlatformRlAdapter.TypeContentHolder target,
      View source) {
    this.target = target;

    // PlatformRlAdapter puts a fresh grid adapter into this view each time the row is bound.
    target.rl2adapterview = Utils.findRequiredViewAsType(source, R.id.rl_2dapterView, "field 'rl2adapterview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformRlAdapter.TypeContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl2adapterview = null;
  }
}
