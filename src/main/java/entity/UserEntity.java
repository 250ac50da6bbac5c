/*
 * Represents the signed-in account, which carries an agent profile (HunterInfo) and a model
 * profile (ModelInfo) side by side. create parses the login JSON with Gson and fills in an empty
 * profile object when either one is missing, so the convenience getters can read through them.
 * update copies another instance's fields into this one, so code that holds this object sees a new
 * login without swapping its reference. Flag strings such as userAuth and perfected are exposed as
 * booleans that are true only for "1", and levels as ints that default to 5.
 */
package entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录用户（User/Login.php、User/Register.php 的 result）。
 * 一个账号同时有经纪人资料（agentInfo）和模特资料（modelInfo）
 */
public class UserEntity {

    private String token;
    private String userId;
    private String agentId;
    private String modelId;
    @SerializedName("mobile")
    private String phoneNumber;//手机号，也是IM账号
    private String sig;//IM签名
    private String wxBind;//"0" 未绑定微信
    private String userAuth;//"1" 已实名认证
    @SerializedName("agentInfo")
    private HunterInfo hunterInfo;
    private ModelInfo modelInfo;

    /**
     * Gson sets the fields by reflection and leaves hunterInfo or modelInfo null when the JSON
     * lacks agentInfo or modelInfo; the two checks below replace them with empty objects whose
     * fields are all null.
     */
    public static UserEntity create(String json) {
        UserEntity user = new Gson().fromJson(json, UserEntity.class);
        if (user.hunterInfo == null) {
            user.hunterInfo = new HunterInfo();
        }
        if (user.modelInfo == null) {
            user.modelInfo = new ModelInfo();
        }
        return user;
    }

    /**
     * 用新登录的数据更新本对象，已持有本对象的界面随之更新
     */
    public void update(UserEntity user) {
        // Copies references, not contents: afterwards this object and user share the same
        // HunterInfo and ModelInfo, so edits made through either one are seen by both. A null
        // profile in user is copied as null.
        token = user.token;
        userId = user.userId;
        agentId = user.agentId;
        modelId = user.modelId;
        phoneNumber = user.phoneNumber;
        sig = user.sig;
        wxBind = user.wxBind;
        userAuth = user.userAuth;
        hunterInfo = user.hunterInfo;
        modelInfo = user.modelInfo;
    }

    /**
     * Shared by both level getters: returns 5 when the text is null, empty or not a number, so "2"
     * gives 2 and "x" gives 5.
     */
    private static int level(String level) {
        int i = 5;
        try {
            i = Integer.valueOf(level);
        } catch (Exception e) {
        }
        return i;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSig() {
        return sig;
    }

    public String getWxBind() {
        return wxBind;
    }

    /**
     * True only for exactly "1"; setUserAuth lets a new verification result be stored on this
     * object.
     */
    public boolean isUserAuth() {
        return "1".equals(userAuth);
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public HunterInfo getHunterInfo() {
        return hunterInfo;
    }

    public ModelInfo getModelInfo() {
        return modelInfo;
    }

    /**
     * Reads through hunterInfo, so it needs hunterInfo to be non-null, which create ensures; the
     * model getters below need the same of modelInfo.
     */
    public String getHunterAvatar() {
        return hunterInfo.avatar;
    }

    public String getHunterNickname() {
        return hunterInfo.nickname;
    }

    public int getHunterLevel() {
        return level(hunterInfo.level);
    }

    public String getModelAvatar() {
        return modelInfo.avatar;
    }

    public String getModelNickname() {
        return modelInfo.nickname;
    }

    public int getModelLevel() {
        return level(modelInfo.level);
    }

    /**
     * 经纪人资料
     */
    public static class HunterInfo {
        private String avatar;
        private String nickname;
        private String level;
        private String realname;
        private String email;
        private String qq;//"0" 未填写
        private String wechat;
        private String cityid;
        private String cityname;
        private String perfected;//"1" 资料已完善

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRealname() {
            return realname;
        }

        public String getEmail() {
            return email;
        }

        public String getQq() {
            return qq;
        }

        public String getWechat() {
            return wechat;
        }

        public String getCityid() {
            return cityid;
        }

        public String getCityname() {
            return cityname;
        }

        public boolean isPerfected() {
            return "1".equals(perfected);
        }

        public void setPerfected(String perfected) {
            this.perfected = perfected;
        }
    }

    /**
     * 模特资料；photo 为照片地址列表
     */
    public static class ModelInfo {
        private String avatar;
        private String nickname;
        private String level;
        private String height;
        private String weight;
        private String cityid;
        private String cityname;
        private List<JobTypeEntity> jobs;
        private List<String> photo;
        private String perfected;//"1" 资料已完善

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getCityid() {
            return cityid;
        }

        public String getCityname() {
            return cityname;
        }

        /**
         * Creates an empty list on the first call when Gson left jobs null, so callers always get
         * a list they can add to, and the additions stay in this object.
         */
        public List<JobTypeEntity> getJobs() {
            if (jobs == null) {
                jobs = new ArrayList<>();
            }
            return jobs;
        }

        /**
         * Same lazy creation as getJobs: a missing photo list becomes an empty, modifiable list
         * stored in the field.
         */
        public List<String> getPhoto() {
            if (photo == null) {
                photo = new ArrayList<>();
            }
            return photo;
        }

        public boolean isPerfected() {
            return "1".equals(perfected);
        }

        public void setPerfected(String perfected) {
            this.perfected = perfected;
        }
    }
}
