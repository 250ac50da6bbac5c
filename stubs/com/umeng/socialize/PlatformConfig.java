// Stand-in for Umeng share (social SDK): keeps the platforms' app ids and secrets.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Only WeChat and QQ Zone keys can be set in this stub, unlike Umeng's class.
 */
public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> configs = new HashMap<>();

    public static class Platform {
        public final String appId;
        public final String appkey;

        Platform(String appId, String appkey) {
            this.appId = appId;
            this.appkey = appkey;
        }
    }

    public static void setWeixin(String appId, String appSecret) {
        configs.put(SHARE_MEDIA.WEIXIN, new Platform(appId, appSecret));
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put(SHARE_MEDIA.QZONE, new Platform(appId, appKey));
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return configs.get(media);
    }
}
