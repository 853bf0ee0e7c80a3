// Stand-in for the RongCloud IM SDK's Conversation: written from this app's calls, not the SDK.
package io.rong.imlib.model;

/**
 * One conversation as the current user sees it: its type, the other side's id, and a summary of
 * its latest message and unread count.
 */
public class Conversation {

    /**
     * Kinds of conversation. The name is the lower-case word used in "rong://" links.
     */
    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group"),
        SYSTEM("system"),
        PUBLIC_SERVICE("public_service"),
        APP_PUBLIC_SERVICE("app_public_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The type whose name matches, ignoring case; null for an unknown name.
         */
        public static ConversationType fromName(String name) {
            if (name != null) {
                for (ConversationType type : values()) {
                    if (type.name.equalsIgnoreCase(name)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private Message latestMessage;
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage,
                        int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
