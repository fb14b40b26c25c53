/*
 * Builds a row of six bordered boxes in code and lays a hidden number field of the same height
 * over them to take the typing. After every edit the field's watcher copies its text into the
 * boxes one character each, then compares the length before and after the edit to pick which
 * listener method to call. A tap on the view only moves focus to the field; everything callers
 * read or clear goes through that field.
 */
package cn.belbelor.browser_chat.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框: six boxes, one digit each, over a hidden number field that takes the typing. The
 * listener hears of every digit typed (inputComplete) and every digit deleted (deleteContent).
 */
public class VerifyCodeView extends FrameLayout {

    /**
     * The box count and the field's length filter both use this, so the text can never be longer
     * than there are boxes.
     */
    private static final int MAX = 6;

    private final EditText mEditText;
    private final TextView[] mBoxes = new TextView[MAX];
    private InputCompleteListener mListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels; at density 3 a box is 144 px high with a 3 px border and 12 px
        // side margins.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < MAX; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#33435C"));
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) density, Color.parseColor("#BCC2CC"));
            frame.setCornerRadius(4 * density);
            box.setBackground(frame);
            // Width 0 with weight 1 splits the row's width evenly among the six boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(box, lp);
            mBoxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typed or pasted input beyond six characters is cut off here.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX)});
        mEditText.setBackground(null);
        // Transparent text and no cursor leave only the boxes visible; the field is added after
        // the row, so it is drawn on top of it.
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));
        mEditText.addTextChangedListener(new TextWatcher() {
            // The field's length just before each change, read in afterTextChanged.
            private int mBefore;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mBefore = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showText(s.toString());
                if (mListener != null) {
                    // Only the change in length decides the call: a paste of "1234" into an empty
                    // field gives one inputComplete, clearing "12" gives one deleteContent, and
                    // replacing a selected digit with another leaves the length unchanged and
                    // calls neither.
                    if (s.length() > mBefore) {
                        mListener.inputComplete();
                    } else if (s.length() < mBefore) {
                        mListener.deleteContent();
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEditFocus();
            }
        });
    }

    private void showText(String text) {
        for (int i = 0; i < MAX; i++) {
            // Box i shows character i or nothing; for text "12" boxes 0 and 1 show digits and
            // boxes 2 to 5 are cleared.
            mBoxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    public String getTextContent() {
        return mEditText.getText().toString();
    }

    public void clearAllText() {
        // Passes through the watcher, so the boxes empty and deleteContent fires if any digits
        // were there.
        mEditText.setText("");
    }

    public void requestEditFocus() {
        mEditText.requestFocus();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        mListener = listener;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }
}
