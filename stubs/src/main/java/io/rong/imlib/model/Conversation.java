/*
 * Plain stand-in for the RongCloud IM service (io.rong.imlib): a conversation's type. Not the
 * service itself.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private");

        private final String mName;

        ConversationType(String name) {
            mName = name;
        }

        /** The name a conversation Uri carries, such as "private". */
        public String getName() {
            return mName;
        }
    }
}
