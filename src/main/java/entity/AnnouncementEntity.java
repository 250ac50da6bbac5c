/*
 * Holds one announcement list row as Gson parses it, with getters that turn stored codes into
 * display text. Flags use string codes: isRecommended and needInterview test fixed values, type
 * drives getAttr, and firstHand drives isFirstHand and isAssurance. getStartTime trims a date-time
 * to its date, and getWorkload appends a unit taken from Config.SALARY_TIME_UNITY using
 * workMethod. Jobs arrive as JobInListEntity items under the "subJobInfo" key.
 */
package entity;

import android.text.TextUtils;

import base.BaseEntity;

import com.google.gson.annotations.SerializedName;

import config.Config;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AnnouncementEntity extends BaseEntity {

    @SerializedName("isRecommend")
    private String isRecommended;

    public boolean isRecommended() {
        return "1".equals(isRecommended);
    }

    @SerializedName("workMethod")
    private int workMethod;

    public int getWorkMethod() {
        return workMethod;
    }

    public void setWorkMethod(int workMethod) {
        this.workMethod = workMethod;
    }

    private String needInterview;

    public String getNeedInterview() {
        return needInterview;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    @SerializedName("type")
    private String type;//公告类型

    @SerializedName("qq")
    private String qq;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("wechat")
    private String wechat;

    /**
     * Without an annotation, Gson fills this only from an "imgs" key; unlike AnnounceDetailEntity,
     * getImgs returns null when the key is absent.
     */
    private List<String> imgs;

    /**
     * The "status" key is read into state.
     */
    @SerializedName("status")
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The label is chosen from type, not firstHand: type "1" gives "①手单、预赔担保", and any other
     * value, including null, gives "转发单".
     */
    public String getAttr() {
        StringBuilder sb = new StringBuilder();
        if ("1".equals(type)) {
            sb.append("①手单");
            sb.append("、");
            sb.append("预赔担保");
        } else {
            sb.append("转发单");
        }
        return sb.toString();
    }

    /**
     * Follows isFirstHand, so it is true only when firstHand is "0".
     */
    public boolean isAssurance() {
        return isFirstHand();
    }

    public boolean needInterview() {
        // True for "0" here, while AnnounceDetailEntity.needInterview tests "1".
        return "0".equals(needInterview);
    }

    public void setNeedInterview(String needInterview) {
        this.needInterview = needInterview;
    }

    public String getFirstHand() {
        return firstHand;
    }

    // 公告归属人
    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    @SerializedName("nickname")
    private String posterName;

    public int getStars() {
        int i = 5;
        try {
            // Null or non-integer level text makes Integer.valueOf throw, and the catch keeps the
            // default of 5; "3" gives 3.
            i = Integer.valueOf(stars);
        } catch (Exception e) {
        }
        return i;
    }

    // 公告归属人头像
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @SerializedName("avatar")
    private String avatar;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @SerializedName("description")
    private String description;

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    @SerializedName("createTime")
    private String creationTime;

    private boolean isSelected = false;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    @SerializedName("level")
    private String stars;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @SerializedName("announceId")
    private String id;

    @SerializedName(value = "title")
    private String title;

    /**
     * Without an annotation, Gson matches a "firstHand" JSON field; the "type" key goes to type
     * instead.
     */
    private String firstHand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // 是否手单
    public boolean isFirstHand() {
        return "0".equals(firstHand);
    }

    public void setFirstHand(String firstHand) {
        this.firstHand = firstHand;
    }

    private String assurance;

    public String getAssurance() {
        return assurance;
    }

    public void setAssurance(String assurance) {
        this.assurance = assurance;
    }

    private String signIn;// 是否在线签到

    public String getSignIn() {
        return signIn;
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    @SerializedName("cityName")
    private String announceLocation; // 公告所在地点

    public String getAnnounceLocation() {
        return announceLocation;
    }

    public void setAnnounceLocation(String announceLocation) {
        this.announceLocation = announceLocation;
    }

    @SerializedName(value = "subJobInfo")
    private ArrayList<JobInListEntity> jobs;

    public ArrayList<JobInListEntity> getJobs() {
        return jobs;
    }

    public void setJobs(ArrayList<JobInListEntity> jobs) {
        this.jobs = jobs;
    }

    @SerializedName("startTime")
    private String startTime;  // 开始时间

    @SerializedName("workTime")
    private String workload; // 工作量/工作时长


    @SerializedName("address")
    private String workLocation; // 工作地点

    public String getStartTime() {
        // parse only checks the yyyy-MM-dd HH:mm pattern; for a value in exactly that form, the
        // last six characters (a space and HH:mm) are cut off, leaving the date, while text that
        // fails to parse is returned unchanged.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            df.parse(startTime);
            return startTime.substring(0, startTime.length() - 6);
        } catch (ParseException e) {
            e.printStackTrace();
            return startTime;
        }
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWorkload() {
        // Null, empty or "0" workload shows as "-" and skips the unit lookup.
        if (TextUtils.isEmpty(workload) || "0".equals(workload)) {
            return "-";
        } else {
            // workMethod is a 1-based index, so 1 picks element 0; a workMethod of 0 (the int
            // default when the key is absent) or one past the array end makes the lookup throw
            // ArrayIndexOutOfBoundsException.
            return workload + Config.SALARY_TIME_UNITY[getWorkMethod() - 1];
        }
    }

    public void setWorkload(String workload) {
        this.workload = workload;
    }

    public String getWorkLocation() {
        return workLocation;
    }

    public void setWorkLocation(String workLocation) {
        this.workLocation = workLocation;
    }
}
