/*
 * Binds the heading TextView of a section title row to PlatformRlAdapter.TypeTitleHolder.titleText
 * and nulls it on unbind. The lookup throws if title_text is absent, and unbinding twice throws
 * because the stored target is cleared on the first call.
 */
package com.obdaren.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belbelor.browser_chat.R;

public class PlatformRlAdapter$TypeTitleHolder_ViewBinding implements Unbinder {
  private PlatformRlAdapter.TypeTitleHolder target;

  @UiThread
  public PlatformRlAdapter$TypeTitleHolder_ViewBinding(PlatformRlAdapter.TypeTitleHolder target,
      View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformRlAdapter.TypeTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
  }
}
