/*
 * Robolectric tests of the forgotten-password screen. One opens it from login, resets the password
 * and logs in with the new one; the other checks that an unregistered number, mismatched
 * passwords, a too-short password and a wrong code are refused and leave the stored password
 * unchanged. Each registers its user in the backend first.
 */
package activity.temp;

import static activity.home.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static support.App.*;

import activity.home.LoginActivity;
import activity.home.MainActivity;

import android.widget.EditText;

import application.XingmiApplication;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * The code must be requested before it is read: smsCode is polled until the backend holds one
     * for this phone, then that code is typed.
     */
    private static void fill(ForgetPasswordActivity forget, String phone, String password, String again) {
        type(forget, R.id.account_name_et, phone);
        click(forget, R.id.send_check_sum);
        idleUntil(() -> backend().smsCode(phone) != null);
        type(forget, R.id.check_sum_et, backend().smsCode(phone));
        type(forget, R.id.password_et, password);
        type(forget, R.id.password_agin_et, again);
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        register("13800000201", "123456");
        grantPhoneAndStorage();
        // The role is set before LoginActivity is built, so the login below starts from the hunter
        // side.
        app().role = XingmiApplication.ROLE_HUNTER;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_password);
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        assertEquals("忘记密码", text(forget, R.id.title));
        fill(forget, "13800000201", "654321", "654321");
        click(forget, R.id.one_button);
        // Success closes the screen, so the toast is read only once it is finishing.
        idleUntil(forget::isFinishing);
        assertEquals("修改密码成功!", toast());
        // The same login instance from the start is used, which is still alive under the reset
        // screen.
        type(login, R.id.account_et, "13800000201");
        type(login, R.id.password_et, "654321");
        click(login, R.id.login_button);
        next(MainActivity.class);
    }

    @Test
    public void mismatchedPasswordsAndWrongCodesAreRefused() {
        register("13800000202", "123456");
        String old = backend().userByMobile("13800000202").s("password");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // An unregistered number is refused with a toast before any code is sent.
        type(forget, R.id.account_name_et, "13800000299");
        click(forget, R.id.send_check_sum);
        idleUntil(() -> "该手机号未注册".equals(toast()));
        // 654321 against 654322 differs in the last digit, giving the mismatch toast.
        fill(forget, "13800000202", "654321", "654322");
        click(forget, R.id.one_button);
        assertEquals("密码输入不一致!", toast());
        // "65432" has 5 characters, under the 6 minimum, so the error lands on the confirm field.
        type(forget, R.id.password_agin_et, "65432");
        click(forget, R.id.one_button);
        assertEquals("密码长度不能小于6位", ((EditText) forget.findViewById(R.id.password_agin_et)).getError().toString());
        type(forget, R.id.password_agin_et, "654321");
        // Overwrites the real code fill typed, so the backend rejects it.
        type(forget, R.id.check_sum_et, "000000");
        click(forget, R.id.one_button);
        idleUntil(() -> "验证码错误".equals(toast()));
        assertFalse(forget.isFinishing());
        // Compared with the value read before any attempt, so none of the refused steps changed
        // it.
        assertEquals(old, backend().userByMobile("13800000202").s("password"));
    }
}
