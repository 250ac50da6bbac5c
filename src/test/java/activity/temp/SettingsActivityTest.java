/*
 * Robolectric tests of the settings screen: each test calls hunter(...) with its own mobile
 * number, builds SettingsActivity, clicks its rows, and checks the screens that follow and the
 * values they leave behind. The first test follows the account row and the reminder row, flips the
 * audio switch, then builds a fresh NotificationSettingActivity to show that the choice is kept in
 * app().getCache(). The second runs the version check twice, before and after backend().appVersion
 * is set to "2": the first click starts nothing, and the second starts an intent at the download
 * page.
 */
package activity.temp;

import static activity.home.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import android.content.Intent;

import com.vellavia.starshunter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsShowThePhoneAndKeepTheReminderSwitches() {
        // Called before the screen is built, because the current-account text must end with this
        // same number.
        hunter("13800000701");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(text(settings, R.id.current_account).endsWith("13800000701"));
        click(settings, R.id.account_and_security);
        // next(...) is read right after the click, so it returns the activity that this click
        // started.
        ForgetPasswordActivity security = next(ForgetPasswordActivity.class);
        assertEquals("账号与安全", text(security, R.id.title));
        // The assertion fails both when the EditPsw extra is missing, where the default is 0, and
        // when it holds any value other than 1.
        assertEquals(1, security.getIntent().getIntExtra("EditPsw", 0));
        click(settings, R.id.msg_remind);
        NotificationSettingActivity reminders = next(NotificationSettingActivity.class);
        // Audio reminders start selected. One click both deselects the switch and stores false
        // under newMessageVoice, which is read with true as the default, so a key that was never
        // written would fail.
        assertTrue(reminders.findViewById(R.id.notification_audio_switch).isSelected());
        click(reminders, R.id.notification_audio_switch);
        assertFalse(reminders.findViewById(R.id.notification_audio_switch).isSelected());
        assertFalse(app().getCache().getBoolean("newMessageVoice", true));
        // A fresh instance has only stored state to read. Its audio switch staying off shows the
        // choice persisted, while push and vibrate stay selected, untouched by the audio click.
        NotificationSettingActivity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.notification_audio_switch).isSelected());
        assertTrue(again.findViewById(R.id.notification_push_switch).isSelected());
        assertTrue(again.findViewById(R.id.notification_vibrate_switch).isSelected());
    }

    @Test
    public void versionCheckOpensTheDownloadOnlyWhenTheServerHasANewerVersion() {
        hunter("13800000702");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.version_update);
        // Before any change the test idles until the up-to-date toast shows, and only then checks
        // that no activity was started.
        idleUntil(() -> "已经是最新版本了".equals(toast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        // With the server version raised to "2", the same click now leads to the download.
        backend().appVersion = "2";
        click(settings, R.id.version_update);
        Intent browser = started();
        // The expected URL is built from backend().base(), so it follows whatever base the backend
        // reports rather than a fixed host.
        assertEquals(backend().base() + "User/AppDownload.php", browser.getDataString());
    }
}
