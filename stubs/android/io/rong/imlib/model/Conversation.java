// Stand-in for Rong IM's Conversation model: only the conversation type enum the app uses.
package io.rong.imlib.model;

public class Conversation {
    private Conversation() {
    }

    public enum ConversationType {
        PRIVATE,
        GROUP
    }
}
