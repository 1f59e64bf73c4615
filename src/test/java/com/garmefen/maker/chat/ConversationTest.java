package com.garmefen.maker.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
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
import com.garmefen.chat.ui.fragment.ChatFunctionFragment;
import com.garmefen.chat.util.ChatSharedFileUtils;
import com.garmefen.maker.AppTestCase;
import com.xzh.imagepicker.activity.ImagePickerActivity;
import com.xzh.imagepicker.bean.MediaFile;

import org.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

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

    @Test
    public void pictureGoesThroughTheObjectStore() throws Exception {
        Peer peer = peer("c4", "阿伟", 1);
        ChatActivity chatting = open("c3", "c4");
        chatting.findViewById(R.id.emotion_add).performClick();
        idle();
        shadowOf(chatting.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Fragment function = chatting.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatFunctionFragment).findFirst().get();
        function.getView().findViewById(R.id.chat_function_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chatting).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());

        File photo = new File(chatting.getCacheDir(), "photo.jpg");
        byte[] jpeg = jpeg();
        Files.write(photo.toPath(), jpeg);
        MediaFile picked = new MediaFile();
        picked.setPath(photo.getPath());
        ArrayList<MediaFile> items = new ArrayList<>(Collections.singletonList(picked));
        shadowOf(chatting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("selectItems", items));
        waitFor(() -> !peer.last().isEmpty());
        JSONObject content = new JSONObject(peer.last());
        assertEquals(3, peer.received.get(0).getInt("message_type"));
        assertEquals("8", content.getString("width"));
        HttpURLConnection get = (HttpURLConnection) new URL(content.getString("message")).openConnection();
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(jpeg, readAll(in));
        }
        waitFor(() -> row(chatting, 0).findViewById(R.id.chat_item_progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(chatting, 0).findViewById(R.id.chat_item_content_image).getVisibility());
    }

    /** ChatActivity as the chat screens open it, logged in and with its history loaded. */
    static ChatActivity open(String me, String to) {
        Bundle extras = new Bundle();
        extras.putString("to_id", to);
        extras.putString("to_nickname", to);
        extras.putString("user_id", me);
        extras.putString("user_nickname", me);
        extras.putString("user_avatar", "");
        extras.putString("user_type", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtras(extras);
        ChatActivity chatting = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> chatting.findViewById(R.id.ll_et).getVisibility() == View.VISIBLE);
        return chatting;
    }

    static byte[] jpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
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
