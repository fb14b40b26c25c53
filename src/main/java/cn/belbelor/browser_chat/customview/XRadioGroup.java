/*
 * Acts as a radio group for RadioButtons found anywhere under it, not only among its direct
 * children. Each time a direct child is added, its subtree is walked, every RadioButton gets an id
 * and the shared child listener. When a button becomes checked, setCheckedId records its id, walks
 * the whole group to uncheck every other button under the protect flag, and reports to the
 * listener only when the id changed.
 */
package cn.belbelor.browser_chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose radio buttons may sit inside nested layouts (a button with its underline, for
 * instance). Checking one button unchecks the others and reports the checked id.
 */
public class XRadioGroup extends LinearLayout {

    /**
     * NO_ID until some button has been checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True only while uncheckOthers runs, so the callbacks its setChecked(false) calls cause are
     * ignored.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking is never reported; only the button that becomes checked drives the group.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        hookButtons(child);
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons are told apart by id, so each needs a distinct one; two buttons left at
            // NO_ID would count as the same button.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            // Buttons checked in the layout are handled in hook order: a later checked button
            // unchecks an earlier one, so the last checked button wins.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        int old = mCheckedId;
        mCheckedId = id;
        mProtectFromCheckedChange = true;
        uncheckOthers(this, id);
        mProtectFromCheckedChange = false;
        // Checking the already checked button again changes nothing and stays silent.
        if (mListener != null && old != id) {
            mListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(View view, int checkedId) {
        if (view instanceof RadioButton) {
            // A button sharing the checked id is left checked too.
            if (view.getId() != checkedId) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checkedId);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
