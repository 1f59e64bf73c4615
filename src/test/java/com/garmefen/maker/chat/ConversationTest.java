/*
 * Runs conversations end to end through the chat module's screens against the chat server. It
 * covers logging in through the module's own entry, sending text with an emoji, receiving replies
 * and reloading history, and sending pictures from the gallery and the camera through the object
 * store. It also covers the app's message centre, a job detail's chat button, and the merchant
 * message list. Peers act as the other side and record each message they receive. member fills the
 * app's login prefs for screens that take the chat user from the app.
 */
package com.garmefen.maker.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garmefen.chat.R;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.ui.activity.CameraActivity;
import com.garmefen.chat.ui.activity.ChatActivity;
import com.garmefen.chat.ui.activity.LoginActivity;
import com.garmefen.chat.ui.activity.MessageActivity;
import com.garmefen.maker.activity.JobDetailActivity;
import com.garmefen.maker.activity.MessageListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/** Conversations through the chat module's screens: log in, talk to a peer, history, pictures. */
public class ConversationTest extends ChatTestCase {

    @Test
    public void ownEntryLogsInTalksToPeerAndLoadsHistory() throws Exception {
        Peer peer = peer("c2", "小红", 2);
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_from_id)).setText("c1");
        ((EditText) login.findViewById(R.id.user_nickname)).setText("小明");
        ((EditText) login.findViewById(R.id.et_to_id)).setText("c2");
        // The test waits for the socket to connect before logging in.
        waitFor(() -> ((BaseMyApplication) login.getApplication()).getSocket().connected());
        login.findViewById(R.id.bt_login).performClick();
        // Login finishes its screen and starts the menu.
        waitFor(login::isFinishing);
        MessageActivity menu = next(login, MessageActivity.class);

        menu.findViewById(R.id.tv_online_message).performClick();
        // The intent is kept by peeking, so the same chat can be reopened later to check the
        // loaded history.
        Intent intent = shadowOf(menu).peekNextStartedActivity();
        ChatActivity chatting = open(shadowOf(menu).getNextStartedActivity());
        assertEquals("c2", ((TextView) chatting.findViewById(R.id.tv_title)).getText().toString());
        chatting.findViewById(R.id.emotion_button).performClick();
        idle();
        ((GridView) ((ViewPager) chatting.findViewById(R.id.vpEmotion)).getChildAt(0)).performItemClick(null, 0, 0);
        ((EditText) chatting.findViewById(R.id.edit_text)).append("明天面试几点？");
        // The first emoji cell was inserted before the text, so the peer receives the emoji as a
        // prefix.
        chatting.findViewById(R.id.emotion_send).performClick();
        waitFor(() -> peer.last().contains("😀明天面试几点？"));
        waitFor(() -> sent(chatting, 0));

        peer.send("c1", "上午九点");
        // The peer's reply becomes the second row.
        waitFor(() -> rows(chatting) == 2);
        assertEquals("上午九点", ((TextView) row(chatting, 1).findViewById(R.id.chat_item_content_text_accept)).getText().toString());
        chatting.findViewById(R.id.iv_back).performClick();
        assertTrue(chatting.isFinishing());

        // A fresh screen from the same intent loads both messages from history, with the sender's
        // own message first.
        ChatActivity again = open(intent);
        waitFor(() -> rows(again) == 2);
        assertEquals("😀明天面试几点？", ((TextView) row(again, 0).findViewById(R.id.chat_item_content_text)).getText().toString());
    }

    @Test
    public void pictureGoesThroughTheObjectStore() throws Exception {
        Peer peer = peer("c4", "阿伟", 1);
        ChatActivity chatting = open("c3", "c4");
        byte[] jpeg = pickPicture(chatting);
        waitFor(() -> !peer.last().isEmpty());
        assertEquals(3, peer.received.get(0).getInt("message_type"));
        // A picture message's content is JSON carrying the width and the object's URL.
        JSONObject content = new JSONObject(peer.last());
        assertEquals("8", content.getString("width"));
        // Downloading from the URL and comparing bytes shows the upload was stored unchanged.
        try (InputStream in = new URL(content.getString("message")).openStream()) {
            assertArrayEquals(jpeg, readAll(in));
        }
        waitFor(() -> sent(chatting, 0));
        assertEquals(View.VISIBLE, row(chatting, 0).findViewById(R.id.chat_item_content_image).getVisibility());

        // 拍照
        shadowOf(chatting.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The camera path needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        function(chatting).findViewById(R.id.chat_function_photograph).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(chatting).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, capture.intent).setup().get();
        camera.findViewById(R.id.tvPhoto).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG is written under the name in the output URI, in the external cache if there is
        // one and otherwise in the cache.
        File dir = camera.getExternalCacheDir() != null ? camera.getExternalCacheDir() : camera.getCacheDir();
        jpeg(new File(dir, output.getLastPathSegment()));
        // The capture result finishes the camera screen. Its own result is then passed back to the
        // chat by hand.
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        shadowOf(chatting).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The camera picture arrives as the peer's second message, also of type 3.
        waitFor(() -> peer.received.size() == 2);
        assertEquals(3, peer.received.get(1).getInt("message_type"));
    }

    @Test
    public void messageCentreListsConversationsAndOpensThem() throws Exception {
        // The logged-in app user is member 50001.
        member("50001");
        Peer hr = peer("9102", "江城数字传媒", 2);
        Peer mate = peer("50002", "阿伟", 1);
        hr.send("50001", "欢迎投递");
        // The short pause keeps the two messages' times distinct, so the later one sorts first.
        Thread.sleep(5);
        mate.send("50001", "一起去招聘会吗");
        MessageListActivity centre = start(MessageListActivity.class);
        RecyclerView list = centre.findViewById(com.garmefen.maker.R.id.mEasyRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The most recent conversation is at the top.
        assertEquals("阿伟", text(list, 0, R.id.tv_user_nickname));

        hr.send("50001", "请带上简历");
        // A new message moves that conversation back to the top with two unread messages.
        waitFor(() -> "江城数字传媒".equals(text(list, 0, R.id.tv_user_nickname)));
        assertEquals("2", text(list, 0, R.id.tv_no_read_num));
        assertEquals("请带上简历", text(list, 0, R.id.tv_message));
        // The row starts the chat for a result, so the centre can refresh when the chat returns.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals("9102", opened.intent.getStringExtra("to_id"));
        ChatActivity chatting = open(opened.intent);
        waitFor(() -> rows(chatting) == 2);
        chatting.findViewById(R.id.iv_back).performClick();
        // Passing the chat's result back brings the conversation back to the top with its unread
        // badge hidden.
        shadowOf(centre).receiveResult(opened.intent, shadowOf(chatting).getResultCode(), shadowOf(chatting).getResultIntent());
        waitFor(() -> "江城数字传媒".equals(text(list, 0, R.id.tv_user_nickname))
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_no_read_num).getVisibility() == View.GONE);
    }

    @Test
    public void jobDetailOpensAChatWithTheCompany() throws Exception {
        member("50003");
        Peer hr = peer("9002", "江城数字传媒", 2);
        // The job detail loads job "2" from the value extra.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class).putExtra("value", "2");
        JobDetailActivity job = Robolectric.buildActivity(JobDetailActivity.class, detail).setup().get();
        waitFor(() -> !((TextView) job.findViewById(com.garmefen.maker.R.id.tvJobName)).getText().toString().isEmpty());
        job.findViewById(com.garmefen.maker.R.id.btnChat).performClick();
        ChatActivity chatting = open(shadowOf(job).getNextStartedActivity());
        ((EditText) chatting.findViewById(R.id.edit_text)).setText("您好，岗位还招人吗？");
        chatting.findViewById(R.id.emotion_send).performClick();
        waitFor(() -> hr.last().contains("您好，岗位还招人吗？"));
        // Messages sent from the job chat carry platform 3 and the member id as the sender.
        assertEquals("3", String.valueOf(hr.received.get(0).getInt("platform")));
        assertEquals("50003", hr.received.get(0).getString("send_user_id"));
    }

    @Test
    public void merchantListIsMarkedReadAndLosesADeletedConversation() throws Exception {
        Peer shop = peer("m2", "文具店", 2);
        Peer user = peer("m3", "阿伟", 1);
        shop.send("m1", "您的订单已发货");
        user.send("m1", "在吗");
        Bundle extras = new Bundle();
        // 消息中心的“商家消息”
        extras.putInt("type", 2);
        extras.putString("user_id", "m1");
        extras.putString("user_nickname", "小明");
        extras.putString("user_avatar", "");
        extras.putString("user_type", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.garmefen.chat.ui.activity.MessageListActivity.class);
        com.garmefen.chat.ui.activity.MessageListActivity merchants = Robolectric.buildActivity(
                com.garmefen.chat.ui.activity.MessageListActivity.class, intent.putExtras(extras)).setup().get();
        RecyclerView list = merchants.findViewById(R.id.mEasyRecyclerView);
        waitFor(() -> "1".equals(text(list, 0, R.id.tv_no_read_num)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("文具店", text(list, 0, R.id.tv_user_nickname));

        // The exit action marks everything read, which hides the unread badge.
        merchants.findViewById(R.id.tv_exit).performClick();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_no_read_num).getVisibility() == View.GONE);
        // Deleting the only conversation empties the list, and the error page is shown.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> merchants.findViewById(R.id.errorPage).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A logged-in student who is also a mall member (the chat's user). */
    private static void member(String memberId) {
        prefs().putString("studentId", "10001");
        prefs().putString("token", "a3f1c9e07b2d4e58");
        prefs().putBoolean("isLogin", true);
        prefs().putInt("login_statue", 1);
        prefs().putString("shop_member_id", memberId);
        prefs().putString("member_nickname", "小明");
    }

    private static String text(RecyclerView list, int i, int id) {
        // Returns null when row i is not laid out after the 20 ms advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
