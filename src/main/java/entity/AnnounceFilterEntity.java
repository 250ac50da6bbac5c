/*
 * Holds the mutable announcement-filter state as strings, one field per condition plus the chosen
 * sub job type. Screens fill it through setters, clear() resets it, and getSubJobId turns the
 * chosen type into the id to send.
 */
package entity;

/**
 * 通告筛选条件；空值（null）表示不限，NetRequest.filterAnnounce 不会发送空值
 */
public class AnnounceFilterEntity {

    /**
     * The city id and cityName have separate setters; the name is not derived from the id, so
     * callers set both together.
     */
    private String cityId;
    private String cityName;
    private String gender;//0不限，1男，2女
    private String startTime;//yyyy-MM-dd
    private String endTime;
    private String assurance;//1-预赔担保
    private String type;//1-一手单 2-转发单
    private String payment;//最低薪酬
    private String paymentUpper;//最高薪酬
    /**
     * The height bounds stay strings, so no numeric check happens here; either one may be null for
     * an open end.
     */
    private String minHeight;
    private String maxHeight;
    private String parentJobId;//1模特 2演艺 3其他 4全部
    /**
     * The whole entity is kept so a filter screen can show the chosen type; only its id is
     * exposed, through getSubJobId.
     */
    private JobTypeEntity selectedType;

    /**
     * Resets every condition to null, including the city and the selected type, so after a clear
     * even the city is unrestricted.
     */
    public void clear() {
        cityId = null;
        cityName = null;
        gender = null;
        startTime = null;
        endTime = null;
        assurance = null;
        type = null;
        payment = null;
        paymentUpper = null;
        minHeight = null;
        maxHeight = null;
        parentJobId = null;
        selectedType = null;
    }

    /**
     * Derives the sub job id from selectedType instead of storing it; with no type chosen it
     * returns null, which counts as no limit.
     */
    public String getSubJobId() {
        return selectedType == null ? null : selectedType.getId();
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAssurance() {
        return assurance;
    }

    public void setAssurance(String assurance) {
        this.assurance = assurance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPaymentUpper() {
        return paymentUpper;
    }

    public void setPaymentUpper(String paymentUpper) {
        this.paymentUpper = paymentUpper;
    }

    public String getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(String minHeight) {
        this.minHeight = minHeight;
    }

    public String getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(String maxHeight) {
        this.maxHeight = maxHeight;
    }

    public String getParentJobId() {
        return parentJobId;
    }

    public void setParentJobId(String parentJobId) {
        this.parentJobId = parentJobId;
    }

    public JobTypeEntity getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(JobTypeEntity selectedType) {
        this.selectedType = selectedType;
    }
}
