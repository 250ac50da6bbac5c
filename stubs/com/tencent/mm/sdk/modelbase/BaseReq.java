// Stand-in for the WeChat SDK (old API): a sign-in service that can't be had; requests are only recorded.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
