/*
 * Watches the title text of PostMessageActivity. After each edit it emits one item, delays it 30
 * ms and observes it on the Android main thread, and the check then runs through
 * PostMessageActivity$3$$Lambda$1. The check sets the activity's mTitleCanNext flag, calls
 * checkCanNext and shows a long toast once the title reaches 30 characters.
 * PostMessageActivity$3$$Lambda$2 prints any error.
 */
package com.obdaren.app.post;

import android.text.Editable;
import android.text.TextWatcher;

import cn.belbelor.browser_chat.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class PostMessageActivity$3 implements TextWatcher {
    /**
     * The enclosing activity, whose mTitleCanNext field and checkCanNext method the check uses.
     */
    final PostMessageActivity this$0;

    PostMessageActivity$3(PostMessageActivity $outer) {
        this.this$0 = $outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-check the title on the main thread after a short delay
        Observable.just(1).subscribeOn(AndroidSchedulers.mainThread()).delay((long) 30, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(PostMessageActivity$3$$Lambda$1.lambdaFactory$(this, s), PostMessageActivity$3$$Lambda$2.lambdaFactory$());
    }

    /**
     * Length counts the chars of the current text. For example, an empty title gives 0, so
     * mTitleCanNext becomes false. A 29-char title passes with no toast, and a 30-char title also
     * sets the flag but triggers the toast because the test is >= 30. The flag is set before
     * checkCanNext so that method sees the new value.
     */
    final void _lambda$afterTextChanged$0(Editable editable, Integer integer) {
        int length = editable.toString().length();
        this.this$0.mTitleCanNext = length > 0;
        this.this$0.checkCanNext();
        if (length >= 30) {
            ToastUtil.showLong("标题内容不能超过30个汉字");
        }
    }
}
