// Stand-in for Umeng share's WeChat callback screen (old WeChat SDK types). The WeChat app is not
// there to answer, so onReq/onResp are called by whoever plays WeChat's part.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
    }
}
