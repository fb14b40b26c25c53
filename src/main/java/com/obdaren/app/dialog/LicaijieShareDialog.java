/*
 * Fills the initAttrs and initListener hooks of BaseDialogFragment and leaves the others empty.
 * The width and gravity set here are applied again in the base onStart, so the sheet spans the
 * screen at its bottom.
 */
package com.obdaren.app.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.belbelor.browser_chat.R;

/**
 * Share sheet without Weibo: button 1 shares to WeChat friends, button 2 to WeChat Moments. The
 * caller's listener does the sharing; the dialog closes on any button.
 */
public class LicaijieShareDialog extends BaseDialogFragment {

    private OnClickListener mListener;

    public interface OnClickListener {
        void onButton1Click(View button);

        void onButton2Click(View button);
    }

    public static LicaijieShareDialog newInstance() {
        return new LicaijieShareDialog();
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_licaijie_share;
    }

    @Override
    protected void initAttrs(WindowManager.LayoutParams params) {
        // Height stays as copied from the dialog window.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        // Each share button dismisses before calling the listener; with no listener set, a button
        // only closes the dialog.
        mRootView.findViewById(R.id.tv_share_weixin).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onButton1Click(v);
            }
        });
        mRootView.findViewById(R.id.tv_share_circle).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onButton2Click(v);
            }
        });
        mRootView.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {
    }
}
