/*
 * Tests sign-up under Robolectric. fill types phone and password, requests an SMS code, waits
 * until the send button is disabled, then types the code the backend generated for that phone. The
 * role set on the app before the flow starts decides the next screen. A hunter goes on to
 * PersonalProfileActivity, and a model to RegisterModelProfileActivity. The last test presses
 * register after each correction and reads the field error or toast that each step produces.
 */
package activity.temp;

import static activity.home.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import activity.home.LoginActivity;

import android.widget.EditText;

import application.XingmiApplication;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static void fill(RegisterActivity reg, String phone, String password) {
        type(reg, R.id.phone_et, phone);
        type(reg, R.id.password_et, password);
        click(reg, R.id.send_check_sum);
        idleUntil(() -> !reg.findViewById(R.id.send_check_sum).isEnabled()); // the code was sent
        // The code is only known to the backend once sending finished, which the wait above
        // ensures.
        type(reg, R.id.check_sum_et, backend().smsCode(phone));
    }

    /**
     * Returns null when the field carries no error, so an assertion can also check for its
     * absence.
     */
    private static String error(RegisterActivity reg, int id) {
        CharSequence e = ((EditText) reg.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void hunterSignsUpFromLoginAndCompletesTheProfileNext() {
        // Permissions are granted before the login screen is built.
        grantPhoneAndStorage();
        app().role = XingmiApplication.ROLE_HUNTER;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.sign_in);
        RegisterActivity reg = next(RegisterActivity.class);
        // Tapping boy is what makes the backend store gender "1" below.
        click(reg, R.id.boy);
        fill(reg, "13800000101", "abc123");
        // After sending, the button counts down from 60 seconds.
        assertEquals("60秒后重发", text(reg, R.id.send_check_sum));
        click(reg, R.id.one_button);
        PersonalProfileActivity profile = next(PersonalProfileActivity.class);
        assertEquals("完善资料", text(profile, R.id.title));
        // The register screen finishes once the hunter's profile screen opens.
        assertTrue(reg.isFinishing());
        assertEquals("1", backend().userByMobile("13800000101").s("gender"));
        assertEquals("13800000101", app().getCurrentUser().getPhoneNumber());
    }

    @Test
    public void modelReadsTheProtocolThenSignsUpIntoTheModelProfile() {
        app().role = XingmiApplication.ROLE_MODEL;
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.protocol);
        ProtocolActivity protocol = next(ProtocolActivity.class);
        assertEquals("用户协议", text(protocol, R.id.title));
        fill(reg, "13800000102", "abc123");
        click(reg, R.id.one_button);
        next(RegisterModelProfileActivity.class);
        assertEquals("2", backend().userByMobile("13800000102").s("gender")); // 女 (the preselected tab)
    }

    @Test
    public void emptyOrMalformedFieldsAreRefused() {
        // This number is registered beforehand, so the send-code step at the end meets an existing
        // account.
        register("13800000103", "123456");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.one_button);
        assertEquals("手机号不能为空", error(reg, R.id.phone_et));
        // A number starting with 12 has the wrong format. The register check and the send-code
        // check report it with different messages.
        type(reg, R.id.phone_et, "12800000104");
        click(reg, R.id.one_button);
        assertEquals("手机号格式不正确", error(reg, R.id.phone_et));
        click(reg, R.id.send_check_sum);
        assertEquals("请输入11位手机号码", error(reg, R.id.phone_et));
        type(reg, R.id.phone_et, "13800000104");
        click(reg, R.id.one_button);
        assertEquals("密码不能为空", error(reg, R.id.password_et));
        // Five characters are refused and six are accepted, so six is the minimum length.
        type(reg, R.id.password_et, "12345");
        click(reg, R.id.one_button);
        assertEquals("密码长度不能小于六位", error(reg, R.id.password_et));
        type(reg, R.id.password_et, "123456");
        click(reg, R.id.one_button);
        assertEquals("验证码不能为空", error(reg, R.id.check_sum_et));
        // A well-formed but wrong code passes the local checks, and the refusal comes back as a
        // toast.
        type(reg, R.id.check_sum_et, "000000");
        click(reg, R.id.one_button);
        idleUntil(() -> "验证码错误".equals(toast()));
        type(reg, R.id.phone_et, "13800000103");
        click(reg, R.id.send_check_sum);
        idleUntil(() -> "该手机号已注册".equals(toast()));
        // The sequence of refusals created no user for the new number, and the screen stays open.
        assertNull(backend().userByMobile("13800000104"));
        assertTrue(!reg.isFinishing());
    }
}
