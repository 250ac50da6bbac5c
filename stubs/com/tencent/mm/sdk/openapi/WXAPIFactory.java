// Stand-in for the WeChat SDK (old API): a sign-in service that can't be had. Requests sent to
// WeChat are recorded in SENT; nothing answers them by itself.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final List<BaseReq> SENT = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                // This always returns true here, unlike WeChat's SDK, which can return false.
                return true;
            }
        };
    }
}
