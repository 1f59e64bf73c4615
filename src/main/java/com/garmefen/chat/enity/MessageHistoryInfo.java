/*
 * One page of message history: a total count plus the list of MessageInfo entries.
 */
package com.garmefen.chat.enity;

import java.util.List;

public class MessageHistoryInfo {
    private int total;
    private List<MessageInfo> lists;

    public int getTotal() {
        return total;
    }

    public List<MessageInfo> getLists() {
        return lists;
    }
}
