/*
 * Holds a lighter role summary for lists, with fields matched by name. Its people, height and
 * payment getters return formatted display strings rather than the raw values, and other getters
 * return fields unchanged.
 */
package entity;

import android.text.TextUtils;

import config.Config;

public class JobInListEntity {

    private String people;//所需人数

    private String gender;//0-性别不限，1-男 2-女

    private String heightMin;

    private String heightMax;

    private String parentJobName;

    private String payment;//薪酬

    private String paymentUnit;//0-自报价，1-千/天 2-百/天 3-十/天 4-千/场 5-百/场 6-十/场

    public String getPaymentUnit() {
        return paymentUnit;
    }

    public void setPaymentUnit(String paymentUnit) {
        this.paymentUnit = paymentUnit;
    }

    public String getHeightMin() {
        return heightMin;
    }

    public void setHeightMin(String heightMin) {
        this.heightMin = heightMin;
    }

    public String getHeightMax() {
        return heightMax;
    }

    public void setHeightMax(String heightMax) {
        this.heightMax = heightMax;
    }

    public String getParentJobName() {
        return parentJobName;
    }

    public void setParentJobName(String parentJobName) {
        this.parentJobName = parentJobName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns "-" for null, empty or "0", and otherwise appends "人", so "4" gives "4人".
     */
    public String getPeople() {//所需人数
        if (TextUtils.isEmpty(people) || "0".equals(people)) {
            return "-";
        } else {
            return people + "人";
        }
    }

    public void setPeople(String people) {//所需人数
        this.people = people;
    }

    /**
     * Returns "无要求" when no minimum is set or the minimum equals the maximum. Otherwise it gives a
     * range, so "160" and "175" become "160-175cm".
     */
    public String getHeight() {
        if (TextUtils.isEmpty(heightMin)) {
            return "无要求";
        } else if (heightMin.equals(heightMax)) {
            return "无要求";
        } else {
            return heightMin + "-" + heightMax + "cm";
        }
    }

    /**
     * Sets only the minimum; the maximum has its own setter, setHeightMax.
     */
    public void setHeight(String height) {
        this.heightMin = height;
    }

    /**
     * A failed parse of paymentUnit, including null, leaves index 0. Unlike JobEntity.getPayment,
     * the amount is compared as text, so only an empty value or exactly "0" counts as self-quoted,
     * and "00" would be shown as an amount.
     */
    public String getPayment() {
        String payment;
        int index = 0;
        try {
            index = Integer.valueOf(paymentUnit);
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(this.payment) || "0".equals(this.payment)) {
            payment = "自报价";
        } else {
            payment = "￥" + this.payment + "/人/" + Config.SALARY_TIME_UNITY[index];
        }
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
