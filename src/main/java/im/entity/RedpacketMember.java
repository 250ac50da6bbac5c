/*
 * A read-only record of one red-packet recipient: avatar, nickname, amount and receive time, all
 * kept as strings.
 */
package im.entity;

/**
 * 抢到红包的人（Announce/RedPacketMemberList.php 的 member）
 */
public class RedpacketMember {
    private String avatar;
    private String nickName;
    private String amount;
    private String recieveTime;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAmount() {
        return amount;
    }

    public String getRecieveTime() {
        return recieveTime;
    }
}
