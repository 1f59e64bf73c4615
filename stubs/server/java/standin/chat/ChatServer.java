// Stand-in for the chat server the app's socket.io client talks to: users, conversations and messages kept in memory.
package standin.chat;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 客户端发各事件，应答都走 "callback"：{code, msg, event, unique_id, data}，code 0 成功、2001 token无效、5000 其它错误。
 * 发出的消息以 "new_message" 推给接收者已登录的各连接。get_config 给出附带的 ObjectStore 的地址和临时凭证（Base64 的 JSON）。
 * 时间均为毫秒，凭证的 Expiration 为秒。
 */
public class ChatServer {

    private static final int DEFAULT_PORT = 8361;
    private static final String BUCKET = "chat";
    private int stsSeconds = 3600;

    private final int port;
    // 本库的服务停止后不能再启动，恢复联网时换一个新的
    private volatile SocketIOServer server;
    private final ObjectStore store;
    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<UUID, String> sessions = new HashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    // "本人/对方" -> 删除该会话时的最后消息id，之后有新消息才重新列出
    private final Map<String, Integer> removed = new HashMap<>();
    private int lastId;

    private interface Handler {
        Object handle(SocketIOClient client, String me, Map<String, Object> req) throws Exception;
    }

    private static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    private static class User {
        final String id;
        String nickname = "";
        String avatar = "";
        int type;

        User(String id) {
            this.id = id;
        }
    }

    private static class Msg {
        int id;
        String uniqueId, from, to, content;
        int platform, type;
        long time;
        boolean read;
    }

    private ChatServer(int port) throws IOException {
        this.port = port;
        store = ObjectStore.start(0);
        server = listen();
    }

