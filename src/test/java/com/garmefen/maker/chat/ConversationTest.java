package com.garmefen.maker.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garmefen.chat.R;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.ui.activity.ChatActivity;
import com.garmefen.chat.ui.activity.LoginActivity;
import com.garmefen.chat.ui.activity.MessageActivity;
import com.garmefen.chat.util.ChatSharedFileUtils;
import com.garmefen.maker.AppTestCase;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.chat.ChatServer;

/** The chat module's own entry against the chat server stand-in: log in, talk to a peer, history. */
public class ConversationTest extends AppTestCase {

    static ChatServer chat;
    private final List<Peer> peers = new ArrayList<>();

    @BeforeClass
    public static void startChat() throws Exception {
        chat = ChatServer.start(0);
    }

    @AfterClass
    public static void stopChat() {
        chat.stop();
    }

    @Before
    public void pointAtChat() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ChatSharedFileUtils.getInstance(RuntimeEnvironment.getApplication()).removeAllUserInfo();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("socket_url", "http://127.0.0.1:" + chat.getPort()).commit();
    }

    @After
    public void closePeers() {
        for (Peer peer : peers) {
            peer.close();
        }
        ((BaseMyApplication) RuntimeEnvironment.getApplication()).getSocket().off();
        ((BaseMyApplication) RuntimeEnvironment.getApplication()).getSocket().close();
    }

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
        Intent open = shadowOf(menu).peekNextStartedActivity();
        ChatActivity chatting = next(menu, ChatActivity.class);
        waitFor(() -> chatting.findViewById(R.id.ll_et).getVisibility() == View.VISIBLE);
        assertEquals("c2", ((TextView) chatting.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) chatting.findViewById(R.id.edit_text)).setText("明天面试几点？");
        chatting.findViewById(R.id.emotion_send).performClick();
        waitFor(() -> peer.last().contains("明天面试几点？"));
        waitFor(() -> row(chatting, 0).findViewById(R.id.chat_item_progress).getVisibility() == View.GONE);

        peer.send("c1", "上午九点");
        waitFor(() -> rows(chatting) == 2);
        assertEquals("上午九点", ((TextView) row(chatting, 1).findViewById(R.id.chat_item_content_text_accept)).getText().toString());
        chatting.findViewById(R.id.iv_back).performClick();
        assertTrue(chatting.isFinishing());

        ActivityController<ChatActivity> again = Robolectric.buildActivity(ChatActivity.class, open).setup();
        waitFor(() -> rows(again.get()) == 2);
        assertEquals("明天面试几点？", ((TextView) row(again.get(), 0).findViewById(R.id.chat_item_content_text)).getText().toString());
        again.pause().stop().destroy();
    }

    Peer peer(String id, String nickname, int type) throws Exception {
        Peer peer = new Peer(chat.getPort(), id, nickname, type);
        peers.add(peer);
        waitFor(() -> peer.token != null);
        return peer;
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return screen;
    }

    static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int rows(ChatActivity chatting) {
        return list(chatting.findViewById(R.id.chat_list)).getAdapter().getItemCount();
    }

    static View row(ChatActivity chatting, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = list(chatting.findViewById(R.id.chat_list)).findViewHolderForAdapterPosition(i);
        return holder != null ? holder.itemView : new View(chatting);
    }
}
