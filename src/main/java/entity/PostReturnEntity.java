/*
 * Holds a single announcement id with a plain getter and setter.
 */
package entity;

public class PostReturnEntity {

    private String announceId;

    public String getAnnounceId() {
        return announceId;
    }

    public void setAnnounceId(String announceId) {
        this.announceId = announceId;
    }
}
