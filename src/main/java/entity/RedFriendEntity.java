/*
 * Read-only record of a referred friend: avatar, nickname and registration time, all kept as
 * unparsed Strings.
 */
package entity;

/**
 * 通过我的分享注册的好友
 */
public class RedFriendEntity {

    private String avatar;
    private String nickname;
    private String regtime;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRegtime() {
        return regtime;
    }
}
