/*
 * Drives the forced-offline flow end to end: a hunter signed in to instant messaging is kicked
 * offline, and both buttons of the resulting dialog are checked. Yes must sign the same account
 * back in and restore the saved login state. No must open the login screen in a cleared task, with
 * the current user, saved state and messaging login all emptied.
 */
package im.customview;

import static im.Im.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.App.*;

import activity.home.LoginActivity;

import android.content.Intent;

import com.tencent.TIMManager;
import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void kickedOfflineYesLogsInAgainNoGoesToLogin() {
        imHunter("13800000001");
        TIMManager.forceOffline();
        DialogActivity dialog = next(DialogActivity.class);
        assertEquals(app().getString(R.string.kick_logout), text(dialog, R.id.dialog_message));
        // The logout toast shows up asynchronously, so the looper is idled until it appears before
        // the cleared login is checked.
        idleUntil(() -> "账号已退出！".equals(toast()));
        assertNull(TIMManager.getInstance().getLoginUser());
        assertFalse(app().getLastLoginState());

        click(dialog, R.id.dialog_yes);
        idleUntil(() -> "13800000001".equals(TIMManager.getInstance().getLoginUser()));
        assertEquals(app().getString(R.string.login_succ), toast());
        assertTrue(dialog.isFinishing());
        assertTrue(app().getLastLoginState());

        TIMManager.forceOffline();
        // A second kick raises a new dialog, so the variable is pointed at it rather than at the
        // finished one.
        dialog = next(DialogActivity.class);
        click(dialog, R.id.dialog_no);
        LoginActivity login = next(LoginActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TASK set, the login screen replaces the whole back stack, so
        // Back cannot return into the signed-out app.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(app().getCurrentUser());
        assertFalse(app().getLastLoginState());
        assertNull(TIMManager.getInstance().getLoginUser());
    }
}
