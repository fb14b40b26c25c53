/*
 * Two-page guide dialog for the news channel that reuses the dialog_introduce layout. show resets
 * it to the first image and listens for taps on the base layout. The first tap switches to the
 * second image, and the next tap dismisses the dialog. No callback is raised when it closes.
 */
package com.obdaren.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.RelativeLayout;

import cn.belbelor.browser_chat.R;

/**
 * 新闻频道引导
 */
public class NewsGuideDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout mLayout;

    /**
     * One-based page number: 1 shows guide_news_0, and any later value shows guide_news_1.
     */
    private int current = 1;

    public NewsGuideDialog(@NonNull Context context, @StyleRes int themeResId) {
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
        // Reset on every show so the guide always reopens on the first image.
        current = 1;
        mLayout.setBackgroundResource(R.drawable.guide_news_0);
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (current == 1) {
            mLayout.setBackgroundResource(R.drawable.guide_news_1);
            current++;
        } else {
            dismiss();
        }
    }
}
