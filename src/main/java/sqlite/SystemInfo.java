package sqlite;

/**
 * 一条未读系统消息：账号（手机号，即 IM 账号）和消息 id。
 */
public class SystemInfo {

    private String account;
    private String msgId;

    public SystemInfo(String account, String msgId) {
        this.account = account;
        this.msgId = msgId;
    }

    public String getAccount() {
        return account;
    }

    public String getMsgId() {
        return msgId;
    }
}
