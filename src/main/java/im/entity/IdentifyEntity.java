/*
 * A holder for an IM account's nickname and avatar. It has no setters or constructor, so nothing
 * in this class writes its fields.
 */
package im.entity;

/**
 * IM 账号对应的用户资料（User/getUserInfoWithAccounts.php）
 */
public class IdentifyEntity {
    private String account;
    private String nickname;
    private String avatar;

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
