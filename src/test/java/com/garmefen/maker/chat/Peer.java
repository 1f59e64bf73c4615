/*
 * Drives one socket.io client as a chat user for tests: on every connect it emits login, and the
 * server's replies arrive on a background thread into fields that the test thread polls. A login
 * "callback" fills token, which send and askHistory put in each request, so those calls mean
 * something only after that reply has come. A history reply fills history, and each "new_message"
 * is appended to received.
 */
package com.garmefen.maker.chat;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The other side of a conversation: a second socket.io client logged in to the chat stand-in. */
final class Peer {

    final String id;
    final Socket socket;
    final List<JSONObject> received = new CopyOnWriteArrayList<>();
    volatile String token;
    volatile JSONObject history;

    Peer(int port, String id, String nickname, int type) throws Exception {
        this.id = id;
        IO.Options options = new IO.Options();
        // forceNew gives each Peer its own connection instead of sharing one with other clients of
        // the same address, so two peers stay separate users.
        options.forceNew = true;
        socket = IO.socket("http://127.0.0.1:" + port, options);
        socket.on("new_message", args -> received.add((JSONObject) args[0]));
        socket.on("callback", args -> {
            JSONObject reply = (JSONObject) args[0];
            if ("login".equals(reply.optString("event"))) {
                token = reply.optJSONObject("data").optString("token");
            } else if ("message_history".equals(reply.optString("event"))) {
                history = reply.optJSONObject("data");
            }
        });
        // 重连后以登录恢复本连接与用户的对应
        socket.on(Socket.EVENT_CONNECT, args -> {
            try {
                socket.emit("login", new JSONObject().put("user_id", id).put("user_nickname", nickname).put("user_type", type));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        socket.connect();
    }

    void send(String to, String text) throws Exception {
        socket.emit("send_message", new JSONObject().put("token", token).put("to_id", to).put("unique_id", System.nanoTime() + "")
                .put("message_type", 1).put("platform", 2).put("message_content", new JSONObject().put("message", text).toString()));
    }

    /** Asks for the history with another user; it arrives in history. */
    void askHistory(String with) throws Exception {
        // Cleared first so a test can wait for it to become non-null and know the reply belongs to
        // this request.
        history = null;
        socket.emit("message_history", new JSONObject().put("token", token).put("to_id", with).put("page", 1).put("page_size", 15));
    }

    /** The content of the last message received, or "" */
    String last() {
        return received.isEmpty() ? "" : received.get(received.size() - 1).optString("message_content");
    }

    void close() {
        // Removing the listeners first stops late events from adding to received or overwriting
        // token and history.
        socket.off();
        socket.close();
    }
}
