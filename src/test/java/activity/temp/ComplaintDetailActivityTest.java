/*
 * Tests how ComplaintDetailActivity's actions depend on an appeal's status and on who views it.
 * appeal from ExtrasSetup files a model's appeal and forces its status. detail then opens the
 * screen with a type and appealId and waits for the appealer line. bars checks the visibility of
 * the single-button bar and the two-button bar. The tests follow each action into its next screen
 * (a resubmission form, a payout form, a guarantor invite, a cancel) and check the fields that
 * change on the stored appeal record.
 */
package activity.temp;

import static activity.temp.ExtrasSetup.*;
import static im.Im.imLogIn;
import static im.Im.systemMessages;
import static im.Im.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import application.XingmiApplication;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import entity.UserEntity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComplaintDetailActivityTest {

    /** As MyComplaintActivity opens a row (appeal type "3", a hunter's, goes as type "2"). */
    static ComplaintDetailActivity detail(Rec ap, String type) {
        final ComplaintDetailActivity d = start(ComplaintDetailActivity.class, new Intent(app(), ComplaintDetailActivity.class)
                .putExtra("type", type).putExtra("appealId", ap.s("appealId")));
        // The appealer line appears only after the appeal reply has been applied to the screen, so
        // the button texts read after this point are final.
        idleUntil(() -> text(d, R.id.announce_who).equals("申诉人：" + ap.s("appealer")));
        return d;
    }

    static void bars(Activity d, int one, int two) {
        // one and two are View visibility constants, for bottom_bar and two_button_bar in that
        // order.
        assertEquals(one, d.findViewById(R.id.bottom_bar).getVisibility());
        assertEquals(two, d.findViewById(R.id.two_button_bar).getVisibility());
    }

    @Test
    public void modelFilesARejectedComplaintAgain() {
        UserEntity h = hunter("13800000001");
        UserEntity m = model("13900000002");
        String aid = endedAnnounce(h, m);
        Rec ap = appeal(m, aid, 4);
        // At status 4, the single bar offers a resubmission.
        ComplaintDetailActivity d = detail(ap, "1");
        bars(d, View.VISIBLE, View.GONE);
        assertEquals("重新申诉", text(d, R.id.one_button));
        click(d, R.id.one_button);

        ModelPostComplaintActivity form = next(ModelPostComplaintActivity.class);
        // The form is filled in from the earlier appeal, including its announcement id, name, ID
        // number and selected reason.
        assertEquals(aid, text(form, R.id.announce_number_et));
        assertEquals("李模特", text(form, R.id.compliance_et));
        assertEquals("440101199001011234", text(form, R.id.identity_et));
        assertTrue(form.findViewById(R.id.not_paid).isSelected()); // the old reason stands unless tapped again
        type(form, R.id.instruction_et, "只付了一半，附结算截图");
        // With one proof photo added, resubmitting sets status back to 1, keeps reason "1" and
        // stores the new description and one photo.
        takeProofPhoto(form);
        click(form, R.id.right_button);
        waitToast("提交成功...");
        assertTrue(form.isFinishing());
        assertEquals(1, ap.i("status"));
        assertEquals("1", ap.s("reason"));
        assertEquals("只付了一半，附结算截图", ap.s("description"));
        assertEquals(1, ap.<String>list("photo").size());
    }

    @Test
    public void winnerFillsInThePayoutAccount() {
        UserEntity h = hunter("13800000001");
        UserEntity m = model("13900000002");
        Rec ap = appeal(m, endedAnnounce(h, m), 8);
        ComplaintDetailActivity d = detail(ap, "1");
        assertEquals("填写收款账号", text(d, R.id.one_button));
        click(d, R.id.one_button);
        PaymentSelectionActivity pay = next(PaymentSelectionActivity.class);
        // Submitting an empty payout form sets an error on both text fields instead of sending
        // anything.
        click(pay, R.id.one_button);
        assertNotNull(((EditText) pay.findViewById(R.id.payment_type_et)).getError());
        assertNotNull(((EditText) pay.findViewById(R.id.payment_nickname_et)).getError());

        // Choosing WeChat changes the account label and is stored as payType "2"; a successful
        // submit sets status 9.
        click(pay, R.id.wechat_icon);
        assertEquals("微信账号：", text(pay, R.id.payment_type));
        type(pay, R.id.payment_type_et, "wx_li");
        type(pay, R.id.payment_nickname_et, "小李");
        click(pay, R.id.one_button);
        waitToast("提交成功");
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(9, ap.i("status"));
        assertEquals("2", ap.rec("pay").s("payType"));
        assertEquals("wx_li", ap.rec("pay").s("payCode"));
        assertEquals("小李", ap.rec("pay").s("payNick"));
    }

    @Test
    public void guarantorConfirmsFromTheSystemMessage() {
        UserEntity h = hunter("13800000001");
        UserEntity g = model("13900000003");
        UserEntity m = model("13900000002");
        Rec ap = appeal(m, endedAnnounce(h, m), 1);
        // The friend link is what puts model 0003 in the list of people who can be invited as
        // guarantor.
        post("Chat/AddFriend.php", "token", m.getToken(), "friendId", g.getUserId());
        click(detail(ap, "1"), R.id.right_button);
        InviteGuarantorActivity invite = next(InviteGuarantorActivity.class);
        row((ViewGroup) invite.findViewById(R.id.refresh), "模特0003").findViewById(R.id.circle).performClick();
        click(invite, R.id.right_icon);
        waitToast("邀请成功");

        // After switching to the guarantor's account, the invite reaches her as the first IM
        // system message, which opens the same detail screen.
        logIn(g.getPhoneNumber(), XingmiApplication.ROLE_MODEL);
        imLogIn();
        tap(systemMessages(), 0);
        ComplaintDetailActivity d = next(ComplaintDetailActivity.class);
        idleUntil(() -> "确认担保".equals(text(d, R.id.one_button)));
        bars(d, View.VISIBLE, View.GONE);
        assertEquals("申诉人：李模特", text(d, R.id.announce_who));
        click(d, R.id.one_button);
        waitToast("确认成功");
        assertTrue(d.isFinishing());
        // Confirming as guarantor sets status 2 and records only g's user id in "confirmed".
        assertEquals(2, ap.i("status"));
        assertEquals(Collections.singletonList(g.getUserId()), ap.get("confirmed"));
    }

    @Test
    public void actionsFollowTheStatus() {
        UserEntity h = hunter("13800000001");
        UserEntity m = model("13900000002");
        Rec inviting = appeal(m, endedAnnounce(h, m), 1);
        Rec won = appeal(m, endedAnnounce(h, m), 7);

        ComplaintDetailActivity d = detail(inviting, "1");
        bars(d, View.GONE, View.VISIBLE);
        assertEquals("查看申述流程", text(d, R.id.left_button));
        assertEquals("邀请担保人", text(d, R.id.right_button));
        assertEquals(View.VISIBLE, d.findViewById(R.id.right_icon).getVisibility());
        click(d, R.id.right_button);
        InviteGuarantorActivity invite = next(InviteGuarantorActivity.class);
        // With no guarantor selected, the invite only shows a toast and the guarantor list stays
        // empty.
        click(invite, R.id.right_icon);
        assertEquals("请选择邀请的担保人", toast());
        assertTrue(inviting.<String>list("guarantors").isEmpty());

        // At status 7, the screen shows neither bar.
        bars(detail(won, "1"), View.GONE, View.GONE);

        String aid = endedAnnounce(h, m);
        post("Agent/AddAppeal.php", "token", h.getToken(), "announceId", aid, "appealer", "王经纪", "contact", "13800000001",
                "cardId", "440101198001011234", "description", "模特未到场");
        // The hunter's appeal is read from the same appeals map that appeal uses, under key "3".
        Rec hunters = backend().appeals.get("3");
        // Logging in as the hunter comes before opening the screen as type "2", and cancelling
        // from there stores status 6.
        logIn(h.getPhoneNumber(), XingmiApplication.ROLE_HUNTER);
        ComplaintDetailActivity review = detail(hunters, "2");
        assertEquals("取消申诉", text(review, R.id.left_button));
        assertEquals("客服介入", text(review, R.id.right_button));
        click(review, R.id.left_button);
        waitToast("取消成功");
        assertEquals(6, hunters.i("status"));
    }
}
