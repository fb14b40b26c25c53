/*
 * Forwards each text-change callback to the activity's aitTextWatcher when one is set. After every
 * edit it also schedules a main-thread check that recomputes whether the editor content is long
 * enough, stores the answer in mContentCanNext and then asks the activity to re-evaluate through
 * checkCanNext.
 */
package com.obdaren.app.post;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class RichTextWatcher implements TextWatcher {
    final PostMessageActivity activity;

    RichTextWatcher(PostMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (activity.aitTextWatcher != null) {
            activity.aitTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.aitTextWatcher != null) {
            activity.aitTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.aitTextWatcher != null) {
            activity.aitTextWatcher.afterTextChanged(s);
        }
        // The check runs 30 ms later on the main thread, outside the callback. Each edit schedules
        // its own check and none are cancelled, so fast typing queues several.
        Observable.just(1).subscribeOn(AndroidSchedulers.mainThread()).delay(30, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateCanNext, Throwable::printStackTrace);
    }

    final void updateCanNext(Integer i) {
        // The non-greedy pattern strips each <img .../> tag separately, so images add nothing. For
        // example, 10 characters of text plus one image gives 10, which is below the 15 needed.
        int contentLen = activity.mRichEditor.getRichText().replaceAll("<img.*?/>", "").length();
        activity.mContentCanNext = contentLen >= 15;
        activity.checkCanNext();
    }
}
