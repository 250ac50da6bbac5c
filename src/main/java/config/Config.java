/*
 * Holds the app's static configuration: HTTPS endpoint URLs built by joining PROTOCOL, HOST_IP and
 * a path, a few absolute or relative URLs, string codes for interview and gender options,
 * validation regexes and salary units. The endpoint constants are compile-time strings that
 * callers read directly, and url() can redirect an absolute endpoint to a base given by the
 * backend.url system property. The only runtime state is cachePath and the default image size.
 * These keep their static defaults (the external-storage path and zeros) until create() is first
 * called with a Context. That call builds the singleton, whose constructor picks a cache directory
 * through a chain of fallbacks and then sets the image size.
 */
package config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import utils.Utils;

/**
 * 提供各种配置信息
 */
public final class Config {
    /////////// 图片默认大小 /////////////////////////////////////////////
    public static int IMG_WIDTH;
    /**
     * Both image dimensions stay 0 until initConfig runs, which happens only inside the first
     * create() call; code that reads them earlier gets zero.
     */
    public static int IMG_HEIGHT;

    // 服务器地址
    public static final String HOST_IP = "backend.example/";
    public static final String HOST_PORT = "";
    // 通信协议（https、http）
    public static final String PROTOCOL = "https://";

    /**
     * Plain http; no URL built in this class uses it.
     */
    public static final String PROTOCOL_NON_SSL = "http://";

    /**
     * Downloads go over PROTOCOL like the other endpoints. HOST_IP already ends with '/', so paths
     * are appended without a leading slash.
     */
    public static final String DOWNLOAD_URL = PROTOCOL + HOST_IP + "User/AppDownload.php";


    /**
     * An absolute URL to an external OAuth access_token endpoint, not built from PROTOCOL and
     * HOST_IP, so changing HOST_IP does not affect it; passing it through url() with backend.url
     * set would still rewrite its host, because it matches the scheme-host-slash pattern.
     */
    public static final String GET_WEIXIN_OPENID = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * 设置了系统属性 backend.url（如 http://127.0.0.1:8080/）时，请求改发到该地址，路径不变
     */
    public static String url(String url) {
        // The property is read on every call, so setting or clearing it at runtime changes the
        // result of later calls without a restart.
        String base = System.getProperty("backend.url");
        return base == null || !url.matches("https?://[^/]+/.*") ? url : base + url.replaceFirst("https?://[^/]+/", "");
    }
    /**
     * 检查更新
     */
    public static final String CHECK_UPDATE = PROTOCOL + HOST_IP + "Common/GetAppInfo.php";

    // << Common >> 获取验证码
    public static final String GET_TEXT_CODE = PROTOCOL + HOST_IP + "User/GetVerifyCode.php";


    /**
     * Like DOWNLOAD_URL, this uses PROTOCOL.
     */
    public static final String LOTTORY = PROTOCOL + HOST_IP + "User/Lottery.php";

    /////////// 用户接口  //////////////////////////////////////////
    // << User >> 用户注册
    public static final String USER_REGISTER = PROTOCOL + HOST_IP + "User/Register.php";

    // << User >> 用户登录
    public static final String USER_LOGIN = PROTOCOL + HOST_IP + "User/Login.php";

    // 获取签到状态（仅相对路径，不含协议和主机）
    public static final String GET_MY_SIGN_STATE = "User/GetSIgnStatus.php";

    /**
     * 猎人上传头像
     */
    public static final String HUNTER_UPLOAD_AVATAR = PROTOCOL + HOST_IP + "Agent/UploadAvatar.php";

    /**
     * << Common >> 获取工种
     */
    public static final String COMMON_GET_JOB_TYPES = PROTOCOL + HOST_IP + "Common/Job.php";

    /**
     * << Common >> 获取评价标签
     */
    public static final String COMMON_GET_COMMENT_TAGS = PROTOCOL + HOST_IP + "Common/Tag.php";

