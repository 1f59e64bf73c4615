/*
 * Base for the chat tests. It starts one chat server per test class on a free port, lets each
 * test's peers join on their own sockets, and points the app's socket at the server through the
 * socket_url preference. Opened ChatActivity controllers and peers are tracked so the After method
 * can tear them down, and it then detaches and closes the app's shared socket. Helpers open chat
 * screens, follow started intents, feed a generated JPEG through the image picker's result, and
 * read message rows and their sent state from the chat list.
 */
package com.garmefen.maker.chat;

import static org.junit.Assert.assertEquals;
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

import com.garmefen.chat.R;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.ui.activity.ChatActivity;
import com.garmefen.chat.ui.fragment.ChatFunctionFragment;
import com.garmefen.chat.util.ChatSharedFileUtils;
import com.garmefen.maker.AppTestCase;
import com.xzh.imagepicker.activity.ImagePickerActivity;
import com.xzh.imagepicker.bean.MediaFile;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import standin.chat.ChatServer;

/** Chat screens against the chat server stand-in (started per class), with peers on their own sockets. */
abstract class ChatTestCase extends AppTestCase {

    /**
     * Set once in startChat and shared by every test of the class.
     */
    static ChatServer chat;
    private final List<Peer> peers = new ArrayList<>();
    /**
     * Static because the static open methods register controllers here.
     */
    private static final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

    @BeforeClass
    public static void startChat() throws Exception {
        // Port 0 lets the server choose a free port. getPort then reports it to the app and the
        // peers.
        chat = ChatServer.start(0);
    }

    @AfterClass
    public static void stopChat() {
        chat.stop();
    }

    /** The chat prefs singleton outlives the test; the socket address is the app's socket_url setting. */
    @Before
    public void pointAtChat() {
        // Clears stored chat user info so one test's login does not carry into the next.
        ChatSharedFileUtils.getInstance(RuntimeEnvironment.getApplication()).removeAllUserInfo();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("socket_url", "http://127.0.0.1:" + chat.getPort()).commit();
    }

    /** An open chat stays registered on the process-wide EventBus until destroyed. */
    @After
    public void closeSockets() {
        for (ActivityController<ChatActivity> controller : chats) {
            // Each controller is taken through pause, stop and destroy in the order the lifecycle
            // requires.
            controller.pause().stop().destroy();
        }
        chats.clear();
        for (Peer peer : peers) {
            peer.close();
        }
        ((BaseMyApplication) RuntimeEnvironment.getApplication()).getSocket().off();
        ((BaseMyApplication) RuntimeEnvironment.getApplication()).getSocket().close();
    }

    Peer peer(String id, String nickname, int type) throws Exception {
        Peer peer = new Peer(chat.getPort(), id, nickname, type);
        peers.add(peer);
        // Returns only once the server has issued the peer its token.
        waitFor(() -> peer.token != null);
        return peer;
    }

    /** ChatActivity as the chat screens open it, logged in and with its history loaded. */
    static ChatActivity open(String me, String to) {
        Bundle extras = new Bundle();
        // The nickname extras simply repeat the ids, and user_type is always "1".
        extras.putString("to_id", to);
        extras.putString("to_nickname", to);
        extras.putString("user_id", me);
        extras.putString("user_nickname", me);
        extras.putString("user_avatar", "");
        extras.putString("user_type", "1");
        return open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtras(extras));
    }

    static ChatActivity open(Intent intent) {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chats.add(controller);
        ChatActivity chatting = controller.get();
        // The input bar turns visible once login and history loading are done, per the comment
        // above.
        waitFor(() -> chatting.findViewById(R.id.ll_et).getVisibility() == View.VISIBLE);
        return chatting;
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Fails with a NullPointerException if no activity was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the expected screen from the very intent that was started, so it sees the same
        // extras.
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return screen;
    }

    /** Picks a new picture in the chat's function page, as the image picker returns it; gives its bytes. */
    static byte[] pickPicture(ChatActivity chatting) throws IOException {
        // Opens the function page first. The read permission is granted before the photo button,
        // so the picker is started directly.
        chatting.findViewById(R.id.emotion_add).performClick();
        idle();
        shadowOf(chatting.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        function(chatting).findViewById(R.id.chat_function_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chatting).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The nanoTime name keeps successive picks in one test from reusing a file.
        File photo = new File(chatting.getCacheDir(), System.nanoTime() + ".jpg");
        byte[] jpeg = jpeg(photo);
        MediaFile picked = new MediaFile();
        picked.setPath(photo.getPath());
        ArrayList<MediaFile> items = new ArrayList<>(Collections.singletonList(picked));
        // Returns the picker's result as a selectItems list holding one MediaFile that points at
        // the written file.
        shadowOf(chatting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("selectItems", items));
        return jpeg;
    }

    /** The chat's function page (pictures, camera). */
    static View function(ChatActivity chatting) {
        // get() throws if the function fragment is not attached.
        Fragment function = chatting.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatFunctionFragment).findFirst().get();
        return function.getView();
    }

    /** Writes a small picture to the file, as a gallery or camera leaves it. */
    static byte[] jpeg(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8×8 RGB image, so the picture message reports a width of 8.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        Files.write(file.toPath(), out.toByteArray());
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null if there is none.
     */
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
        // chat_list need not be the RecyclerView itself, so list searches inside it.
        return list(chatting.findViewById(R.id.chat_list)).getAdapter().getItemCount();
    }

    /** The view of message row i after the next frame (a blank view while not laid out). */
    static View row(ChatActivity chatting, int i) {
        // Advancing the main looper 20 ms lets a pending layout pass bind the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = list(chatting.findViewById(R.id.chat_list)).findViewHolderForAdapterPosition(i);
        return holder != null ? holder.itemView : new View(chatting);
    }

    static boolean sent(ChatActivity chatting, int i) {
        // A row counts as sent when its progress view exists and is hidden. A blank view has no
        // progress view, so it gives false.
        return row(chatting, i).findViewById(R.id.chat_item_progress) != null
                && row(chatting, i).findViewById(R.id.chat_item_progress).getVisibility() == View.GONE;
    }
}
