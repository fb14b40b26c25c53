/*
 * Plain stand-in for the RongCloud IM service (io.rong.imlib): a message for a conversation.
 */
package io.rong.imlib.model;

import io.rong.message.RichContentMessage;

public class Message {

    private final String mTargetId;
    private final Conversation.ConversationType mType;
    private final RichContentMessage mContent;

    private Message(String targetId, Conversation.ConversationType type, RichContentMessage content) {
        mTargetId = targetId;
        mType = type;
        mContent = content;
    }

    /**
     * Takes only a RichContentMessage here, where the kit's obtain accepts any MessageContent.
     */
    public static Message obtain(String targetId, Conversation.ConversationType type, RichContentMessage content) {
        return new Message(targetId, type, content);
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mType;
    }

    public RichContentMessage getContent() {
        return mContent;
    }
}
