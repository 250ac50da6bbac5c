/*
 * An abstract conversation-list entry. It holds identify, name and avatar, and leaves type,
 * last-message summary and time, unread count, marking as read and opening to subclasses.
 * compareTo sorts by last-message time, newest first, so entries with time 0 go to the end.
 */
package im.model;

import android.content.Context;

import com.tencent.TIMConversationType;

/**
 * 会话列表中的一项，最近有消息的排在前面
 */
public abstract class Conversation implements Comparable<Conversation> {
    protected String identify;
    protected String name;
    protected String avatar;

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        // Falls back to identify when no name has been set.
        return name == null ? identify : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public abstract TIMConversationType getType();

    public abstract String getLastMessageSummary();

    /** 最后一条消息的时间（秒），没有消息时为 0 */
    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    /** 打开会话 */
    public abstract void navToDetail(Context context);

    @Override
    public int compareTo(Conversation another) {
        long diff = another.getLastMessageTime() - getLastMessageTime();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
