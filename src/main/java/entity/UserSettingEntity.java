/*
 * Holds three message notification flags as public fields, set together by the constructor or one
 * at a time by chaining setters.
 */
package entity;

public class UserSettingEntity {
    public boolean newMessageNotification;
    public boolean newMessageVoice;
    public boolean newMessageVibrate;

    public UserSettingEntity(boolean newMessageNotification, boolean newMessageVoice, boolean newMessageVibrate) {
        this.newMessageNotification = newMessageNotification;
        this.newMessageVoice = newMessageVoice;
        this.newMessageVibrate = newMessageVibrate;
    }

    /**
     * Each setter returns this, so calls can be chained, as in
     * settings.setNewMessageVoice(false).setNewMessageVibrate(true).
     */
    public UserSettingEntity setNewMessageNotification(boolean newMessageNotification) {
        this.newMessageNotification = newMessageNotification;
        return this;
    }

    public UserSettingEntity setNewMessageVoice(boolean newMessageVoice) {
        this.newMessageVoice = newMessageVoice;
        return this;
    }

    public UserSettingEntity setNewMessageVibrate(boolean newMessageVibrate) {
        this.newMessageVibrate = newMessageVibrate;
        return this;
    }

}