    /**
     * << Common >> 获取所有签到标签
     */
    public static final String COMMON_GET_SIGN_LIST = PROTOCOL + HOST_IP + "User/GetSignTag.php";

    /**
     * << User >> 签到
     */
    public static final String COMMON_SIGN_IN = PROTOCOL + HOST_IP + "User/Sign.php";

    /**
     * << User >> 获取我的申诉单
     */
    public static final String COMMON_GET_MY_COMPLAINT = PROTOCOL + HOST_IP + "User/GetMyAppeal.php";

    /**
     * << Model >> 填写申诉付款信息
     */
    public static final String COMPLAINT_FILL_PAYMENT_INFO = PROTOCOL + HOST_IP
            + "Model/UpdateAppealPay.php";
    /**
     * << Common >> 获取所有城市列表
     */
    public static final String GET_CITY_LIST = PROTOCOL + HOST_IP + "Common/City.php";

    /**
     * << Common >> 获取热门城市列表
     */
    public static final String GET_HOT_CITIES = PROTOCOL + HOST_IP + "Common/GetHotCity.php";

    /**
     * << User >> 实名认证
     */
    public static final String IDENTITY_CHECK = PROTOCOL + HOST_IP + "User/RegRealName.php";

    /**
     * << User >> 忘记密码
     */
    public static final String USER_FORGET_PASSWORD = PROTOCOL + HOST_IP + "User/Forget.php";

    /**
     * << Hunter >> 发布公告
     */
    public static final String HUNTER_POST_ANNOUNCE = PROTOCOL + HOST_IP + "Announce/Publish.php";

    /**
     * << Hunter >> 获取个人信息（猎人）
     */
    public static final String HUNTER_GET_PROFILE = PROTOCOL + HOST_IP + "Agent/Detail.php";

    /**
     * << Hunter >> 设置个人信息（猎人）
     */
    public static final String HUNTER_UPDATE_PROFILE = PROTOCOL + HOST_IP +"Agent/Register.php";

    /**
     * << Hunter >> 获取模特列表
     */
    public static final String HUNTER_GET_MODELS = PROTOCOL + HOST_IP + "Model/All.php";

    /**
     * Lists the models a hunter has collected; HUNTER_COLLECT_MODEL is the call that adds one.
     */
    public static final String HUNTER_COLLECT_MODEL_LIST = PROTOCOL + HOST_IP + "Agent/ModelLikes.php";


    /**
     * The model-side registration lives under the Model/ path, while the hunter profile update
     * posts to Agent/Register.php.
     */
    public static final String USER_MODEL_REGISTER = PROTOCOL + HOST_IP + "Model/Register.php";

    /**
     * The model and hunter credit centres are separate scripts under Model/ and Agent/, so a
     * caller must pick the one that matches the logged-in role.
     */
    public static final String USER_MODEL_CREDIT_CENTER = PROTOCOL + HOST_IP + "Model/Center.php";

    public static final String HUNTER_CREDIT_CENTER = PROTOCOL + HOST_IP + "Agent/Center.php";

    /**
     * Although named for the hunter side, this path sits under Announce/ with the other
     * announcement confirmation calls.
     */
    public static final String HUNTER_RECEIVE_YOUR_APPLY = PROTOCOL + HOST_IP + "Announce/AnnounceConfirmInvited.php";
    /**
     * << Hunter >> 模特筛选
     */
    public static final String HUNTER_MODEL_FILTER = PROTOCOL + HOST_IP + "Agent/SearchModel.php";


    /**
     * << Hunter >> 获取猎人端订单
     */
    public static final String HUNTER_ORDER_LIST = PROTOCOL + HOST_IP + "Agent/Orders.php";

    /**
     * << Model >> 获取模特端订单
     */
    public static final String MODEL_ORDERS_LIST = PROTOCOL + HOST_IP + "Model/Orders.php";

