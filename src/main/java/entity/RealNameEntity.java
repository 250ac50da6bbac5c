/*
 * Read-only record of real-name verification: name, ID code, address, front and back photo, and a
 * payout account (payType, payCode, payNick). Every field is a String with only a getter and no
 * setter, so values can only come in from outside, such as by reflection.
 */
package entity;

/**
 * 实名认证信息；payType 1 支付宝，2 微信
 */
public class RealNameEntity {

    private String realName;
    private String identifyCode;
    private String address;
    private String frontImg;
    private String backImg;
    private String payType;
    private String payCode;
    private String payNick;

    public String getRealName() {
        return realName;
    }

    public String getIdentifyCode() {
        return identifyCode;
    }

    public String getAddress() {
        return address;
    }

    public String getFrontImg() {
        return frontImg;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayNick() {
        return payNick;
    }
}
