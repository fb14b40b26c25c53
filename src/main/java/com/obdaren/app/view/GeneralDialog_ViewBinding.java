/*
 * Wires GeneralDialog's ButterKnife fields and click handler to a view tree. The constructor looks
 * up each id, casts it into the target's fields and routes both buttons' clicks to onViewClick.
 * unbind undoes this by nulling the fields and click listeners, and it may run only once per
 * binding.
 */
package com.obdaren.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belbelor.browser_chat.R;

public class GeneralDialog_ViewBinding implements Unbinder {
  private GeneralDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public GeneralDialog_ViewBinding(final GeneralDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_generaldialog_title, "field 'titleText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.tv_generaldialog_content, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_generaldialog_cancel, "field 'cancelText' and method 'onViewClick'");
    target.cancelText = Utils.castView(view, R.id.tv_generaldialog_cancel, "field 'cancelText'", TextView.class);
    // Kept so that unbind can remove the listener later.
    cancelView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has already
    // handled, so a single tap does not call onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_generaldialog_confirm, "field 'confirmText' and method 'onViewClick'");
    target.confirmText = Utils.castView(view, R.id.tv_generaldialog_confirm, "field 'confirmText'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_generaldialog, "field 'editText'", EditText.class);
    target.contentRecycler = Utils.findRequiredViewAsType(source, R.id.rv_generaldialog, "field 'contentRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.contentText = null;
    target.cancelText = null;
    target.confirmText = null;
    target.editText = null;
    target.contentRecycler = null;

    // The listeners are removed so the views no longer hold references back to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
