/*
 * Read-only record of one sign-in day, with isSigned turning the String flag isSign into a
 * boolean.
 */
package entity;

/**
 * 签到日：type 1 星币，2 礼品（抽奖），3 流量
 */
public class SignEntity {

    private String id;
    private String day;
    private String name;
    private String type;
    private String isSign;

    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Only the exact text "1" is true; null and any other text give false.
     */
    public boolean isSigned() {
        return "1".equals(isSign);
    }
}
