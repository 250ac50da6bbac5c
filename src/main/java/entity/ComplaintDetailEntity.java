/*
 * Read-only view of a complaint loaded from JSON. Most values stay the raw strings the server
 * sends; status is an int, photo is a list of image addresses, and reason() turns the reason code
 * into display text.
 */
package entity;

import java.util.List;

/**
 * 申诉详情。status：1 邀请担保人，2 审核中（模特），3 审核中（经纪人），4/5 未通过可重新申诉（模特/经纪人），
 * 6 已撤销，7 经纪人申诉成功，8 申诉成功待填写收款账号，9 已结束
 */
public class ComplaintDetailEntity {

    private String appealId;
    private String userId;//申诉人
    private String announceId;
    private String announceType;//1 模特申诉，2 经纪人申诉
    private String publisher;
    private String address;
    private String workTime;
    private String reason;//1 未付款，2 未足额付款
    private String appealer;
    private String contact;
    private String identify;//身份证号
    private String description;
    private String auditResult;
    /**
     * As an int, a missing status key leaves 0, which matches none of the listed states.
     */
    private int status;
    private List<String> photo;

    public String getAppealId() {
        return appealId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAnnounceId() {
        return announceId;
    }

    public String getAnnounceType() {
        return announceType;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getAddress() {
        return address;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getReason() {
        return reason;
    }

    /**
     * 申诉原因的显示文字
     */
    public String reason() {
        // Maps "1" and "2" to their labels and any other value, including null, to an empty
        // string, so callers can set the result on a view without a null check.
        if ("1".equals(reason)) {
            return "未付款";
        } else if ("2".equals(reason)) {
            return "未足额付款";
        }
        return "";
    }

    public String getAppealer() {
        return appealer;
    }

    public String getContact() {
        return contact;
    }

    public String getIdentify() {
        return identify;
    }

    public String getDescription() {
        return description;
    }

    public String getAuditResult() {
        return auditResult;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Gson leaves the list null when the photo key is absent, so callers check before iterating.
     */
    public List<String> getPhoto() {
        return photo;
    }
}
