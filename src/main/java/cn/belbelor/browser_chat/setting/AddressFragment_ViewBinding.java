/*
 * Connects AddressFragment's annotated fields and its click method to the views of its layout. The
 * constructor looks up each view by id and throws if a required one is missing or has the wrong
 * type. It stores each view into the fragment's field, and for six clickable views it attaches a
 * listener that forwards to the fragment's onClick. Those six views are also kept here so that
 * unbind can later detach their listeners. unbind nulls every field it set and may be called only
 * once.
 */
package cn.belbelor.browser_chat.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belbelor.browser_chat.R;

import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;

public class AddressFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind sets it to null, which is how a second unbind call is detected.
     */
    private AddressFragment target;

    /**
     * Kept only so unbind can remove the listeners once the fragment's fields are cleared; for the
     * region row, which has no fragment field, its field below is the only reference.
     */
    private View ivAddressNameClearView;
    private View ivAddressDetailClearView;
    private View ivAddressPhoneNumberClearView;
    private View ivAddressPostCodeClearView;
    private View btnAddressSureView;
    private View rlLayoutAddressView;

    @UiThread
    public AddressFragment_ViewBinding(final AddressFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the description string appears in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", UITitleBarView.class);
        target.et_address_name = Utils.findRequiredViewAsType(source, R.id.et_address_name, "field 'et_address_name'", EditText.class);
        // Views that are both fields and click targets are found once, cast to their field type
        // separately, and then given a listener.
        view = Utils.findRequiredView(source, R.id.iv_address_name_clear, "field 'iv_address_name_clear' and method 'onClick'");
        target.iv_address_name_clear = Utils.castView(view, R.id.iv_address_name_clear, "field 'iv_address_name_clear'", ImageView.class);
        ivAddressNameClearView = view;
        // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession
        // before forwarding to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_address_edit = Utils.findRequiredViewAsType(source, R.id.tv_address_edit, "field 'tv_address_edit'", TextView.class);
        // iv_address_clear is bound as a field only; no listener is attached to it.
        target.iv_address_clear = Utils.findRequiredViewAsType(source, R.id.iv_address_clear, "field 'iv_address_clear'", ImageView.class);
        target.et_address_detail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'et_address_detail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_address_detail_clear, "field 'iv_address_detail_clear' and method 'onClick'");
        target.iv_address_detail_clear = Utils.castView(view, R.id.iv_address_detail_clear, "field 'iv_address_detail_clear'", ImageView.class);
        ivAddressDetailClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_address_phone_number = Utils.findRequiredViewAsType(source, R.id.et_address_phone_number, "field 'et_address_phone_number'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_address_phone_number_clear, "field 'iv_address_phone_number_clear' and method 'onClick'");
        target.iv_address_phone_number_clear = Utils.castView(view, R.id.iv_address_phone_number_clear, "field 'iv_address_phone_number_clear'", ImageView.class);
        ivAddressPhoneNumberClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.et_address_post_code = Utils.findRequiredViewAsType(source, R.id.et_address_post_code, "field 'et_address_post_code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_address_post_code_clear, "field 'iv_address_post_code_clear' and method 'onClick'");
        target.iv_address_post_code_clear = Utils.castView(view, R.id.iv_address_post_code_clear, "field 'iv_address_post_code_clear'", ImageView.class);
        ivAddressPostCodeClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_address_sure, "field 'btn_address_sure' and method 'onClick'");
        target.btn_address_sure = Utils.castView(view, R.id.btn_address_sure, "field 'btn_address_sure'", UIButtonView.class);
        btnAddressSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The region row is bound for its click method only and has no fragment field.
        view = Utils.findRequiredView(source, R.id.rl_layout_address, "method 'onClick'");
        rlLayoutAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressFragment target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the fragment no longer refers to the layout's views after unbind.
        target.toolbar = null;
        target.et_address_name = null;
        target.iv_address_name_clear = null;
        target.tv_address_edit = null;
        target.iv_address_clear = null;
        target.et_address_detail = null;
        target.iv_address_detail_clear = null;
        target.et_address_phone_number = null;
        target.iv_address_phone_number_clear = null;
        target.et_address_post_code = null;
        target.iv_address_post_code_clear = null;
        target.btn_address_sure = null;

        // Listeners are removed because each one holds the fragment; without this, the views would
        // keep calling into it.
        ivAddressNameClearView.setOnClickListener(null);
        ivAddressNameClearView = null;
        ivAddressDetailClearView.setOnClickListener(null);
        ivAddressDetailClearView = null;
        ivAddressPhoneNumberClearView.setOnClickListener(null);
        ivAddressPhoneNumberClearView = null;
        ivAddressPostCodeClearView.setOnClickListener(null);
        ivAddressPostCodeClearView = null;
        btnAddressSureView.setOnClickListener(null);
        btnAddressSureView = null;
        rlLayoutAddressView.setOnClickListener(null);
        rlLayoutAddressView = null;
    }
}
