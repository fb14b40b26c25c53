/*
 * Plain stand-in for the RongCloud IM kit (io.rong.imkit): no server is reached. connect always
 * succeeds; the unread count is 0, as nothing ever arrives; a sent message shows in its
 * conversation on this device only; startConversation opens the app's ConversationActivity
 * (declared in the manifest) with a rong://<package>/conversation/<type>?targetId=... Uri; the
 * plugin modules registered here are the buttons of each conversation's extension bar.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

public class RongIM {

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static final String CONVERSATION_ACTIVITY = "com.obdaren.app.planner.activity.ConversationActivity";
    private static final RongIM INSTANCE = new RongIM();

    private UserInfo mCurrentUser;
    private final List<IPluginModule> mPlugins = new ArrayList<IPluginModule>();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        UserInfo user = INSTANCE.mCurrentUser;
        RongIMClient.connect(token, user == null ? "" : user.getUserId(), callback);
    }

    /** Adds a button to the extension bar of every conversation. */
    public void registerPluginModule(IPluginModule plugin) {
        mPlugins.add(plugin);
    }

    public List<IPluginModule> getPluginModules() {
        return mPlugins;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    /** The listener hears the unread count (0) on the main thread, after the call returns. */
    public void setOnReceiveUnreadCountChangedListener(final OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onMessageIncreased(0));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, RichContentMessage content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback,
                            RongIMClient.ResultCallback<Message> resultCallback) {
        Message message = Message.obtain(targetId, type, content);
        RongIMClient.getInstance().sendMessage(message, callback);
        if (resultCallback != null) {
            resultCallback.onSuccess(message);
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, callback);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setClassName(context, CONVERSATION_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
