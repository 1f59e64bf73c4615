package com.garmefen.maker.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmefen.chat.R;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.ui.activity.ChatActivity;
import com.garmefen.chat.ui.activity.LoginActivity;
import com.garmefen.chat.ui.activity.MessageActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

/** Conversations through the chat module's screens: log in, talk to a peer, history, pictures. */
public class ConversationTest extends ChatTestCase {

    @Test
    public void ownEntryLogsInTalksToPeerAndLoadsHistory() throws Exception {
        Peer peer = peer("c2", "小红", 2);
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_from_id)).setText("c1");
        ((EditText) login.findViewById(R.id.user_nickname)).setText("小明");
        ((EditText) login.findViewById(R.id.et_to_id)).setText("c2");
        waitFor(() -> ((BaseMyApplication) login.getApplication()).getSocket().connected());
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        MessageActivity menu = next(login, MessageActivity.class);

        menu.findViewById(R.id.tv_online_message).performClick();
        Intent intent = shadowOf(menu).peekNextStartedActivity();
        ChatActivity chatting = open(shadowOf(menu).getNextStartedActivity());
        assertEquals("c2", ((TextView) chatting.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) chatting.findViewById(R.id.edit_text)).setText("明天面试几点？");
        chatting.findViewById(R.id.emotion_send).performClick();
        waitFor(() -> peer.last().contains("明天面试几点？"));
        waitFor(() -> sent(chatting, 0));

        peer.send("c1", "上午九点");
        waitFor(() -> rows(chatting) == 2);
        assertEquals("上午九点", ((TextView) row(chatting, 1).findViewById(R.id.chat_item_content_text_accept)).getText().toString());
        chatting.findViewById(R.id.iv_back).performClick();
        assertTrue(chatting.isFinishing());

        ChatActivity again = open(intent);
        waitFor(() -> rows(again) == 2);
        assertEquals("明天面试几点？", ((TextView) row(again, 0).findViewById(R.id.chat_item_content_text)).getText().toString());
    }

    @Test
    public void pictureGoesThroughTheObjectStore() throws Exception {
        Peer peer = peer("c4", "阿伟", 1);
        ChatActivity chatting = open("c3", "c4");
        byte[] jpeg = pickPicture(chatting);
        waitFor(() -> !peer.last().isEmpty());
        assertEquals(3, peer.received.get(0).getInt("message_type"));
        JSONObject content = new JSONObject(peer.last());
        assertEquals("8", content.getString("width"));
        try (InputStream in = new URL(content.getString("message")).openStream()) {
            assertArrayEquals(jpeg, readAll(in));
        }
        waitFor(() -> sent(chatting, 0));
        assertEquals(View.VISIBLE, row(chatting, 0).findViewById(R.id.chat_item_content_image).getVisibility());
    }
}
