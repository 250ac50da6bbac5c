/*
 * Holds a model's profile page: contact details and body figures as raw Strings, plus lists of
 * photos, videos, job types and schedules. Only the background and the liked flag can be changed
 * after loading, besides the Job items, so a page can show an edit or a like without reloading.
 * getLevel, get3D and isCollected derive their values from the raw strings on each call instead of
 * storing them. The nested Images and Job types describe the list items.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 模特主页（Model/Detail.php）；身材数据不带单位
 */
public class StarDetailEntity {

    private String modelId;
    private String account;//账号（手机号），即IM账号
    private String nickname;
    private String avatar;
    private String background;
    private String level;
    private String height;
    private String weight;
    private String shoesize;
    private String chest;
    private String waistline;
    private String hipline;
    private String cup;
    private String email;
    private String wechat;
    private String mobile;
    private String qq;
    private String cityId;
    private String commentNumber;
    private String isLike;
    private List<Images> images;
    private List<VideoEntity> videos;
    private List<Job> jobs;
    private List<ScheduleEntity> schedules;

    public String getModelId() {
        return modelId;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Parses the stored level on each call; null, empty or non-numeric text leaves the default 5,
     * so "3" gives 3 while "" gives 5. Numbers outside the usual range, such as "0" or "-1", are
     * returned unchanged.
     */
    public int getLevel() {
        int i = 5;
        try {
            i = Integer.valueOf(level);
        } catch (Exception e) {
        }
        return i;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getShoesize() {
        return shoesize;
    }

    public String getChest() {
        return chest;
    }

    public String getWaistline() {
        return waistline;
    }

    public String getHipline() {
        return hipline;
    }

    /**
     * 三围：胸围-腰围-臀围
     */
    public String get3D() {
        // Joins the three measurements with dashes without checking them: "86", "60" and "88" give
        // "86-60-88", and a null part appears as the text "null".
        return chest + "-" + waistline + "-" + hipline;
    }

    public String getCup() {
        return cup;
    }

    public String getEmail() {
        return email;
    }

    public String getWechat() {
        return wechat;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    /**
     * Liked only when isLike is exactly "1"; setIsLike changes what this returns without
     * reloading.
     */
    public boolean isCollected() {
        return "1".equals(isLike);
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public List<Images> getImages() {
        return images;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public List<Job> getJobs() {
        return jobs;
    }

    public List<ScheduleEntity> getSchedules() {
        return schedules;
    }

    /**
     * 模特照片：缩略图、原图和删除用的ID
     */
    public static class Images {

        private String photoId;
        /**
         * Maps the JSON key thumbImg onto this field, so renaming the field does not change the
         * key it is read from.
         */
        @SerializedName("thumbImg")
        private String thumb;
        private String realImg;

        public String getPhotoId() {
            return photoId;
        }

        public String getThumb() {
            return thumb;
        }

        public String getRealImg() {
            return realImg;
        }
    }

    /**
     * 模特的工种：id 二级工种ID，jobName 大工种名，jobSubName 二级工种名
     */
    public static class Job {

        private String id;
        private String jobName;
        private String jobSubName;

        public String getId() {
            return id;
        }

        /**
         * The setters let a Job be built or edited in code, unlike the read-only fields of the
         * outer class.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getJobSubName() {
            return jobSubName;
        }

        public void setJobSubName(String jobSubName) {
            this.jobSubName = jobSubName;
        }
    }
}