    /**
     * Adds a model to the hunter's collection; HUNTER_COLLECT_MODEL_LIST reads that collection
     * back.
     */
    public static final String HUNTER_COLLECT_MODEL = PROTOCOL + HOST_IP + "Agent/LikeModel.php";

    // << Hunter >> 评价模特
    public static final String HUNTER_COMMENT_MODEL = PROTOCOL + HOST_IP + "Agent/AddModelComment.php";

    /**
     * The model-side counterpart of HUNTER_COMMENT_MODEL, posting under Model/ instead of Agent/.
     */
    public static final String USER_COMMENT_HUNTER = PROTOCOL + HOST_IP + "Model/AddAgentComment.php";

    /**
     * 积分兑换
     * */
    public static final String GET_SCORE_MALL_IMGS = PROTOCOL + HOST_IP + "Credit/GetBanner.php";
    /**
     * This constant and the Credit/ entries that follow, except GET_MY_REAL_NAME_CHECK, make up
     * the points-exchange group that starts with GET_SCORE_MALL_IMGS.
     */
    public static final String GET_MY_EXCHANGE_GOODS =  PROTOCOL + HOST_IP + "Credit/GetMyExchange.php";
    public static final String GET_GOODS_LIST =  PROTOCOL + HOST_IP + "Credit/GetAllProduct.php";
    public static final String GET_GOODS_DETAIL =  PROTOCOL + HOST_IP + "Credit/GetProductInfo.php";
    public static final String EXCHANGE_FLOW =  PROTOCOL + HOST_IP + "Credit/ExchangeTraffic.php";
    public static final String EXCHANGE_GOODS =  PROTOCOL + HOST_IP + "Credit/ExchangeProduct.php";
    /**
     * Sits inside the points-exchange group but points to a User/ script, not a Credit/ one.
     */
    public static final String GET_MY_REAL_NAME_CHECK =  PROTOCOL + HOST_IP + "User/GetRealInfo.php";
    public static final String GET_SCORE_OR_FLOW = PROTOCOL + HOST_IP + "Credit/GetMyExchangeParam.php";

    // << Hunter >> 上传公告图片
    public static final String HUNTER_UPLOAD_IMG = PROTOCOL + HOST_IP + "Announce/UploadPic.php";
    //<< Hunter >>
    //提交申诉
    public static final String HUNTER_COMPLAINT = PROTOCOL + HOST_IP + "Agent/AddAppeal.php";

    /**
     * << Model >> 公告筛选
     */
    public static final String MODEL_ANNOUNCE_FILTER = PROTOCOL + HOST_IP +"Model/SearchAnnounce.php";

    /**
     * Fetches announcements from Announce/All.php rather than from a Model/ or Agent/ script, so
     * both roles can share it.
     */
    public static final String URSER_GET_ANNOUNCES = PROTOCOL + HOST_IP + "Announce/All.php";

    /**
     * << Model >> 获取公告详情
     */
    public static final String MODEL_GET_ANNOUNCE_DETAIL = PROTOCOL + HOST_IP + "Announce/AgentDetail.php";

    /**
     * << Model >> 获取模特详情
     */
    public static final String USER_GET_MODEL_DETAIL = PROTOCOL+HOST_IP+"Model/Detail.php";

    /**
     * << Model >> 收藏公告
     */
    public static final String MODEL_COLLECT_ANNOUNCE = PROTOCOL + HOST_IP + "Model/LikeAnnounce.php";

    /**
     * Reads the list of announcements a model has collected; MODEL_COLLECT_ANNOUNCE is the call
     * that adds one.
     */
    public static final String MODEL_COLLECT_ANNOUNCES_LIST = PROTOCOL + HOST_IP
            + "Model/AnnounceLikes.php";

    /**
     * << Model >> 模特上传背景图
     */
    public static final String MODEL_UPLOAD_BACKGROUND = PROTOCOL + HOST_IP + "Model/UploadBackground.php";
    /**
     * << Model >> 模特工种
     */
    public static final String USER_UPDATE_SKILLS = PROTOCOL + HOST_IP + "Model/UpdateJob.php";

