/*
 * Read-only holder for a blocked friend's uid, nickname and avatar as parsed from JSON.
 */
package entity;

/**
 * 黑名单中的好友
 */
public class BlackedFriendEntity {

    private String uid;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
