/*
 * Holds one announcement's detail as Gson parses it from the server's JSON keys, and exposes it
 * both raw and as values ready for display. Several getters derive text or flags: strings equal to
 * "1" become booleans, workload plus workMethod becomes a period label, and the "type" value
 * drives the attribute label. Poster name, avatar and stars fall back to the nested HunterInfo
 * block when they are read while empty, and store what they find in their own fields.
 * toPostAnnounceEntity copies the detail into a PostAnnounceEntity and resolves each job's type
 * against the list returned by XingmiApplication.getJobTypeInList.
 */
package entity;

import android.text.TextUtils;

import application.XingmiApplication;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnnounceDetailEntity {

    /**
     * Read from "city_name"; announceLocation below reads the separate "cityName" key, so the two
     * values can differ.
     */
    @SerializedName("city_name")
    private String city;

    @SerializedName("job")
    private ArrayList<JobEntity> jobs;

    @SerializedName("sn_num")
    private String sn_num;

    @SerializedName("imGroupId")
    private String imGroupId;

    public String getSn_num() {
        return sn_num;
    }

    public void setSn_num(String sn_num) {
        this.sn_num = sn_num;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getWorkMethod() {
        return workMethod;
    }

    public void setWorkMethod(String workMethod) {
        this.workMethod = workMethod;
    }

    @SerializedName("workMethod")
    private String workMethod;

    @SerializedName("readCount")
    private String numberOfRead;

    public String getNumberOfRead() {
        return numberOfRead;
    }

    public void setNumberOfRead(String numberOfRead) {
        this.numberOfRead = numberOfRead;
    }

    @SerializedName("modelComment")
    private List<CommentItemEntity> modelComments;

    @SerializedName("agentComment")
    private List<CommentItemEntity> hunterComments;

    /**
     * True only when both the model and the agent comment lists are non-null and non-empty; one
     * populated list alone gives false.
     */
    public boolean hasComments() {
        return !(modelComments == null || modelComments.size() == 0) && !(hunterComments == null || hunterComments.size() == 0);
    }

    public List<CommentItemEntity> getModelComments() {
        return modelComments;
    }

    public void setModelComments(List<CommentItemEntity> modelComments) {
        this.modelComments = modelComments;
    }

    public List<CommentItemEntity> getHunterComments() {
        return hunterComments;
    }

    public void setHunterComments(List<CommentItemEntity> hunterComments) {
        this.hunterComments = hunterComments;
    }

    @SerializedName("agentId")
    private String agentId;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    @SerializedName("lng")
    private String lng;

    @SerializedName("lat")
    private String lat;

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    @SerializedName("failReason")
    private String failReason;

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    @SerializedName("needInterview")
    private String needInterview;

    public String getNeedInterview() {
        return needInterview;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    @SerializedName("agentInfo")
    private HunterInfo hunterInfo;

    public HunterInfo getHunterInfo() {
        return hunterInfo;
    }

    public void setHunterInfo(HunterInfo hunterInfo) {
        this.hunterInfo = hunterInfo;
    }

    @SerializedName("qq")
    private String qq;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("wechat")
    private String wechat;

    @SerializedName("photo")
    private List<String> imgs;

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

    /**
     * A missing photo list is replaced with an empty one and stored, so callers can iterate or add
     * without a null check, and later calls return that same list.
     */
    public List<String> getImgs() {
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    @SerializedName("state")
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Delegates to isFirstHand, so the result follows the "type" key; the assurance field is not
     * read here, and getAttr relies on this to decide whether to add the guarantee label.
     */
    public boolean isAssurance() {
        return isFirstHand();
    }

    /**
     * Here a value of "1" means an interview is needed; AnnouncementEntity.needInterview tests "0"
     * instead, so the raw codes mean different things in the two classes.
     */
    public boolean needInterview() {
        return "1".equals(needInterview);
    }

    public void setNeedInterview(String needInterview) {
        this.needInterview = needInterview;
    }

    public String getFirstHand() {
        return firstHand;
    }

    // 公告归属人
    public String getPosterName() {
        // An empty name is replaced with the HunterInfo nickname and stored, so after the first
        // read the field no longer follows later changes to hunterInfo.
        if (TextUtils.isEmpty(posterName) && hunterInfo != null) {
            posterName = hunterInfo.getNickname();
        }
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    private String posterName;

    /**
     * Starts at 5 and keeps that value whenever no level is found or parsing fails.
     */
    public int getStars() {
        int i = 5;
        try {
            // Example: stars empty and a HunterInfo starLevel of "4" stores "4" in stars and
            // returns 4; with hunterInfo null nothing is stored and the result stays 5.
            if (TextUtils.isEmpty(stars)) {
                if (hunterInfo != null) {
                    stars = hunterInfo.getStarLevel();
                    i = Integer.valueOf(stars);
                }
            } else {
                // Text that is not an integer, such as "4.5", makes Integer.valueOf throw; the
                // empty catch leaves i at 5, while any text copied from hunterInfo stays stored in
                // stars.
                i = Integer.valueOf(stars);
            }
        } catch (Exception e) {
        }
        return i;
    }

    // 公告归属人头像
    public String getAvatar() {
        // Same fallback as getPosterName: an empty avatar is copied once from HunterInfo and kept
        // in this field.
        if (TextUtils.isEmpty(avatar)) {
            if (hunterInfo != null) {

                avatar = hunterInfo.getAvatar();
            }
        }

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

    /**
     * Flag for the client; without an annotation Gson sets it only when the JSON has an
     * "isSelected" key, so it otherwise stays false.
     */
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

    /**
     * Writes the same flag as setSelected.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @SerializedName("announceId")
    private String id;

    @SerializedName(value = "title")
    private String title;

    /**
     * The "type" key is stored here; isFirstHand treats "1" as first-hand.
     */
    @SerializedName("type")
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
        return "1".equals(firstHand);
    }

    public void setFirstHand(String firstHand) {
        this.firstHand = firstHand;
    }

    @SerializedName("assurance")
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

    public ArrayList<JobEntity> getJobs() {
        return jobs;
    }

    public void setJobs(ArrayList<JobEntity> jobs) {
        this.jobs = jobs;
    }

    @SerializedName("startTime")
    private String startTime;  // 开始时间

    @SerializedName("workTime")
    private String workload; // 工作量/工作时长


    @SerializedName("address")
    private String workLocation; // 工作地点

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWorkload() {
        return workload;
    }

    /**
     * Appends a unit chosen by workMethod: "1" days, "2" hours, "3" pieces. Example: workload "8"
     * with workMethod "3" gives "8件"; workload "0" gives "-" whatever the method.
     */
    public String getWorkPeriod() {
        if (workload.equals("0")) {
            return "-";

        }
        if ("1".equals(workMethod))
        {
            return workload+"天";
        }
        if ("2".equals(workMethod))
        {
            return workload+"小时";
        }
        if ("3".equals(workMethod))
        {
            return workload+"件";
        }
        // Any other or missing workMethod falls back to the hour unit, the same as "2".
        return workload+"小时";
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


    /**
     * These read straight from hunterInfo, so the detail must carry an "agentInfo" block before
     * they are called.
     */
    public boolean isHunterAppeal() {
        return hunterInfo.isAppeal();
    }

    public boolean isModelAppeal() {
        // Tests the raw string from getIsModelAppeal, giving the same result as
        // HunterInfo.isModelAppeal.
        return "1".equals(hunterInfo.getIsModelAppeal());
    }

    public boolean isCommented() {
        return hunterInfo.isComment();
    }


    public boolean isCollected() {
        return "1".equals(hunterInfo.getIsLike());
    }

    /**
     * Scalar fields are copied directly, images start empty, and each JobEntity becomes a
     * PostAnnounceEntity.Job with its lower and upper measurement pairs, headcount, pay and pay
     * unit.
     */
    public static PostAnnounceEntity toPostAnnounceEntity(AnnounceDetailEntity detail) {

        PostAnnounceEntity pe = new PostAnnounceEntity();
        // The code is reversed on the way out: a first-hand detail (type "1") is written as "0",
        // and any other type as "1".
        pe.setType(detail.isFirstHand() ? "0" : "1");
        pe.setTitle(detail.title);
        pe.setAddress(detail.workLocation);
        pe.setStartTime(detail.startTime);
        pe.setWorkTime(detail.workload);
        pe.setMobile(detail.mobile);
        pe.setQq(detail.qq);
        pe.setWechat(detail.wechat);
        pe.setDescription(detail.description);
        pe.setNeedInterview(detail.needInterview);
        pe.setWorkLoadUnity(detail.workMethod);
        // Images are not carried over; the post entity gets a new empty list.
        pe.setImgs(new ArrayList<String>());
        List<JobTypeEntity> types = XingmiApplication.getInstance().getJobTypeInList();
        List<PostAnnounceEntity.Job> jobs = new ArrayList<>();
        for (JobEntity job : detail.jobs) {
            PostAnnounceEntity.Job pj = new PostAnnounceEntity.Job();
            // Linear search by id; the first matching type wins, and when no type matches, the
            // job's type is left unset.
            for (JobTypeEntity ty : types) {
                if (ty.getId().equals(job.getId())) {
                    pj.setType(ty);
                    break;
                }
            }


            pj.setChest(job.getChest());
            pj.setUchest(job.getUchest());

            pj.setCup(job.getCup());
            pj.setUcup(job.getUcup());

            pj.setHipline(job.getHipline());
            pj.setUhipline(job.getUhipline());

            // The lower height is set from getHeight and the upper from getUheight, which
            // keeps the u/plain order of the other field pairs.
            pj.setHeight(job.getHeight());
            pj.setUheight(job.getUheight());


            pj.setWeight(job.getWeight());
            pj.setUweight(job.getUweight());

            pj.setShoesize(job.getShoesize());
            pj.setUshoesize(job.getUshoesize());

            pj.setWaistline(job.getWaistline());
            pj.setUwaistline(job.getUwaistline());

            pj.setGender(job.getGender());
            pj.setPeople(job.getNumber());
            pj.setPayment(job.getSalary());
            pj.setSalaryTimeUnity(job.getPaymentUnit());
            jobs.add(pj);
        }
        pe.setJob(jobs);
        return pe;
    }

    /**
     * Per-viewer state read from the "agentInfo" key. Each is* flag is kept as text and reads true
     * only for the exact string "1", so null or "0" reads false.
     */
    public static class HunterInfo {

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String like) {
            isLike = like;
        }

        public String getIsModelAppeal() {
            return isModelAppeal;
        }

        public void setIsModelAppeal(String modelAppeal) {
            isModelAppeal = modelAppeal;
        }

        private String isLike;
        private String isModelAppeal;

        public boolean isSign() {
            return "1".equals(isSign);
        }

        public void setIsSign(String sign) {
            isSign = sign;
        }

        private String isSign;

        public String getIsInvited() {
            return isInvited;
        }

        public void setIsInvited(String invited) {
            isInvited = invited;
        }

        private String isInvited;

        public boolean isEnroll() {
            return "1".equals(isEnroll);
        }

        public void setIsEnroll(String enroll) {
            isEnroll = enroll;
        }

        private String isEnroll;

        private String isAppeal;

        public boolean isAppeal() {
            return "1".equals(isAppeal);
        }

        public boolean isModelAppeal() {
            return "1".equals(isModelAppeal);
        }

        public void setIsAppeal(String appeal) {
            isAppeal = appeal;
        }

        private String isStartSigning;

        public boolean isStartSigning() {
            return "1".equals(isStartSigning);
        }

        public void setIsStartSigning(String startSigning) {
            isStartSigning = startSigning;
        }

        private String isOver;

        public boolean isOver() {
            return "1".equals(isOver);
        }

        public void setIsOver(String over) {
            isOver = over;
        }

        private String isComment;

        public boolean isComment() {
            return "1".equals(isComment);
        }

        public void setIsComment(String comment) {
            isComment = comment;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        private String nickname;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * A null or empty level reads as "5", which is why the outer getStars returns 5 when the
         * agent has no rating.
         */
        public String getStarLevel() {
            return TextUtils.isEmpty(starLevel) ? "5" : starLevel;
        }

        /**
         * Parses the stored text on every call; null or non-numeric text makes Integer.parseInt
         * throw NumberFormatException.
         */
        public int getModelStatus() {
            return Integer.parseInt(modelStatus);
        }

        public void setModelStatus(String modelStatus) {
            this.modelStatus = modelStatus;
        }

        private String modelStatus;

        private String starLevel;

        public void setStarLevel(String starLevel) {
            this.starLevel = starLevel;
        }
    }

    /**
     * Because isAssurance equals isFirstHand, type "1" gives "①手单、预赔担保" and any other type gives
     * "转发单" alone.
     */
    public String getAttr() {//公告属性
        StringBuilder sb = new StringBuilder();
        sb.append(isFirstHand() ? "①手单" : "转发单");
        if (isAssurance()) {
            sb.append("、");
            sb.append("预赔担保");
        }
        return sb.toString();
    }

}
