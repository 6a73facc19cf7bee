/*
 * Checks that text typed and sent on the chat screen appears as the last row of its list and
 * clears the input. It also checks that the text is stored as the newest message of the
 * service-queue conversation, carrying the screen's order extras as attributes. The test server is
 * called before the screen starts.
 */
package com.ralveno.songyao.start;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.StartShot;

/** The chat screen: the conversation with the service queue the server names. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void sentTextIsListedInTheServiceQueueConversation() {
		AppTestSupport.server();
		// The chat screen is addressed by its class name as a string.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.ralveno.songyao.huanxin.ChatActivity");
		Activity chat = StartShot.start(intent.putExtra("orderId", "88001").putExtra("chatFrom", "app-b2c"));
		EditText input = (EditText) chat.findViewById(R.id.chat_input);
		input.setText("请问什么时候送到？");
		chat.findViewById(R.id.chat_send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// The last adapter row is the newest one, so this shows the send click added the typed
		// text.
		assertEquals("请问什么时候送到？", list.getAdapter().getItem(list.getCount() - 1));
		assertEquals("", input.getText().toString());
		// The on-duty customer-service queue of the seed; the order travels with the message.
		List<EMMessage> messages = EMChatManager.getInstance().getConversation("songyao_kefu").getAllMessages();
		// EMChatManager keeps messages oldest first, so the last one is the message just sent.
		EMMessage sent = messages.get(messages.size() - 1);
		assertEquals("请问什么时候送到？", sent.getText());
		// getStringAttribute returns null for a missing key, so an extra that was not copied onto
		// the message fails here.
		assertEquals("88001", sent.getStringAttribute("orderId"));
		assertEquals("app-b2c", sent.getStringAttribute("chatFrom"));
	}
}
