/*
 * Collects the fields of a model's complaint form through plain setters and hands them back
 * through getters. It does no validation or conversion, so every value stays null until a screen
 * sets it.
 */
package entity;

import java.util.List;

/**
 * 模特申诉表单，由 NetRequest.modelComplaint/reComplaint 逐项发送；imgUrls 只上传第一张
 */
public class ComplaintEntity {

    /**
     * announceId and announceNum are separate strings, and nothing here keeps them consistent with
     * each other.
     */
    private String announceId;
    private String announceNum;
    private String publisher;
    private String type;
    private String address;
    private String workDate;
    /**
     * The reason stays a raw string; this class has no method that turns it into display text.
     */
    private String reason;
    private String appealer;
    private String contact;
    /**
     * The card number is kept as entered, with no format check here.
     */
    private String cardId;
    private String description;
    private List<String> imgUrls;

    public String getAnnounceId() {
        return announceId;
    }

    public void setAnnounceId(String announceId) {
        this.announceId = announceId;
    }

    public String getAnnounceNum() {
        return announceNum;
    }

    public void setAnnounceNum(String announceNum) {
        this.announceNum = announceNum;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAppealer() {
        return appealer;
    }

    public void setAppealer(String appealer) {
        this.appealer = appealer;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this form.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
