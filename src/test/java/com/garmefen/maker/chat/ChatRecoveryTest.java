/*
 * Checks that the chat screen recovers from a dropped connection and from expired storage
 * credentials. The first test sends while the server is offline, then expects the message to leave
 * once the socket reconnects and to appear in the peer's history. The second first makes issued
 * credentials last zero seconds, so the upload fails, and then restores a one-hour lifetime. The
 * finally blocks put the shared server back to normal even when an assertion fails, because later
 * tests in the class use the same server.
 */
package com.garmefen.maker.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garmefen.chat.R;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.ui.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.socket.client.Socket;

/** What the chat rests on when the connection or the storage credentials fail. */
public class ChatRecoveryTest extends ChatTestCase {

    @Test
    public void messageWrittenDuringADropIsSentAfterReconnecting() throws Exception {
        Peer peer = peer("r2", "小红", 2);
        ChatActivity chatting = open("r1", "r2");
        Socket socket = ((BaseMyApplication) chatting.getApplication()).getSocket();
        chat.goOffline();
        try {
            // The sleep and idle let the app notice the drop before the message is written.
            waitFor(() -> !socket.connected());
            Thread.sleep(200);
            idle();
            ((EditText) chatting.findViewById(R.id.edit_text)).setText("刚才断网了");
            chatting.findViewById(R.id.emotion_send).performClick();
            Thread.sleep(500);
            idle();
            // Row 0 still shows its progress, and the peer has received nothing.
            assertFalse(sent(chatting, 0));
            assertTrue(peer.received.isEmpty());
        } finally {
            chat.goOnline();
        }
        // Once back online, the queued message goes out and row 0's progress is hidden.
        waitFor(() -> sent(chatting, 0));
        peer.askHistory("r1");
        waitFor(() -> peer.history != null);
        assertTrue(peer.history.toString().contains("刚才断网了"));
        // Reconnecting shows the connect toast.
        assertEquals(chatting.getString(R.string.connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredStorageCredentialsAreRenewedBeforeTheUpload() throws Exception {
        Peer peer = peer("r4", "阿伟", 1);
        chat.setStsSeconds(0);
        try {
            ChatActivity chatting = open("r3", "r4");
            // 续上的凭证仍已过期：对象存储拒收
            pickPicture(chatting);
            waitFor(() -> "发送失败，请检查网络状态后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(peer.received.isEmpty());

            chat.setStsSeconds(3600);
            pickPicture(chatting);
            waitFor(() -> !peer.last().isEmpty());
            // Type 3 marks a picture message.
            assertEquals(3, peer.received.get(0).getInt("message_type"));
            waitFor(() -> sent(chatting, 1));
        } finally {
            chat.setStsSeconds(3600);
        }
    }
}
