/*
 * Adds a chat-extension button that sends the current user's ledger page as a rich-content message
 * into the open conversation. The icon and title come from resources. On click, the link is built
 * from the root URL and the user id, and the message goes to the extension's target id and
 * conversation type.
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
 * 账本
 */

public class AccountPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.planner_account);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.rc_plugins_accpunt);
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {

        // With root URL r and uid 7 this gives rUser/index/id/7, so the root URL has to end with a
        // slash.
        String url=LoginManager.getInstance().getRoot_Url()+"User/index/id/"+LoginManager.getInstance().getUid();
        // The body puts the link after the user name, the shared logo serves as the image, and the
        // same link is the click target.
        RichContentMessage richContentMessage=new RichContentMessage("账本诊断",LoginManager.getInstance().getUserName()+"的账本  "+url,LoginManager.getInstance().getRoot_Url()+"Public/home/images/logo.png",url);
        Message message = Message.obtain(rongExtension.getTargetId(), rongExtension.getConversationType(),richContentMessage);
        // The message is sent with no push content or push data, and every send callback is empty,
        // so the user sees no result.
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
