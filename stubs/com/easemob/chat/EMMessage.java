// Stand-in for the Easemob chat SDK's EMMessage: a text message to a user or service queue, with
// string attributes that travel with it.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final String to;
    private final String text;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(text, to);
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /** The attribute's value, or null when the message has none under that key. */
    public String getStringAttribute(String key) {
        // The Easemob SDK throws EaseMobException for a missing key instead of returning null.
        return attributes.get(key);
    }
}
