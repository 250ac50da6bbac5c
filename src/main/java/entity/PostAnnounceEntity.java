/*
 * Collects an announcement being posted or edited. It holds plain string fields set one by one
 * from the form, the location as double coordinates, local image paths and a list of job
 * requirements. Each Job keeps its chosen job type in a transient field and copies only the type's
 * id into subJobId, so a serialized Job carries ids and bounds under the server's key names.
 * Body-measure bounds are stored as lower/upper string pairs and joined by range() for display,
 * and getQuotedType reads the quote type from the first job only.
 */
package entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发布通告的表单。type："0" 一手单，"1" 转发单（发布时 NetRequest 另传 "1"/"2"）；
 * job 由 Gson 序列化后作为 "job" 参数发送，键名与 JobEntity 相同
 */
public class PostAnnounceEntity {

    /**
     * Has no default; only its setter fills it.
     */
    private String announceId;
    private String type;
    private String title;
    private String startTime;//yyyy-MM-dd
    private String cityId;
    private String cityName;
    private String address;
    /**
     * These are primitive doubles, so an unset location reads 0.0 rather than null, and callers
     * cannot tell an unset value from a real zero here.
     */
    private double lat;
    private double lng;
    private String workTime;
    private String workLoadUnity;//1天 2小时 3件
    private String needInterview;
    private String mobile;
    private String qq;
    private String wechat;
    private String description;
    private List<String> imgs;//本地图片路径，发布后逐张上传
    /**
     * Jobs keep their order, and index 0 decides the quote type for the whole announcement.
     */
    private List<Job> job;

    /**
     * 报价类型取自第一个职位
     */
    public String getQuotedType() {
        // Returns null for a null or empty list; otherwise it returns the first job's quotedType
        // as set, which may itself be null. With jobs quoting "1" then "2", the result is "1".
        return job == null || job.isEmpty() ? null : job.get(0).quotedType;
    }

    public String getAnnounceId() {
        return announceId;
    }

