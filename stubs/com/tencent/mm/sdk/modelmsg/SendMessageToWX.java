// Stand-in for the WeChat SDK (old API): a sign-in service that can't be had.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
    public static class Resp extends BaseResp {
    }
}
