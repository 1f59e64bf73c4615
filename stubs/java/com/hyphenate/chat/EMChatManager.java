// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; conversations of each user, keyed by the other side.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    /** 用户 -> (对方 -> 会话) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    /** 当前用户与 id 的会话，没有时为 null */
    public EMConversation getConversation(String id) {
        Map<String, EMConversation> mine = conversations.get(EMClient.getInstance().getCurrentUser());
        return mine == null ? null : mine.get(id);
    }

    /** 会话本就都在内存中 */
    public void loadAllConversations() {
    }

    /** 本机只有当前用户在线，不会实时收到别人的消息，监听者无事可报 */
    public void addMessageListener(EMMessageListener listener) {
    }

    public void removeMessageListener(EMMessageListener listener) {
    }

    /** 本机即服务器：消息存入双方的会话（图片就存在本地路径上），随即报告发送成功 */
    public void sendMessage(EMMessage message) {
        String from = EMClient.getInstance().getCurrentUser();
        if (from == null) {
            message.callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        if (message.getBody() instanceof EMImageMessageBody) {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            body.remoteUrl = body.localUrl;
        }
        conversation(from, message.to).messages.add(message);
        if (!message.to.equals(from)) {
            conversation(message.to, from).messages.add(message);
        }
        // The callback runs on the caller's thread before sendMessage returns; the Easemob SDK
        // sends in the background and calls back later from a worker thread.
        message.callback.onSuccess();
    }

    private EMConversation conversation(String user, String peer) {
        Map<String, EMConversation> mine = conversations.get(user);
        if (mine == null) {
            mine = new HashMap<>();
            conversations.put(user, mine);
        }
        EMConversation conversation = mine.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            mine.put(peer, conversation);
        }
        return conversation;
    }
}
