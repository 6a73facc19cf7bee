// Stand-in for the Easemob chat SDK's EMConversation: the messages exchanged with one user or service
// queue, oldest first, as EMChatManager keeps them.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {
    private final String userName;
    final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public List<EMMessage> getAllMessages() {
        return Collections.unmodifiableList(messages);
    }
}
