/*
 * Adds a chat-extension button that posts a fixed rich-content message linking to the question
 * platform page into the current conversation. Unlike the ledger button it needs no user data:
 * every URL comes from the root URL alone, and the icon and title come from resources.
 */
package com.obdaren.app.planner.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

/**
 * 问题平台
 */

public class QuestionPlatePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.planner_questionplateform);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.rc_question_plate);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // Both the body text and the link point at Matter/index under the root URL, and the shared
        // logo is the image.
        RichContentMessage richContentMessage = RichContentMessage.obtain("问题平台", "问题平台  "+LoginManager.getInstance().getRoot_Url() + "Matter/index", LoginManager.getInstance().getRoot_Url() + "Public/home/images/logo.png", LoginManager.getInstance().getRoot_Url() + "Matter/index");
        // The target id and conversation type of the open extension decide where the message goes.
        Message message = Message.obtain(rongExtension.getTargetId().toString(), rongExtension.getConversationType(), richContentMessage);
        // The callbacks are empty, so a failed send gives the user no feedback.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }
}
