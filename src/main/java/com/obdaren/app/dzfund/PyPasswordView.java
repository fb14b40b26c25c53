/*
 * The constructor builds six empty boxes and a 4×3 pad from KEYS in code; each key press goes to
 * onKey, which edits mPassword and redraws the boxes. Only show clears mPassword, so the listener
 * can still read the digits after the pad has closed. The close button hides the pad without
 * calling the listener.
 */
package com.obdaren.app.dzfund;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

/**
 * 支付密码输入: a popup at the bottom with six boxes and a number pad. The sixth digit closes it
 * and tells the listener, which reads the digits with getStrPassword.
 */
public class PyPasswordView {

    private static final int LENGTH = 6;
    /**
     * Twelve keys fill four rows of three, with an empty filler left of 0 and a delete key right
     * of it.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private final PopupWindow mPopup;
    private final TextView[] mBoxes = new TextView[LENGTH];
    private final StringBuilder mPassword = new StringBuilder();
    private OnPasswordInputFinish mListener;

    public PyPasswordView(Activity activity, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pop_py_password, null);
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout boxes = (LinearLayout) view.findViewById(R.id.py_password_boxes);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(activity);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#33435C"));
            boxes.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mBoxes[i] = box;
        }

        LinearLayout keyboard = (LinearLayout) view.findViewById(R.id.py_keyboard);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // Every third key starts a new row; i = 0 creates the first, so row is set before its
            // first use.
            if (i % 3 == 0) {
                row = new LinearLayout(activity);
                keyboard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (52 * density)));
            }
            final String key = KEYS[i];
            TextView button = new TextView(activity);
            button.setGravity(Gravity.CENTER);
            button.setText(key);
            // Digits get 22sp; the two-character delete label and the empty filler get 15sp.
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 22 : 15);
            button.setTextColor(Color.parseColor("#33435C"));
            // The filler is transparent and gets no click listener, so pressing it does nothing.
            button.setBackgroundColor(key.isEmpty() ? Color.TRANSPARENT : Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // A 1px margin on each side leaves a gap around every key.
            lp.setMargins(1, 1, 1, 1);
            row.addView(button, lp);
            if (!key.isEmpty()) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
            }
        }

        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setAnimationStyle(R.style.PopupAnimation);
        view.findViewById(R.id.py_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
    }

    private void onKey(String key) {
        if ("删除".equals(key)) {
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
        } else if (mPassword.length() < LENGTH) {
            // Digits past six are ignored.
            mPassword.append(key);
        }
        for (int i = 0; i < LENGTH; i++) {
            // Each entered digit shows as a dot: keys 1, 2, then delete leave "1" and one dot in
            // the first box.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
        // At six the pad closes before the listener runs, and mPassword keeps the digits for
        // getStrPassword.
        if (mPassword.length() == LENGTH) {
            mPopup.dismiss();
            if (mListener != null) {
                mListener.inputFinish();
            }
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        mListener = listener;
    }

    public String getStrPassword() {
        return mPassword.toString();
    }

    /**
     * Opens the pad at the bottom of the window that parent is in.
     */
    public void show(View parent) {
        // Clears the last entry so each opening starts empty.
        mPassword.setLength(0);
        for (int i = 0; i < LENGTH; i++) {
            mBoxes[i].setText("");
        }
        mPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface OnPasswordInputFinish {
        void inputFinish();
    }
}
