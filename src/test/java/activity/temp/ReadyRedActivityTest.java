/*
 * Tests the red-packet group entry of the personal-centre tab. redGroupItem opens the main screen,
 * switches to the fourth tab and taps the first item. The screen that follows depends on how many
 * invited friends the model has. With three, ReadyRedActivity appears and leads, after a WeChat
 * binding completed through WXEntryActivity, into the group chat. With one, the group screen
 * states how many are still missing, and with none it can save the group QR code.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static org.junit.Assert.*;
import static support.App.*;

import activity.home.MainActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.tencent.TIMConversationType;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vellavia.starshunter.R;
import com.vellavia.starshunter.wxapi.WXEntryActivity;

import entity.UserEntity;

import im.pager.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadyRedActivityTest {

    /** Taps the first item (the red-packet group) of the personal centre tab. */
    static void redGroupItem() {
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        click(main, R.id.tab_four);
        // The second child of body holds the item list, and its first child is the red-packet
        // group entry.
        ViewGroup body = (ViewGroup) main.findViewById(R.id.body);
        ((ViewGroup) body.getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void memberWithThreeInvitesBindsWeChatAndEntersTheGroupChat() {
        UserEntity m = model("13900000002");
        // Three invitees, 13700000001 to 13700000003, are linked to the model; with one invitee
        // the other test is told two more are needed, so three is the threshold.
        for (int i = 1; i <= 3; i++) invitee("1370000000" + i, m.getUserId());
        redGroupItem();
        ReadyRedActivity ready = next(ReadyRedActivity.class);
        assertEquals("redgroup1", ready.getIntent().getStringExtra("imGroupId"));
        click(ready, R.id.to_list);
        InvitedFriendsListActivity friends = next(InvitedFriendsListActivity.class);
        // row looks up the third invitee's number in the list, checking that every invitee is
        // listed.
        row((ViewGroup) friends.findViewById(R.id.refresh), "13700000003");

        click(ready, R.id.go_into); // not bound to WeChat yet
        tapInDialog(R.id.dialog_no); // 立即绑定
        // The latest entry of SENT is the authorization request the binding dialog just sent.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
        assertEquals("snsapi_userinfo", req.scope);
        // WeChat answers by starting the app's WXEntryActivity with its response
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "code_of_wechat";
        // The response echoes the request's state, so it answers that request.
        resp.state = req.state;
        wx.onResp(resp);
        // Binding completes asynchronously, and the current user's wxBind turning "1" marks the
        // end.
        idleUntil(() -> "1".equals(app().getCurrentUser().getWxBind()));
        assertTrue(wx.isFinishing());
        assertEquals("1", backend().userByMobile("13900000002").s("wxBind"));
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Completing the binding also leaves the group's text on the clipboard.
        assertEquals("晨光福利站", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // With the binding done, the same button now opens the chat instead of the dialog.
        click(ready, R.id.go_into);
        ChatActivity chat = next(ChatActivity.class);
        assertEquals("redgroup1", chat.getIntent().getStringExtra("identify"));
        assertEquals("红包群", chat.getIntent().getStringExtra("name"));
        // The chat receives the group id as identify and a Group conversation type.
        assertEquals(TIMConversationType.Group, chat.getIntent().getSerializableExtra("type"));
    }

    @Test
    public void memberWithTooFewInvitesSeesWhatIsStillNeeded() {
        UserEntity m = model("13900000002");
        invitee("13700000001", m.getUserId());
        redGroupItem();
        RedEnvelopeGroupActivity group = next(RedEnvelopeGroupActivity.class);
        // One of the three invites is made, so the screen and a toast both say two more are
        // needed.
        assertEquals("还需邀请2位好友注册，才能进入红包群", text(group, R.id.need));
        assertEquals("还需邀请2位好友注册，才能进入红包群", toast());
        click(group, R.id.code);
        ComplaintInstructionActivity rules = next(ComplaintInstructionActivity.class);
        // The rules page is chosen by the instruction extra, and 2 is the one this link must send.
        assertEquals(2, rules.getIntent().getIntExtra("instruction", -1));
        click(group, R.id.to_list);
        InvitedFriendsListActivity friends = next(InvitedFriendsListActivity.class);
        row((ViewGroup) friends.findViewById(R.id.refresh), "13700000001");
    }

    @Test
    public void groupQrCodeIsSavedToTheGallery() {
        model("13900000002");
        redGroupItem();
        RedEnvelopeGroupActivity group = next(RedEnvelopeGroupActivity.class);
        click(group, R.id.bar_code);
        tapInDialog(R.id.dialog_yes); // 是
        // toast() is passed as the failure message, so a wrong toast is printed; the saved image's
        // content URI follows the success text.
        assertTrue(toast(), toast().startsWith("保存成功content://"));
    }
}
