/*
 * Holds an agent's profile as Gson reads it from JSON: the announcement list, announcement count,
 * avatar, comment count, rating, account and nickname, each bound to a key through SerializedName.
 * The rating and comment count getters replace a missing or non-numeric server value with a
 * default, so display code always gets a string of digits. The other getters return their fields
 * as they are, which may be null.
 */
package entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HunterProfileEntity {

    @SerializedName("announce")
    private List<HunterDetailAnnounceEntity> announces;
    @SerializedName("announceNum")
    private String announceNum;
    @SerializedName("avatar")
    private String avatarUrl;
    @SerializedName("commentnum")
    private String numberOfComments;
    @SerializedName("level")
    private String stars;

    @SerializedName("account")
    private String account;//经纪人账户,电话号码

    @SerializedName("nickname")
    private String nickname;

    public String getAnnounceNum() {
        return announceNum;
    }

    public void setAnnounceNum(String announceNum) {
        this.announceNum = announceNum;
    }

    /**
     * Returns "5" when level is null, empty or has any non-digit character, such as "4.5" or "-1".
     * Otherwise it returns the raw string, so "3" comes back as "3".
     */
    public String getStars() {
        if (TextUtils.isEmpty(stars) || !TextUtils.isDigitsOnly(stars)) return String.valueOf(5);
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    /**
     * Uses the same guard as getStars but falls back to "0", so "12" passes through while "" or
     * "1k" becomes "0".
     */
    public String getNumberOfComments() {
        if (TextUtils.isEmpty(numberOfComments) || !TextUtils.isDigitsOnly(numberOfComments)) {
            return String.valueOf(0);
        }
        return numberOfComments;
    }

    public void setNumberOfComments(String numberOfComments) {
        this.numberOfComments = numberOfComments;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<HunterDetailAnnounceEntity> getAnnounces() {
        return announces;
    }

    public void setAnnounces(List<HunterDetailAnnounceEntity> announces) {
        this.announces = announces;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
