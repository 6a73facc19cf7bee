// Stand-in for the Easemob chat SDK's EMChatManager (a chat server is not rebuilt): the app's
// conversations, kept in memory for the process. A sent message is stored in the conversation with its
// receiver; nothing leaves the device and no reply comes back.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static EMChatManager instance;

    private final Map<String, EMConversation> conversations = new HashMap<>();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /** The conversation with a user or service queue, made empty on first use. */
    public EMConversation getConversation(String username) {
        return conversations.computeIfAbsent(username, EMConversation::new);
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).messages.add(message);
    }
}