    /**
     * << Model >> 删除模特工种
     */
    public static final String DELETE_MODEL_SKILL = PROTOCOL + HOST_IP + "Model/DelJobTag.php";

    /**
     * << Model >> 模特档期
     */
    public static final String USER_UPDATE_SCHEDULE = PROTOCOL + HOST_IP + "Model/UpdateSchedule.php";

    /**
     * << Model >> 修改模特地址
     */
    public static final String MODEL_CHANGE_LOCATION = PROTOCOL + HOST_IP + "Model/UpdateCity.php";

    /**
     * << Model >> 修改联系信息
     */
    public static final String USER_UPDATE_CONTACTS = PROTOCOL + HOST_IP + "Model/UpdateContact.php";

    /**
     * << Model >> 模特签到
     */
    public static final String MODEL_SIGN_UP = PROTOCOL + HOST_IP + "Model/Sign.php";

    /**
     * << Model >> 模特报名公告
     */
    public static final String MODEL_REGISTER_FOR_ANNOUNCE = PROTOCOL + HOST_IP
            + "Model/AnnounceSignup.php";

    // << Model >> 模特对个人基本信息进行修改
    public static final String USER_UPLOAD_BASIC_INFO = PROTOCOL + HOST_IP + "Model/UpdateBase.php";

    // << Model >> 模特提交投诉
    public static final String USER_COMPLAINT = PROTOCOL + HOST_IP + "Model/complaint.php";
    // << Model >> 获取模特评价详情
    public static final String USER_COMMENT_DETAIL = PROTOCOL + HOST_IP + "Model/CommentDetail.php";
    // 	<< Hunter >> 获取猎人评价详情
    public static final String HUNTER_COMMENT_DETAIL = PROTOCOL + HOST_IP + "Agent/CommentDetail.php";
    //  << Model >> 模特上传头像
    public static final String USER_UPLOAD_AVATAR = PROTOCOL + HOST_IP + "Model/UploadAvatar.php";
    //<< Model >> 模特上传、删除图片
    public static final String USER_UPLOAD_IMGS = PROTOCOL + HOST_IP + "Model/UploadPortrait.php";
    /**
     * The delete counterpart of USER_UPLOAD_IMGS, covering the "delete" half of the comment above
     * that constant.
     */
    public static final String MODEL_DELETE_IMG = PROTOCOL + HOST_IP + "Model/DelPortrait.php";
    //<< Model >> 模特上传、删除、获取视频
    public static final String UPLOAD_VIDEO = PROTOCOL + HOST_IP + "Model/UploadVideo.php";
    /**
     * With UPLOAD_VIDEO and GET_VIDEO_ADDRESS this completes the model video upload, delete and
     * fetch set, all under Model/.
     */
    public static final String Del_VIDEO = PROTOCOL + HOST_IP + "Model/DelVideo.php";
    public static final String GET_VIDEO_ADDRESS = PROTOCOL + HOST_IP + "Model/GetVideoDetail.php";

