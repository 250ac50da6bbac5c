/*
 * Tests real-name verification: a full submission with both ID card images and an Alipay account,
 * the read-only view once verified, and the order in which missing parts are refused. Card images
 * come from the gallery choice of the picture dialog. Payout accounts are entered on
 * BindPaymentAccountActivity, opened by tapping a payment icon.
 */
package activity.temp;

import static activity.home.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import backend.Backend.Rec;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IdentityCheckActivityTest {

    /**
     * isAuth chooses between the editable form (false) and the read-only view of a verified user
     * (true).
     */
    private static IdentityCheckActivity open(boolean isAuth) {
        return start(IdentityCheckActivity.class, new Intent(app(), IdentityCheckActivity.class).putExtra("isAuth", isAuth));
    }

    /** Taps an ID card slot and picks a picture for it from the gallery. */
    private static void pickCard(IdentityCheckActivity check, int slot, String name) {
        click(check, slot);
        // The second dialog entry is the gallery; the picked file comes back as the result's data
        // Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_image_selection_02).performClick();
        shadowOf(check).receiveResult(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(name))));
    }

    /**
     * Returns the bind screen so the caller can check its label, field errors or whether it
     * closed.
     */
    private static BindPaymentAccountActivity bind(IdentityCheckActivity check, int icon, String account, String nick) {
        click(check, icon);
        BindPaymentAccountActivity bind = next(BindPaymentAccountActivity.class);
        type(bind, R.id.payment_type_et, account);
        type(bind, R.id.payment_nickname_et, nick);
        click(bind, R.id.one_button);
        return bind;
    }

    @Test
    public void userVerifiesTheRealNameWithAnAlipayAccount() {
        model("13800000501");
        IdentityCheckActivity check = open(false);
        type(check, R.id.name_et, "李小雨");
        type(check, R.id.identity_et, "440101199001011234");
        type(check, R.id.contact_address_et, "广州市天河路1号");
        pickCard(check, R.id.up_add_img, "front.png");
        pickCard(check, R.id.down_add_img, "back.png");
        // Tapping the Alipay icon labels the bind screen 支付宝账号.
        BindPaymentAccountActivity bind = bind(check, R.id.ali_icon, "xiaoyu@alipay.cn", "小雨");
        assertEquals("支付宝账号", text(bind, R.id.payment_type));
        returnTo(check, bind);
        click(check, R.id.one_button);
        idleUntil(check::isFinishing);
        assertEquals("提交成功", toast());
        Rec u = backend().userByMobile("13800000501"), real = u.rec("realName");
        // Fields are joined in this order: userAuth, name, ID number, address, payType, payCode,
        // nick. payType is 1 for Alipay here, while the seeded WeChat account below uses 2.
        assertEquals("1|李小雨|440101199001011234|广州市天河路1号|1|xiaoyu@alipay.cn|小雨", String.join("|", u.s("userAuth"),
                real.s("realName"), real.s("identifyCode"), real.s("address"), real.s("payType"), real.s("payCode"), real.s("payNick")));
        // Both card images were uploaded and their references stored.
        assertFalse(real.s("frontImg").isEmpty() || real.s("backImg").isEmpty());
        // The app's cached current user is marked verified too, not only the backend record.
        assertTrue(app().getCurrentUser().isUserAuth());
    }

    @Test
    public void verifiedUserSeesTheDetailsAndTheAccountReadOnly() {
        model("13800000502");
        // Seeded straight into the backend with empty card images, so no upload is involved.
        backend().userByMobile("13800000502").set("userAuth", "1").set("realName", new Rec().set("realName", "李小雨")
                .set("identifyCode", "440101199001011234").set("address", "广州").set("payType", "2")
                .set("payCode", "wx_xiaoyu").set("payNick", "雨").set("frontImg", "").set("backImg", ""));
        IdentityCheckActivity check = open(true);
        // The form fills after loading, so the name is polled before checking.
        idleUntil(() -> "李小雨".equals(text(check, R.id.name_et)));
        // Verified data can be seen but not edited, and the submit button is disabled.
        assertFalse(check.findViewById(R.id.name_et).isEnabled());
        assertFalse(check.findViewById(R.id.one_button).isEnabled());
        assertEquals("已认证", text(check, R.id.one_button));
        click(check, R.id.wechat_icon);
        PaymentAccountActivity account = next(PaymentAccountActivity.class);
        assertEquals("微信账号", text(account, R.id.payment_type));
        assertEquals("wx_xiaoyu", text(account, R.id.payment_type_et));
        assertEquals("雨", text(account, R.id.payment_nickname_et));
        assertFalse(account.findViewById(R.id.payment_type_et).isEnabled());
    }

    @Test
    public void cardsAndAPayoutAccountAreRequired() {
        model("13800000503");
        IdentityCheckActivity check = open(false);
        type(check, R.id.name_et, "李小雨");
        type(check, R.id.identity_et, "440101199001011234");
        type(check, R.id.contact_address_et, "广州");
        click(check, R.id.one_button);
        // The checks run in order front card, back card, payment method, and each tap reports only
        // the first part still missing.
        assertEquals("请选择身份证正面", toast());
        pickCard(check, R.id.up_add_img, "front.png");
        click(check, R.id.one_button);
        assertEquals("请选择身份证背面", toast());
        pickCard(check, R.id.down_add_img, "back.png");
        click(check, R.id.one_button);
        assertEquals("请选择要绑定的支付方式", toast());
        // Empty account and nickname keep the bind screen open with an error on the account field.
        BindPaymentAccountActivity bind = bind(check, R.id.ali_icon, "", "");
        assertEquals("账号不能为空", ((EditText) bind.findViewById(R.id.payment_type_et)).getError().toString());
        assertFalse(bind.isFinishing());
        type(bind, R.id.payment_type_et, "a@b.cn");
        click(bind, R.id.wechat_icon); // another method starts over
        // Switching to WeChat relabels the screen and empties the account typed for Alipay.
        assertEquals("微信账号|", text(bind, R.id.payment_type) + "|" + text(bind, R.id.payment_type_et));
        // No submission reached the backend, so the user stays unverified.
        assertEquals("0", backend().userByMobile("13800000503").s("userAuth"));
    }
}
