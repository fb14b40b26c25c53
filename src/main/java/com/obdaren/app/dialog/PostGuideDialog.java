/*
 * Full-screen guide that steps through two background images on taps. show() sets the first image
 * and arms the click listener, the first tap swaps to the second image, and the next tap
 * dismisses.
 */
package com.obdaren.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.RelativeLayout;

import cn.belbelor.browser_chat.R;

public class PostGuideDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout mLayout;
    private int current = 1;

    public PostGuideDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_introduce);
        mLayout = (RelativeLayout) findViewById(R.id.baselayout);
    }

    @Override
    public void show() {
        super.show();
        mLayout.setBackgroundResource(R.drawable.guide_post_0);
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // current starts at 1 and is incremented once, so any tap after the first dismisses.
        if (current == 1) {
            mLayout.setBackgroundResource(R.drawable.guide_post_1);
            current++;
        } else {
            dismiss();
        }

    }
}
