/*
 * A conversation entry backed by a TIM conversation. It reads the last message, unread count and
 * read state from the SDK on every call instead of caching them. A C2C conversation with peer
 * "admin" is reported as System, named "系统消息" and opens the system message page. Every other
 * conversation opens the chat page.
 */
package im.model;

import android.content.Context;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import im.pager.ChatActivity;
import im.pager.SystemMessagesActivity;

import java.util.List;

/**
 * 单聊、群聊会话；与 admin 的单聊是系统消息
 */
public class NomalConversation extends Conversation {
    private TIMConversation conversation;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        identify = conversation.getPeer();
        // getType compares identify with "admin", so identify must be assigned before this check.
        if (getType() == TIMConversationType.System) {
            name = "系统消息";
        }
    }

    @Override
    public TIMConversationType getType() {
        if (conversation.getType() == TIMConversationType.C2C && "admin".equals(identify)) {
            return TIMConversationType.System;
        }
        return conversation.getType();
    }

    private TIMMessage lastMessage() {
        List<TIMMessage> last = conversation.getLastMsgs(1);
        // Null when the conversation has no messages. The two callers turn that into "" and time
        // 0.
        return last.isEmpty() ? null : last.get(0);
    }

    @Override
    public String getLastMessageSummary() {
        // Empty messages also yield null from MessageFactory and give "".
        Message message = MessageFactory.getMessage(lastMessage());
        return message == null ? "" : message.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        TIMMessage message = lastMessage();
        return message == null ? 0 : message.timestamp();
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        conversation.setReadMessage();
    }

    @Override
    public void navToDetail(Context context) {
        TIMConversationType type = getType();
        if (type == TIMConversationType.System) {
            SystemMessagesActivity.navToSystemMessage(context, identify);
            return;
        }
        // 只知道群号、未定类型的会话按群聊打开
        if (type == TIMConversationType.Invalid) {
            type = TIMConversationType.Group;
        }
        // getName falls back to the peer id when no name was set, so the chat title is never null
        // for a non-null peer.
        ChatActivity.navToChat(context, identify, getName(), type);
    }
}
