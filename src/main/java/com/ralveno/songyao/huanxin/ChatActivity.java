/*
 * Runs through the BaseActivity hooks. initContentView inflates the layout and routes the send
 * button to the activity's own click handling. handleCreate sets up the list and asks for the
 * queue name, and inflateContentViews receives the answer through basicHandler. A conversation
 * exists only once that answer has arrived. The list shows message texts as plain lines, rebuilt
 * from the conversation after each send.
 */
package com.ralveno.songyao.huanxin;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.request.ChatQueueNameRequest;
import com.ralveno.songyao.response.ChatQueueNameResponse;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服: the conversation with the service queue that ChatQueueNameRequest names, through the
 * Easemob chat SDK. The extras orderId and chatFrom that the callers put travel with each message
 * as its attributes.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Each key present in the launching intent becomes a string attribute of every sent message;
     * absent keys are skipped.
     */
    private static final String[] EXTRA_KEYS = {"orderId", "chatFrom"};

    private ListView messageList;
    private EditText input;
    /**
     * Backs the adapter, so showMessages refills it in place and then notifies the adapter.
     */
    private final List<String> lines = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private EMConversation conversation;

    @Override
    public View initContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_chat, null);
        messageList = (ListView) view.findViewById(R.id.chat_list);
        input = (EditText) view.findViewById(R.id.chat_input);
        view.findViewById(R.id.chat_send).setOnClickListener(this);
        return view;
    }

    @Override
    public void handleCreate() {
        showTitle(R.string.chat_title);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        messageList.setAdapter(adapter);
        DataServer.asyncGetData(new ChatQueueNameRequest(), ChatQueueNameResponse.class, basicHandler);
    }

    @Override
    protected void inflateContentViews(Object obj) {
        // The base class handles the response first, and then the queue name is looked for.
        super.inflateContentViews(obj);
        if (obj instanceof ChatQueueNameResponse) {
            ChatQueueNameResponse response = (ChatQueueNameResponse) obj;
            // Only the first consultation's queue is used; any others are ignored.
            if (response.code == 0 && response.data != null && response.data.doctorConsultations != null
                    && !response.data.doctorConsultations.isEmpty()) {
                conversation = EMChatManager.getInstance().getConversation(response.data.doctorConsultations.get(0).queueName);
                showMessages();
            } else {
                showToast(response.msg);
                // showAlert: the service can't be reached now, so the screen closes after the message.
                if (response.showAlert) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void customOnClick(View v) {
        String text = input.getText().toString().trim();
        // Sending waits for the queue name; an empty text is not sent.
        if (v.getId() == R.id.chat_send && conversation != null && text.length() > 0) {
            // The message is addressed to the conversation's user name, which is the queue name it
            // was opened with.
            EMMessage message = EMMessage.createTxtSendMessage(text, conversation.getUserName());
            for (String key : EXTRA_KEYS) {
                if (getIntent().getStringExtra(key) != null) {
                    message.setAttribute(key, getIntent().getStringExtra(key));
                }
            }
            EMChatManager.getInstance().sendMessage(message);
            input.setText("");
            showMessages();
        }
    }

    private void showMessages() {
        lines.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            lines.add(message.getText());
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest line, so the message just sent is in view.
        messageList.setSelection(lines.size() - 1);
    }
}
