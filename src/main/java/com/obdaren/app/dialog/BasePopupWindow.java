/*
 * Shows a full-screen popup anchored at the bottom. The constructor inflates the subclass's layout
 * and binds ButterKnife views and click handlers to this instance. It then makes the window
 * full-size, focusable and outside-touchable with a transparent background. It calls
 * initEventAndData last, so subclasses can use mRootView there. showPop toggles the popup: it
 * shows it when hidden and dismisses it when showing.
 */
package com.obdaren.app.dialog;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

public abstract class BasePopupWindow extends PopupWindow {
    protected Context mContext;
    protected View mRootView;

    /**
     * Called from this constructor before the subclass's own field initializers run, so it must
     * not depend on subclass fields.
     */
    protected abstract int getLayout();

    protected abstract void initEventAndData();


    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(getLayout(), null);
        ButterKnife.bind(this, mRootView);
        setContentView(mRootView);
        // 设置宽度
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        // 设置高度
        setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A background drawable is set, even a fully transparent one, so the window has a
        // background behind the content.
        setBackgroundDrawable(dw);
        initEventAndData();
    }

    public View getRootView() {
        return mRootView;
    }

    /** 显示popupWindow */
    public void showPop(View view) {
        if (!isShowing())
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        else
            dismissPop();
    }

    /** 关闭popupWindow */
    public void dismissPop() {
        dismiss();
    }

}
