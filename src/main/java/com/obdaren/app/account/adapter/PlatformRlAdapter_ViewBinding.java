/*
 * Binds a title_text view to the titleText field declared directly on PlatformRlAdapter and clears
 * it on unbind; it throws if that id is missing from the source view or if unbind runs twice.
 */
package com.obdaren.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belbelor.browser_chat.R;

public class PlatformRlAdapter_ViewBinding implements Unbinder {
  private PlatformRlAdapter target;

  @UiThread
  public PlatformRlAdapter_ViewBinding(PlatformRlAdapter target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformRlAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
  }
}