    // << Hunter >> 获取公告报名模特列表
    public static final String GET_ATTENDENTS_LIST = PROTOCOL + HOST_IP + "Announce/GetParticipantList.php";
    //<< Hunter >>
    //结束公告、确认最终人选
    public static final String HUNTER_END_ANNOUNCE = PROTOCOL + HOST_IP + "Announce/AnnounceEnd.php";
    /**
     * The second step after HUNTER_END_ANNOUNCE, confirming the final chosen members of an
     * announcement.
     */
    public static final String HUNTER_END_PICK =  PROTOCOL + HOST_IP + "Announce/ConfirmFinalMember.php";
    /**
     * << Model >> 申请猎人担保
     */
    public static final String MODEL_INVITE_GAURANTEES = PROTOCOL + HOST_IP + "Model/InvitedAppealGuaranteed.php";
    /**
     * The confirmation side of a guarantee request sits under User/, not Model/, so it is not
     * limited to one role by its path.
     */
    public static final String CONFIRM_GUARANTEES = PROTOCOL + HOST_IP + "User/ConfirmAppealGuaranted.php";
    /**
     * The model-side appeal submission; HUNTER_COMPLAINT posts the hunter's appeal to the same
     * script name under Agent/.
     */
    public static final String MODEL_COMPLAINT = PROTOCOL + HOST_IP + "Model/AddAppeal.php";
    /*
     * 撤销申诉
     */
    public static final String MODEL_CANCEL_COMPLAINT = PROTOCOL + HOST_IP + "Model/CancelAppeal.php";
    /**
     * The hunter-side counterpart of MODEL_CANCEL_COMPLAINT.
     */
    public static final String HUNTER_CANCEL_COMPLAINT = PROTOCOL + HOST_IP + "Agent/CancelAppeal.php";
    /*
     * 重新申诉
     */
    public static final String RE_COMPLAINT = PROTOCOL + HOST_IP + "Model/UpdateAppeal.php";
    /**
     * The hunter-side counterpart of RE_COMPLAINT.
     */
    public static final String RE_COMPLAINT_HUNTER = PROTOCOL + HOST_IP + "Agent/UpdateAppeal.php";
    /*
     * 获取申诉详情
     */
    public static final String GET_COMPLAINT_DETAIL = PROTOCOL + HOST_IP + "User/GetMyAppealDetail.php";
    /*
     * 红包分享链接
     */
    public static final String SHARE_RED = "http://backend.example/Redpacket/ShareReg.php?recommond4user=";
    /*
     * 分享者进入群红包权限
     */
    public static final String CAN_ENTER_RED = PROTOCOL + HOST_IP + "Redpacket/ShareGroupAccess.php";
    /*
     * 验证能否进入群红包
     */
    public static final String GET_REDPACKET_GROUP_ENTER_PRIVILAGE = PROTOCOL + HOST_IP + "Redpacket/EnterGroupAccess.php";
    /*
     * 获取推荐用户
     */
    public static final String GET_RED_FRIENDS_LIST = PROTOCOL + HOST_IP + "Redpacket/RecommendMemberList.php";

    /*
     * 获取群红包信息
     */
    public static final String GET_REDPACKET_INFO = PROTOCOL + HOST_IP + "Redpacket/GrabRedpacket.php";
    /*
     * 获取群id
     */
    public static final String GET_GROUP_ID = PROTOCOL + HOST_IP + "Redpacket/GetMyGroup.php";

    /*
     *获取群成员列表
     */
    public static final String GET_GROUP_MEMBERS = PROTOCOL + HOST_IP + "Chat/GetGroupMemberList.php";

    /*
     *绑定微信
     */
    public static final String BIND_WX_OPEN_ID = PROTOCOL + HOST_IP + "Redpacket/BindWx.php";

    /*
     *获取置顶公告
     */
    public static final String GET_TOP_ANNOUNCE = PROTOCOL + HOST_IP + "Announce/getTopAnnounce.php";

    /*
     *获取未选中的报名者
     */
    public static final String GET_FAILED_ATTENDANTS = PROTOCOL + HOST_IP + "Announce/GetUnSelectedMember.php";

    /*
     *确认替补
     */
    public static final String CONFIRM_COVERED = PROTOCOL + HOST_IP + "Announce/AnnounceConfirmCovered.php";

    /*
     *邀请模特报名
     */
    public static final String NOTIFY_MODEL_TO_APPLY = PROTOCOL + HOST_IP + "Announce/AnnounceSignInvited.php";

    /*
     * 邀请替补
     */
    public static final String INVITE_SUBSTITUDE = PROTOCOL + HOST_IP + "Announce/AnnounceCoverInvited.php";

