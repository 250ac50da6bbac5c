/*
 * Checks how LoginActivity and RoleSelectionActivity behave at login: validation errors on the
 * fields, the server's refusal messages shown as toasts, the account history kept after successful
 * logins, and what a failed automatic login does from the role screen. Each test first creates
 * accounts on the backend, then drives the Robolectric-built screens by typing and clicking, with
 * idleUntil waiting for replies that arrive later. Results are read back from the application
 * object (current user, last login account and state) and from the intents the app starts.
 */
package activity.home;

import static activity.home.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.vellavia.starshunter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules LoginActivity and RoleSelectionActivity rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Permissions are granted before setup because LoginActivity otherwise asks for them in a
     * screen of its own, which would be started ahead of anything the test expects.
     */
    private static LoginActivity login() {
        grantPhoneAndStorage();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Empty strings are typed as they are, which is how the first test reaches the empty-field
     * validation.
     */
    private static void logInAs(LoginActivity login, String mobile, String password) {
        type(login, R.id.account_et, mobile);
        type(login, R.id.password_et, password);
        click(login, R.id.login_button);
    }

    @Test
    public void emptyFieldsAndWrongCredentialsAreRefusedWithTheServersMessage() {
        // The account exists, so the later wrong password gets the wrong-password reply and not
        // the unknown-account one.
        register("13800000801", "123456");
        LoginActivity login = login();
        // Empty fields are refused locally: the messages are set as errors on the two EditTexts,
        // not shown as toasts.
        logInAs(login, "", "");
        assertEquals("请填写用户名", ((EditText) login.findViewById(R.id.account_et)).getError().toString());
        assertEquals("请填写密码", ((EditText) login.findViewById(R.id.password_et)).getError().toString());
        logInAs(login, "13800000801", "654321");
        idleUntil(() -> "密码错误".equals(toast()));
        // An unregistered number with a valid-looking password gets the unknown-account message.
        logInAs(login, "13800000899", "123456");
        idleUntil(() -> "账号不存在".equals(toast()));
        // None of the three refused attempts may start a screen, set a current user or record an
        // account, so the first element of the last login account stays "".
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(app().getCurrentUser());
        assertEquals("", app().getLastLoginAccount()[0]);
    }

    @Test
    public void accountHistoryKeepsTheLastThreeAccounts() {
        // Four accounts, one more than the history keeps, so the oldest, 13800000811, must drop
        // out.
        String[] mobiles = {"13800000811", "13800000812", "13800000813", "13800000814"};
        LoginActivity login = login();
        for (String m : mobiles) {
            register(m, "123456");
            logInAs(login, m, "123456");
            // The same LoginActivity is reused; waiting until this number is the current user
            // keeps one login from overlapping the next.
            idleUntil(() -> app().getCurrentUser() != null && m.equals(app().getCurrentUser().getPhoneNumber()));
        }
        // A fresh LoginActivity prefills the last account, spaced 3-4-4 ("138 0000 0814"),
        // together with its password.
        LoginActivity again = login();
        assertEquals("138 0000 0814", text(again, R.id.account_et));
        assertEquals("123456", text(again, R.id.password_et));
        type(again, R.id.account_et, "1380000081"); // the user types: the field spaces it, the history still matches
        assertEquals("138 0000 081", text(again, R.id.account_et));
        ListAdapter history = ((AutoCompleteTextView) again.findViewById(R.id.account_et)).getAdapter();
        List<String> shown = new ArrayList<>();
        // The dropdown's adapter is filled after typing and not at once, so the loop waits for a
        // non-empty count before reading items.
        idleUntil(() -> history.getCount() > 0);
        for (int i = 0; i < history.getCount(); i++) shown.add(String.valueOf(history.getItem(i)));
        // Sorting makes the check about which accounts are kept, not the order the adapter lists
        // them in.
        shown.sort(null);
        assertEquals("[138 0000 0812, 138 0000 0813, 138 0000 0814]", shown.toString());
    }

    @Test
    public void aFailedAutoLoginShowsTheReasonAndOpensLoginWhoseBackReturnsToRoles() {
        // The hunter account is created and then the user is cleared, so that tapping a role on
        // the role screen logs in again with the stored credentials.
        hunter("13800000821");
        app().setUser(null);
        // The backend password no longer matches what the app stored, so that automatic login is
        // refused with the server's message.
        backend().userByMobile("13800000821").set("password", encrypted("changed1"));
        grantPhoneAndStorage();
        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class).setup().get();
        click(roles, R.id.role_model);
        // Instead of the main screen, the role tap ends at LoginActivity with the reason toasted
        // and the last login state set to false.
        LoginActivity login = next(LoginActivity.class);
        assertEquals("密码错误", toast());
        assertFalse(app().getLastLoginState());
        // Back from this LoginActivity must start RoleSelectionActivity again and finish the login
        // screen.
        login.onBackPressed();
        next(RoleSelectionActivity.class);
        assertTrue(login.isFinishing());
    }
}
