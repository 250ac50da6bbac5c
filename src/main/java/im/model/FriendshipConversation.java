/*
 * Friend requests shown as one conversation entry. It holds the latest request item and an unread
 * count that callers set and readAllMessage clears. It reports itself as a System conversation and
 * always gives time 0.
 */
package im.model;

import android.content.Context;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendFutureItem;

/**
 * 好友请求，作为一个会话显示
 */
public class FriendshipConversation extends Conversation {
    private TIMFriendFutureItem lastMessage;
    private long unreadCount;

    public FriendshipConversation(TIMFriendFutureItem message) {
        lastMessage = message;
        // An empty identify and a fixed name mean getName never falls back to the id.
        identify = "";
        name = "新朋友";
    }

    public void setLastMessage(TIMFriendFutureItem message) {
        lastMessage = message;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public TIMConversationType getType() {
        return TIMConversationType.System;
    }

    @Override
    public String getLastMessageSummary() {
        return lastMessage == null ? "" : "好友请求";
    }

    @Override
    public long getLastMessageTime() {
        // Always 0, so under Conversation.compareTo this entry sorts after every entry that has a
        // message time.
        return 0;
    }

    @Override
    public long getUnreadNum() {
        return unreadCount;
    }

    @Override
    public void readAllMessage() {
        unreadCount = 0;
    }

    // 应用里没有好友请求页面
    @Override
    public void navToDetail(Context context) {
    }
}