    public void setAnnounceId(String announceId) {
        this.announceId = announceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getWorkLoadUnity() {
        return workLoadUnity;
    }

    public void setWorkLoadUnity(String workLoadUnity) {
        this.workLoadUnity = workLoadUnity;
    }

    public String getNeedInterview() {
        return needInterview;
    }

    public void setNeedInterview(String needInterview) {
        this.needInterview = needInterview;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<Job> getJob() {
        return job;
    }

    /**
     * Stores the given list itself, not a copy, so getQuotedType follows later edits to it.
     */
    public void setJob(List<Job> job) {
        this.job = job;
    }

    /**
     * 一个职位的要求；每项身材要求为下限/上限一对
     */
    public static class Job {

        /**
         * The field is transient, so Gson neither writes nor reads it; subJobId carries the type
         * into JSON and is kept in step by setType.
         */
        private transient JobTypeEntity type;
        @SerializedName("subJobId")
        private String subJobId;
        private String gender;
        /**
         * The head count stays a string, and no parsing happens here.
         */
        private String people;
        private String payment;
        /**
         * The JSON key for this field is paymentUnit.
         */
        @SerializedName("paymentUnit")
        private String salaryTimeUnity;//Config.SALARY_TIME_UNITY 的下标
        @SerializedName("quotedType")
        private String quotedType;
        /**
         * Every body bound follows one pattern: the plain name is the lower bound and the
         * u-prefixed name is the upper, written in JSON as <name>Min and <name>Max.
         */
        @SerializedName("heightMin")
        private String height;
        @SerializedName("heightMax")
        private String uheight;
        @SerializedName("weightMin")
        private String weight;
        @SerializedName("weightMax")
        private String uweight;
        @SerializedName("shoesizeMin")
        private String shoesize;
        @SerializedName("shoesizeMax")
        private String ushoesize;
        @SerializedName("chestMin")
        private String chest;
        @SerializedName("chestMax")
        private String uchest;
        @SerializedName("waistlineMin")
        private String waistline;
        @SerializedName("waistlineMax")
        private String uwaistline;
        @SerializedName("hiplineMin")
        private String hipline;
        @SerializedName("hiplineMax")
        private String uhipline;
        /**
         * There is no annotation here, so Gson uses the field names cup and ucup as keys, unlike
         * the Min/Max keys above.
         */
        private String cup;
        private String ucup;

        /**
         * "下限-上限"，两端都为空时为空串
         */
        private static String range(String lower, String upper) {
            // TextUtils.isEmpty treats null and "" alike, so when both bounds are absent the
            // result is "".
            if (TextUtils.isEmpty(lower) && TextUtils.isEmpty(upper)) {
                return "";
            }
            // Otherwise a missing end becomes an empty side: ("160","175") gives "160-175",
            // ("160",null) gives "160-", and (null,"50") gives "-50".
            return (lower == null ? "" : lower) + "-" + (upper == null ? "" : upper);
        }

        /**
         * Each range getter pairs a lower field with its upper twin through range().
         */
        public String getHeightRange() {
            return range(height, uheight);
        }

        public String getWeightRange() {
            return range(weight, uweight);
        }

        public String getChestRange() {
            return range(chest, uchest);
        }

        public String getShoesSizeRange() {
            return range(shoesize, ushoesize);
        }

        public String getHiplineRange() {
            return range(hipline, uhipline);
        }

        public String getCupRange() {
            return range(cup, ucup);
        }

        public JobTypeEntity getType() {
            return type;
        }

        public void setType(JobTypeEntity type) {
            // Setting the type also sets subJobId from it, and null clears both; apart from JSON
            // parsing, this is the only write to subJobId.
            this.type = type;
            this.subJobId = type == null ? null : type.getId();
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getPeople() {
            return people;
        }

        public void setPeople(String people) {
            this.people = people;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getSalaryTimeUnity() {
            return salaryTimeUnity;
        }

        public void setSalaryTimeUnity(String salaryTimeUnity) {
            this.salaryTimeUnity = salaryTimeUnity;
        }

        /**
         * Job has no getter for this field; the outer getQuotedType reads it directly.
         */
        public void setQuotedType(String quotedType) {
            this.quotedType = quotedType;
        }

        public String getHeight() {
            return height;
        }

        /**
         * Bounds are set independently, and nothing here compares a lower value with its upper.
         */
        public void setHeight(String height) {
            this.height = height;
        }

        public String getUheight() {
            return uheight;
        }

        public void setUheight(String uheight) {
            this.uheight = uheight;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getUweight() {
            return uweight;
        }

        public void setUweight(String uweight) {
            this.uweight = uweight;
        }

        public String getShoesize() {
            return shoesize;
        }

        public void setShoesize(String shoesize) {
            this.shoesize = shoesize;
        }

        public String getUshoesize() {
            return ushoesize;
        }

        public void setUshoesize(String ushoesize) {
            this.ushoesize = ushoesize;
        }

        public String getChest() {
            return chest;
        }

        public void setChest(String chest) {
            this.chest = chest;
        }

        public String getUchest() {
            return uchest;
        }

        public void setUchest(String uchest) {
            this.uchest = uchest;
        }

        public String getWaistline() {
            return waistline;
        }

        public void setWaistline(String waistline) {
            this.waistline = waistline;
        }

        public String getUwaistline() {
            return uwaistline;
        }

        public void setUwaistline(String uwaistline) {
            this.uwaistline = uwaistline;
        }

        public String getHipline() {
            return hipline;
        }

        public void setHipline(String hipline) {
            this.hipline = hipline;
        }

        public String getUhipline() {
            return uhipline;
        }

        public void setUhipline(String uhipline) {
            this.uhipline = uhipline;
        }

        public String getCup() {
            return cup;
        }

        public void setCup(String cup) {
            this.cup = cup;
        }

        public String getUcup() {
            return ucup;
        }

        public void setUcup(String ucup) {
            this.ucup = ucup;
        }
    }
}
