package com.obdaren.app.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.belbelor.browser_chat.R;

/**
 * Dialog without a title. initAttrs runs first (a subclass may read its arguments there) and sets
 * the window's size and gravity; then the layout becomes mRootView and the subclass sets up its
 * views, listeners and data in that order.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View mRootView;
    private WindowManager.LayoutParams mParams;

    protected abstract int getLayout();

    protected abstract void initAttrs(WindowManager.LayoutParams params);

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Translucent_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        mParams = new WindowManager.LayoutParams();
        if (window != null) {
            mParams.copyFrom(window.getAttributes());
        }
        initAttrs(mParams);
        mRootView = inflater.inflate(getLayout(), container, false);
        initView();
        initListener();
        initData();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && mParams != null) {
            // The content view reset the size to wrap_content, so it is applied again here.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mParams.width;
            params.height = mParams.height;
            params.gravity = mParams.gravity;
            window.setAttributes(params);
        }
    }
}
