// Stand-in for the WeChat SDK (old API): a sign-in service that can't be had.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** WeChat's answer to a sign-in request: the one-time code and the request's state. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
