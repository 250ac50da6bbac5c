package com.vellavia.starshunter.wxapi;

import static org.junit.Assert.*;
import static support.App.*;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import share.Share;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat opens the screen and hands it its answer. */
    static WXEntryActivity answer(int errCode, String errStr, String openId) {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        resp.openId = openId;
        wx.onResp(resp);
        return wx;
    }

    @Test
    public void cancelledDeniedOrOtherAnswersOnlyCloseTheScreen() {
        model("13900000002");
        WXEntryActivity wx = answer(BaseResp.ErrCode.ERR_USER_CANCEL, "用户取消", null);
        assertTrue(wx.isFinishing());
        assertEquals("用户取消", toast());
        wx = answer(BaseResp.ErrCode.ERR_AUTH_DENIED, "用户拒绝授权", null);
        assertTrue(wx.isFinishing());
        assertEquals("用户拒绝授权", toast());
        wx = answer(BaseResp.ErrCode.ERR_OK, null, "share_done");
        assertTrue(wx.isFinishing());
        idleUntil(() -> true);
        assertEquals("0", backend().userByMobile("13900000002").s("wxBind"));
    }

    @Test
    public void anAuthorisationCodeBindsOnlyOnce() {
        model("13900000002");
        answer(BaseResp.ErrCode.ERR_OK, null, Share.WX_STATE);
        idleUntil(() -> "1".equals(app().getUser_2().getWxBind()));
        answer(BaseResp.ErrCode.ERR_OK, null, Share.WX_STATE);
        idleUntil(() -> "绑定微信账号失败-40163".equals(toast()));
    }
}
