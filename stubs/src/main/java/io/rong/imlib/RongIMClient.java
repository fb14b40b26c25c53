/*
 * Plain stand-in for the RongCloud IM service (io.rong.imlib): no server is reached. connect
 * always succeeds (the state becomes CONNECTED); a sent message is kept here, on this device
 * only, so that its conversation shows it; nothing ever arrives from anyone else.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    /** The stand-in never fails, so it has no error to name. */
    public enum ErrorCode {
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private final List<Message> mMessages = new ArrayList<Message>();
    private final List<Runnable> mObservers = new ArrayList<Runnable>();

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Succeeds on the main thread after the call returns, with userId as the user's id. */
    public static void connect(String token, final String userId, final ConnectCallback callback) {
        INSTANCE.mStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(userId);
            }
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        mMessages.add(message);
        for (Runnable observer : new ArrayList<Runnable>(mObservers)) {
            observer.run();
        }
        if (callback != null) {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
    }

    /** The messages of a conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : mMessages) {
            if (m.getConversationType() == type && m.getTargetId() != null && m.getTargetId().equals(targetId)) {
                list.add(m);
            }
        }
        return list;
    }

    public void clearMessages(Conversation.ConversationType type, String targetId) {
        mMessages.removeAll(getMessages(type, targetId));
    }

    /** observer runs after each sent message. */
    public void addMessageObserver(Runnable observer) {
        mObservers.add(observer);
    }

    public void removeMessageObserver(Runnable observer) {
        mObservers.remove(observer);
    }
}
