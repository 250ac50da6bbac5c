/*
 * A contact record with read-only profile fields and an optional attached LastMessage. The message
 * getters fall back to "" or 0 when nothing is attached. compareTo uses that time, so sorting puts
 * contacts with recent messages first and those without any last.
 */
package im.entity;

/**
 * 我的联系人（Chat/ContactList.php），account 是对方的 IM 账号
 */
public class MyContacts implements Comparable<MyContacts> {
    private String uid;
    private String account;
    private String nickname;
    private String avatar;
    private String phone;
    private String remark;
    private String agentId;
    private String modelId;
    private boolean invited;

    /**
     * Public and may be null. While it is null, getLastestMessage and getUnReadMessage return ""
     * and getMessageTime returns 0.
     */
    public LastMessage lastMessage;

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getModelId() {
        return modelId;
    }

    public boolean isInvited() {
        return invited;
    }

    public String getLastestMessage() {
        return lastMessage == null || lastMessage.message == null ? "" : lastMessage.message;
    }

    public long getMessageTime() {
        return lastMessage == null ? 0 : lastMessage.time;
    }

    public String getUnReadMessage() {
        return lastMessage == null || lastMessage.unReadMessage == null ? "" : lastMessage.unReadMessage;
    }

    // 最近有消息的联系人排在前面
    @Override
    public int compareTo(MyContacts another) {
        // Descending order. Take this time 200 and another 100: diff is -100, the result is -1,
        // and this contact sorts first. Only the sign of diff is returned, so the long difference
        // is never cast to int.
        long diff = another.getMessageTime() - getMessageTime();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
