/*
 * Working replacement of the AndroidPicker library's LinkagePicker (cn.qqtheme.framework), written
 * for this app from its callers: a dialog at the bottom of the screen with a header view and two
 * or three linked wheels. The first wheel's items come from the DataProvider; each time its
 * choice changes, the second wheel gets the provider's items for it (and likewise the third),
 * and the OnWheelLinkageListener hears the indexes now chosen.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class LinkagePicker {

    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public interface OnWheelLinkageListener {
        void onLinkage(int firstIndex, int secondIndex, int thirdIndex);
    }

    private final Activity mActivity;
    private final DataProvider mProvider;
    private final Dialog mDialog;
    private final LinearLayout mRoot;
    private final LinearLayout mWheels;
    private final View mTopLine;
    private final WheelView[] mWheel = new WheelView[3];
    private int mFirst, mSecond, mThird;
    private OnWheelLinkageListener mListener;

    public LinkagePicker(Activity activity, DataProvider provider) {
        mActivity = activity;
        mProvider = provider;
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mTopLine = new View(activity);
        mTopLine.setBackgroundColor(Color.LTGRAY);
        mRoot.addView(mTopLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mWheels = new LinearLayout(activity);
        int wheels = provider.isOnlyTwo() ? 2 : 3;
        for (int i = 0; i < wheels; i++) {
            final int which = i;
            mWheel[i] = new WheelView(activity);
            mWheel[i].setOnItemSelectListener(index -> onWheelSelected(which, index));
            mWheels.addView(mWheel[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        mRoot.addView(mWheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);
    }

    public int getScreenWidthPixels() {
        return mActivity.getResources().getDisplayMetrics().widthPixels;
    }

    /** The layout the dialog shows; a header is inflated against it. */
    public ViewGroup getRootView() {
        return mRoot;
    }

    /** Goes above the wheels. */
    public void setHeaderView(View header) {
        mRoot.addView(header, 1);
    }

    /** The wheels' left and right padding, in dp. */
    public void setPadding(int padding) {
        int px = (int) (padding * mActivity.getResources().getDisplayMetrics().density);
        mWheels.setPadding(px, 0, px, 0);
    }

    public void setBackgroundColor(int color) {
        mWheels.setBackgroundColor(color);
    }

    public void setTopLineVisible(boolean visible) {
        mTopLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The first and second choices shown when the picker opens. */
    public void setSelectedIndex(int firstIndex, int secondIndex) {
        mFirst = firstIndex;
        mSecond = secondIndex;
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
        for (WheelView wheel : wheels()) {
            wheel.setDividerConfig(config);
        }
    }

    public void setOffset(int offset) {
        for (WheelView wheel : wheels()) {
            wheel.setOffset(offset);
        }
    }

    public void setCycleDisable(boolean disable) {
        for (WheelView wheel : wheels()) {
            wheel.setCycleDisable(disable);
        }
    }

    /** In sp. */
    public void setTextSize(int size) {
        for (WheelView wheel : wheels()) {
            wheel.setTextSize(size);
        }
    }

    /** The selected item's colour, then the others'. */
    public void setTextColor(int focusColor, int normalColor) {
        for (WheelView wheel : wheels()) {
            wheel.setTextColor(focusColor, normalColor);
        }
    }

    public void setLineSpaceMultiplier(float multiplier) {
        for (WheelView wheel : wheels()) {
            wheel.setLineSpaceMultiplier(multiplier);
        }
    }

    public void setOnWheelLinkageListener(OnWheelLinkageListener listener) {
        mListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void show() {
        mWheel[0].setItems(mProvider.provideFirstData(), mFirst);
        mFirst = mWheel[0].getSelectedIndex();
        fillSecond();
        mDialog.setContentView(mRoot);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private void fillSecond() {
        mWheel[1].setItems(mProvider.provideSecondData(mFirst), mSecond);
        mSecond = mWheel[1].getSelectedIndex();
        fillThird();
    }

    private void fillThird() {
        if (mWheel[2] != null) {
            mWheel[2].setItems(mProvider.provideThirdData(mFirst, mSecond), mThird);
            mThird = mWheel[2].getSelectedIndex();
        }
    }

    private void onWheelSelected(int which, int index) {
        if (which == 0 && index != mFirst) {
            mFirst = index;
            mSecond = 0;
            mThird = 0;
            fillSecond();
        } else if (which == 1 && index != mSecond) {
            mSecond = index;
            mThird = 0;
            fillThird();
        } else if (which == 2) {
            mThird = index;
        }
        if (mListener != null) {
            mListener.onLinkage(mFirst, mSecond, mThird);
        }
    }

    private WheelView[] wheels() {
        return mWheel[2] == null ? new WheelView[]{mWheel[0], mWheel[1]} : mWheel;
    }
}
