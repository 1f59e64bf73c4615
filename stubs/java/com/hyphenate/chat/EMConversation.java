// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; the messages with one other user, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    final List<EMMessage> messages = new ArrayList<>();

    /** 消息都在内存中，全部返回 */
    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** startMsgId 之前的至多 pageSize 条，旧的在前；找不到该消息时为空 */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(startMsgId)) {
                end = i;
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    /** 不记未读数，无事可做 */
    public void markAllMessagesAsRead() {
    }
}
