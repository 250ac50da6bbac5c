/*
 * Drives the WeChat entry screen by building it under Robolectric and handing it a sign-in
 * response through onResp. Cancels, denials, send failures and answers with another state should
 * only close the screen and leave wxBind at "0". An OK answer with Share.WX_STATE binds the
 * current user, and a code that was already used is expected to fail.
 */
package com.vellavia.starshunter.wxapi;

import static org.junit.Assert.*;
import static support.App.*;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import share.Share;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat opens the screen and hands it its answer to a sign-in request. */
    static WXEntryActivity answer(int errCode, String errStr, String code, String state) {
        // setup() takes the activity through create, start and resume, so onResp reaches a live
        // screen.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        resp.code = code;
        resp.state = state;
        wx.onResp(resp);
        return wx;
    }

    @Test
    public void cancelledDeniedOrOtherAnswersOnlyCloseTheScreen() {
        model("13900000002");
        WXEntryActivity wx = answer(BaseResp.ErrCode.ERR_USER_CANCEL, "用户取消", null, null);
        assertTrue(wx.isFinishing());
        assertEquals("用户取消", toast());
        wx = answer(BaseResp.ErrCode.ERR_AUTH_DENIED, "用户拒绝授权", null, null);
        assertTrue(wx.isFinishing());
        assertEquals("用户拒绝授权", toast());
        // An OK answer whose state is not Share.WX_STATE is expected to be ignored, like a
        // failure.
        wx = answer(BaseResp.ErrCode.ERR_OK, null, "code_other", "other_app_state");
        assertTrue(wx.isFinishing());
        assertTrue(answer(-3, "发送失败", null, null).isFinishing()); // ERR_SENT_FAILED
        // The condition is true at once, so this only runs the queued work; any bind request sent
        // by the answers above has then reached the backend before wxBind is read.
        idleUntil(() -> true);
        assertEquals("0", backend().userByMobile("13900000002").s("wxBind"));
    }

    @Test
    public void twoAccountsBindTwoWeChatAccountsAndACodeBindsOnlyOnce() {
        model("13900000002");
        answer(BaseResp.ErrCode.ERR_OK, null, "code_of_wechat_a", Share.WX_STATE);
        idleUntil(() -> "1".equals(app().getCurrentUser().getWxBind()));
        model("13900000003");
        answer(BaseResp.ErrCode.ERR_OK, null, "code_of_wechat_b", Share.WX_STATE);
        idleUntil(() -> "1".equals(app().getCurrentUser().getWxBind()));
        assertNotEquals(backend().userByMobile("13900000002").s("wxOpenId"), backend().userByMobile("13900000003").s("wxOpenId"));
        // Code B already bound the second account, so this reuse must end with the failure toast.
        answer(BaseResp.ErrCode.ERR_OK, null, "code_of_wechat_b", Share.WX_STATE);
        idleUntil(() -> "绑定微信账号失败-40163".equals(toast()));
    }
}