    private SocketIOServer listen() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(config);
        on(server, "login", false, this::login);
        on(server, "user_info", true, this::userInfo);
        on(server, "get_config", true, this::getConfig);
        on(server, "message_history", true, this::messageHistory);
        on(server, "send_message", true, this::sendMessage);
        on(server, "setMsgStatus", true, this::setMsgStatus);
        on(server, "getUserRecordList", true, this::getUserRecordList);
        on(server, "delMsg", true, this::delMsg);
        on(server, "getUserRecordNoReadNum", true, this::getUserRecordNoReadNum);
        server.addDisconnectListener(new DisconnectListener() {
            @Override
            public void onDisconnect(SocketIOClient client) {
                synchronized (ChatServer.this) {
                    sessions.remove(client.getSessionId());
                }
            }
        });
        server.start();
        return server;
    }

    /**
     * @param port 0 = 任一空闲端口（本库不报告实际绑定的端口，故先探得一个空闲端口再绑定）
     */
    public static ChatServer start(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = probe.getLocalPort();
            }
        }
        return new ChatServer(port);
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        server.stop();
        store.stop();
    }

    /**
     * 此后 get_config 发出的临时凭证的有效秒数（默认3600；0 = 发出即过期）
     */
    public synchronized void setStsSeconds(int seconds) {
        stsSeconds = seconds;
    }

    /**
     * 网络中断：断开所有连接并暂停监听，内存中的用户、token和消息保留；goOnline 后客户端自行重连
     */
    public void goOffline() {
        server.stop();
    }

    public void goOnline() {
        server = listen();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("chat.port", DEFAULT_PORT);
        ChatServer chat = start(port);
        System.out.println("chat server on 127.0.0.1:" + chat.getPort() + ", object store on 127.0.0.1:" + chat.store.getPort());
    }

    @SuppressWarnings("unchecked")
    private void on(SocketIOServer server, final String event, final boolean needToken, final Handler handler) {
        server.addEventListener(event, Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map req, AckRequest ack) throws Exception {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("code", 0);
                reply.put("msg", "成功");
                reply.put("event", event);
                reply.put("unique_id", req.get("unique_id") != null ? String.valueOf(req.get("unique_id")) : null);
                synchronized (ChatServer.this) {
                    String me = tokens.get(str(req, "token"));
                    if (needToken && me == null) {
                        reply.put("code", 2001);
                        reply.put("msg", "token无效，请重新登录");
                    } else {
                        if (me != null) {
                            sessions.put(client.getSessionId(), me);
                        }
                        try {
                            reply.put("data", handler.handle(client, me, req));
                        } catch (Refusal e) {
                            reply.put("code", 5000);
                            reply.put("msg", e.getMessage());
                        }
                    }
                }
                client.sendEvent("callback", reply);
            }
        });
    }

    private Object login(SocketIOClient client, String me, Map<String, Object> req) {
        String id = str(req, "user_id");
        User user = user(id);
        users.put(id, user);
        user.nickname = str(req, "user_nickname");
        user.avatar = str(req, "user_avatar");
        user.type = num(req, "user_type", user.type);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        sessions.put(client.getSessionId(), id);
        return Collections.singletonMap("token", token);
    }

    private Object userInfo(SocketIOClient client, String me, Map<String, Object> req) throws Refusal {
        User user = users.get(str(req, "user_id"));
        if (user == null) {
            throw new Refusal("用户不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_id", user.id);
        info.put("third_id", user.id);
        info.put("user_nickname", user.nickname);
        info.put("user_avatar", user.avatar);
        info.put("user_type", user.type);
        return info;
    }

    private Object getConfig(SocketIOClient client, String me, Map<String, Object> req) throws IOException {
        Map<String, Object> credentials = new LinkedHashMap<>();
        credentials.put("AccessKeyId", "STS." + randomHex());
        credentials.put("AccessKeySecret", randomHex());
        credentials.put("SecurityToken", randomHex());
        int expiration = (int) (System.currentTimeMillis() / 1000 + stsSeconds);
        credentials.put("Expiration", expiration);
        store.grant((String) credentials.get("AccessKeyId"), expiration);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("credentials", credentials);
        config.put("endpoint", "http://127.0.0.1:" + store.getPort());
        config.put("bucket", BUCKET);
        return Collections.singletonMap("config", Base64.getEncoder().encodeToString(json.writeValueAsBytes(config)));
    }

    /**
     * 第1页为最近的 page_size 条，页内按时间先后
     */
    private Object messageHistory(SocketIOClient client, String me, Map<String, Object> req) throws IOException {
        String peer = str(req, "to_id");
        List<Msg> between = new ArrayList<>();
        for (Msg m : messages) {
            if (m.from.equals(me) && m.to.equals(peer) || m.from.equals(peer) && m.to.equals(me)) {
                between.add(m);
            }
        }
        int size = num(req, "page_size", 15);
        int end = between.size() - (num(req, "page", 1) - 1) * size;
        List<Map<String, Object>> lists = new ArrayList<>();
        for (int i = Math.max(0, end - size); i < end; i++) {
            Msg m = between.get(i);
            User sender = user(m.from);
            Map<String, Object> row = row(m);
            row.put("unique_id", m.uniqueId);
            row.put("user_id", m.from);
            row.put("send_user_id", m.from);
            row.put("user_nickname", sender.nickname);
            row.put("user_avatar", sender.avatar);
            row.put("user_type", sender.type);
            lists.add(row);
        }
        return page(lists, between.size());
    }

    private Object sendMessage(SocketIOClient client, String me, Map<String, Object> req) {
        Msg m = new Msg();
        m.id = ++lastId;
        m.uniqueId = str(req, "unique_id");
        m.from = me;
        m.to = str(req, "to_id");
        m.platform = num(req, "platform", 2);
        m.type = num(req, "message_type", 1);
        m.content = str(req, "message_content");
        m.time = System.currentTimeMillis();
        messages.add(m);
        User sender = user(me);
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("message_id", m.id);
        push.put("send_user_id", me);
        push.put("user_nickname", sender.nickname);
        push.put("user_avatar", sender.avatar);
        push.put("user_type", sender.type);
        push.put("platform", m.platform);
        push.put("message_type", m.type);
        push.put("message_content", m.content);
        push.put("send_time", m.time);
        push.put("no_read_num", unread(me, m.to));
        for (Map.Entry<UUID, String> session : sessions.entrySet()) {
            SocketIOClient receiver = server.getClient(session.getKey());
            if (session.getValue().equals(m.to) && receiver != null) {
                receiver.sendEvent("new_message", push);
            }
        }
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("message_id", m.id);
        sent.put("send_time", m.time);
        return sent;
    }

    /**
     * from_id：来自此人的；否则 from_user_type：来自此类用户的（0 = 全部）
     */
    private Object setMsgStatus(SocketIOClient client, String me, Map<String, Object> req) {
        String from = str(req, "from_id");
        int fromType = num(req, "from_user_type", 0);
        boolean read = num(req, "is_read", 1) == 1;
        for (Msg m : messages) {
            if (m.to.equals(me) && (from.isEmpty() ? fromType == 0 || user(m.from).type == fromType : m.from.equals(from))) {
                m.read = read;
            }
        }
        return null;
    }

    /**
     * 每个对方一行（最后一条消息），新的在前；user_type 为对方类型，0 = 全部
     */
    private Object getUserRecordList(SocketIOClient client, String me, Map<String, Object> req) throws IOException {
        Map<String, Msg> last = new LinkedHashMap<>();
        for (Msg m : messages) {
            if (m.from.equals(me) || m.to.equals(me)) {
                last.put(m.from.equals(me) ? m.to : m.from, m);
            }
        }
        int type = num(req, "user_type", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Msg> entry : last.entrySet()) {
            User peer = user(entry.getKey());
            Integer cut = removed.get(me + "/" + peer.id);
            if (cut != null && entry.getValue().id <= cut || type != 0 && peer.type != type) {
                continue;
            }
            Map<String, Object> row = row(entry.getValue());
            row.put("user_id", peer.id);
            row.put("user_nickname", peer.nickname);
            row.put("user_avatar", peer.avatar);
            row.put("user_type", peer.type);
            row.put("no_read_num", unread(peer.id, me));
            rows.add(row);
        }
        Collections.sort(rows, (a, b) -> Long.compare((Long) b.get("send_time"), (Long) a.get("send_time")));
        int size = num(req, "page_size", 12);
        int start = (num(req, "page", 1) - 1) * size;
        return page(rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size())), rows.size());
    }

    private Object delMsg(SocketIOClient client, String me, Map<String, Object> req) {
        removed.put(me + "/" + str(req, "from_id"), lastId);
        return null;
    }

    private Object getUserRecordNoReadNum(SocketIOClient client, String me, Map<String, Object> req) {
        int business = 0, consumer = 0, all = 0;
        for (Msg m : messages) {
            if (m.to.equals(me) && !m.read) {
                all++;
                if (user(m.from).type == 2) {
                    business++;
                } else if (user(m.from).type == 1) {
                    consumer++;
                }
            }
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("no_read_num", all);
        counts.put("business_no_read_num", business);
        counts.put("consumer_no_read_num", consumer);
        return counts;
    }

    private Map<String, Object> row(Msg m) throws IOException {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("message_id", m.id);
        row.put("platform", m.platform);
        row.put("message_type", m.type);
        row.put("message_content", json.readValue(m.content, Map.class));
        row.put("send_time", m.time);
        return row;
    }

    private static Map<String, Object> page(List<Map<String, Object>> lists, int total) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("lists", lists);
        page.put("total", total);
        return page;
    }

    private int unread(String from, String to) {
        int n = 0;
        for (Msg m : messages) {
            if (m.from.equals(from) && m.to.equals(to) && !m.read) {
                n++;
            }
        }
        return n;
    }

    /**
     * 未登录过的用户：昵称、头像为空，类型 0
     */
    private User user(String id) {
        User user = users.get(id);
        return user != null ? user : new User(id);
    }

    private static String str(Map<?, ?> req, String key) {
        Object value = req.get(key);
        return value != null ? String.valueOf(value) : "";
    }

    private static int num(Map<?, ?> req, String key, int empty) {
        String value = str(req, key);
        return value.isEmpty() ? empty : Integer.parseInt(value);
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
