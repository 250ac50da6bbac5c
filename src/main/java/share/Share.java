package share;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import netrequest.NetRequest;

import org.xutils.common.Callback;

/**
 * 分享与微信授权：友盟分享面板分享链接；微信授权后用 code 换取 openid。
 * 微信的 appid/secret 取自 XingmiApplication 里 PlatformConfig.setWeixin 的配置。
 */
public class Share {

    /** 授权请求带上的 state，WXEntryActivity 按它认出绑定微信的回调。 */
    public static final String WX_STATE = "wechat_sdk_starts_hunter_android_app_get_openid";

    /**
     * 打开分享面板（微信、朋友圈、QQ、QQ空间）分享一个链接。
     *
     * @param id    被分享的通告/申诉 id（链接由调用方拼好，可为空）
     * @param icon  缩略图资源
     */
    public static void shareAnnouncement(Activity activity, String id, String title, String text, String url, int icon) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(new UMImage(activity, icon));
        new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .open();
    }

    /** 向微信请求授权（snsapi_userinfo），结果回到 WXEntryActivity。 */
    public static void apiSendScope(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = WX_STATE;
        WXAPIFactory.createWXAPI(context, PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).appId, true).sendReq(req);
    }

    /** 用微信授权得到的 code 换取 access_token 与 openid。 */
    public static void getWeiXinOpenid(String code, Callback.CommonCallback<String> callback) {
        PlatformConfig.Platform weixin = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN);
        NetRequest.getWeiXinOpenId(weixin.appId, weixin.appkey, code, "authorization_code", callback);
    }
}