    /*
     * 模特确认邀请
     */
    public static final String MODEL_CONFIRM_INVITE = PROTOCOL + HOST_IP + "Announce/AnnounceInviteConfirmed.php";

    /*
     * 模特拒绝邀请
     */
    public static final String MODEL_REFUSE_INVITE = PROTOCOL + HOST_IP + "Announce/AnnouonceRefused.php";

    /**
     * Assigned only inside create(), and read nowhere else in this class.
     */
    private static Config instance;
    // 缓存路径
    public static String cacheFilePath = "/stars_hunter_cache";
    /**
     * Evaluated when the class loads, so before create() runs cachePath already names the
     * external-storage folder, whether or not that folder exists; initConfig later overwrites it.
     */
    public static String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + cacheFilePath;

    /**
     * Holds the Context from the first create() call for as long as the singleton lives; only
     * initConfig uses it, for the fallback directories.
     */
    private Context context;
    /**
     * Private, so create() is the only way to build an instance.
     */
    private Config(Context c) {
        super();
        this.context = c;
        // Running initConfig from the constructor ties the cache-path and image-size setup to the
        // single construction in create().
        initConfig();
    }

    /**
     * @Description 初始化配置
     */
    private void initConfig() {
        File f = null;

        // Builds the same path as the static default of cachePath, so when this directory already
        // exists the fallback chain is skipped and cachePath ends up unchanged in value.
        f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + cacheFilePath);
        // Each fallback stage is entered only if the previous directory does not exist and cannot
        // be created.
        if (!f.exists()) {
            if (!f.mkdirs()) {
                Utils.log("Cache directory creation failed!");
                // The Context is first touched here, so a null Context fails only when external
                // storage can't be created; create() then leaves instance null and a later call
                // tries again.
                f = this.context.getCacheDir();
                if (!f.exists()) {
                    if (!f.mkdirs()) {
                        Utils.log("Cache directory creation failed Second!");
                        f = this.context.getFilesDir();
                        if (!f.exists()) {
                            if (!f.mkdirs()) {
                                Utils.log("Cache directory creation failed Third!");
                                // The result of mkdirs is ignored, so if this last directory can't
                                // be made either, f does not exist and the sub-folder step below
                                // is skipped.
                                f = new File("/mnt/sdcard/chache/");
                                f.mkdirs();
                            }
                        }
                    }
                }
                // The cacheFilePath sub-folder is appended to the chosen fallback directory when
                // it exists, and created there.
                if (f.exists()) {
                    f = new File(f.getAbsolutePath() + cacheFilePath);
                    // The mkdirs result is not checked, so cachePath can name this sub-folder even
                    // when creating it failed. Example: external storage fails and the app cache
                    // directory exists, so cachePath becomes that directory plus
                    // "/stars_hunter_cache".
                    f.mkdirs();
                }

            }
        }
        // cachePath ends in cacheFilePath unless no fallback directory exists either.
        cachePath = f.getAbsolutePath();
        // Prints the chosen cache directory to standard error once per process, when the singleton
        // is built.
        System.err.println("------------=================================================CacheDic:" + cachePath);
        // Hard-coded defaults; they are not derived from the screen or the Context.
        IMG_HEIGHT = 800;
        IMG_WIDTH = 600;
    }

    /**
     * Lazily builds the singleton: the first call constructs it with its Context, and later calls
     * return the same instance and ignore their argument, so a different Context passed later has
     * no effect.
     */
    public static Config create(Context context) {
        if (instance == null) {
            // The second null check inside the lock means that two threads that both saw null
            // still construct only once.
            synchronized (Config.class) {
                if (instance == null) {
                    instance = new Config(context);
                }
            }
        }
        // The returned object exposes no public members; callers use the static fields that its
        // construction filled in.
        return instance;
    }

    /////////////////////面试/////////////////
    public static final String INTERVIEW_YES = "0";
    /**
     * Interview and gender codes are strings, not ints, so compare them with equals() against
     * request or response values.
     */
    public static final String INTERVIEW_NO = "1";
    /////////性别限制/////////
    public static final String NO_GENDER_LIMIT = "0";
    /**
     * Gender codes: "0" means no limit, "1" male, "2" female.
     */
    public static final String MALE = "1";
    public static final String FEMALE= "2";


    /////////// 通讯录接口 //////////////////////////////////////////////////
    /*
     *获取我的联系人
     */
    public static final String MY_CONTACTS = PROTOCOL + HOST_IP + "Chat/ContactList.php";

    /*
     *添加黑名单
     */
    public static final String ADD_BLACK_LIST = PROTOCOL + HOST_IP + "Chat/FriendBlackedWithAccount.php";

    /*
     *获取黑名单
     */
    public static final String MY_BLACK_LIST = PROTOCOL + HOST_IP + "Chat/GetMyBlackList.php";

    /*
     *移除黑名单
     */
    public static final String REMOVE_BLACK_LIST = PROTOCOL + HOST_IP + "Chat/FriendUnBlacked.php";

    /*
     *设置联系人备注
     */
    public static final String SET_CONTACTS_REMARK = PROTOCOL + HOST_IP + "Chat/SetFriendRemark.php";

    /*
     *添加联系人
     */
    public static final String ADD_NEW_CONTACTS_IM = PROTOCOL + HOST_IP + "Chat/AddFriendWithAccount.php";

    public static final String ADD_NEW_CONTACTS = PROTOCOL + HOST_IP + "Chat/AddFriend.php";

    /*
     *删除联系人
     */
    public static final String REMOVE_CONTACTS = PROTOCOL + HOST_IP + "Chat/DelFriend.php";

    /*
     *获取联系人备注
     */
    public static final String GET_CONTACTS_REMARK = PROTOCOL + HOST_IP + "Chat/GetFriendRemarkInfo.php";

    /*
    * 邀请联系人进群
     */
    public static final String INVITE_CONTACT_INTO_GROUP = PROTOCOL + HOST_IP + "Chat/InvitedFriendIntoGroup.php";

    /*
    * 获取群成员
    */
    public static final String GET_REDPACKET_GROUP_MEMBERS = PROTOCOL + HOST_IP + "Redpacket/GroupMemberList.php";
    public static final String GET_REDPACKET_MEMBERLIST = PROTOCOL + HOST_IP + "Announce/RedPacketMemberList.php";

    /*
    * 退群
    */
    public static final String EXIT_GROUP = PROTOCOL + HOST_IP + "Chat/ExitGroup.php";

    /*
    * 通过账号获取用户信息
    */
    public static final String GET_USER_INFO_WITH_ACCOUNTS = PROTOCOL + HOST_IP + "User/getUserInfoWithAccounts.php";


    ////////////////  正则表达式  ///////////////////////////
    public static final String telRegex = "[1][3578]\\d{9}";
    /**
     * Word characters, a hex-escaped separator, word characters, a second hex-escaped separator
     * and word characters; this allows only one dot-free segment after the first separator and no
     * dots or hyphens in the name part.
     */
    public static final String EMAIL = "\\w+\\x40\\w+\\x2e\\w+";
    /**
     * Accepts 3 to 20 letters, digits, hyphens or underscores; the pattern has no anchors, so
     * under find() it would also match inside a longer string, while String.matches() requires the
     * whole input.
     */
    public static final String WEIXIN = "[a-zA-Z0-9\\-_]{3,20}";
    /**
     * Requires a non-zero first digit followed by any number of digits, with no upper length. The
     * ^ matters only with find(), where a string that merely starts with a digit from 1 to 9 would
     * also match.
     */
    public static final String QQ = "^[1-9]\\d*";


    // 薪资单位
    public static final String[] SALARY_TIME_UNITY = {"天", "小时", "件",};

}
