/*
 * Carries one attendee of an announcement as parsed from JSON, and exposes a few string flags and
 * the level in typed form.
 */
package entity;

/**
 * 通告的报名者/参与者。status：1 已报名，4 等待模特确认，5 模特已确认，6 已拒绝，7 终选入选
 */
public class AttendentEntity {

    private String agentid;//模特账号ID，邀请替补时作为 modelAccountId 发送
    private String modelId;
    private String avatar;
    private String nickname;
    private String level;
    private int status;
    private String wechat;
    private String isSign;
    private String isComment;
    private String isInvited;
    /**
     * The field is transient, so Gson neither reads nor writes it; it only tracks selection in the
     * UI.
     */
    private transient boolean selected;

    public String getAgentid() {
        return agentid;
    }

    public String getModelId() {
        return modelId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Parses the level string and falls back to 5 when it is null or not an integer: "3" gives 3,
     * while "4.5" or null throws inside the try and leaves 5.
     */
    public int getLevel() {
        int i = 5;
        try {
            i = Integer.valueOf(level);
        } catch (Exception e) {
        }
        return i;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWechat() {
        return wechat;
    }

    /**
     * Each of the three flags is true only for the exact string "1"; null or any other value reads
     * as false.
     */
    public boolean isSign() {
        return "1".equals(isSign);
    }

    public boolean isCommented() {
        return "1".equals(isComment);
    }

    public boolean isInvited() {
        return "1".equals(isInvited);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
