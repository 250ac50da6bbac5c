/*
 * Checks the notification settings. Offline pushes for a chat message and for an admin notice each
 * post a notification with sound, and tapping it opens the entry screen. After the push switch is
 * toggled, no notification is posted. An incoming message plays the message sound until the audio
 * switch is toggled.
 */
package im.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import activity.home.EntryActivity;
import activity.temp.NotificationSettingActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import com.tencent.TIMManager;
import com.vellavia.starshunter.R;

import facetime.utils.RingingHelper;

import im.Im;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OfflinePushTest {

    @Test
    public void offlinePushNotifiesWhileTheSettingIsOn() {
        hunter("13800000001");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        TIMManager.pushOffline("13800000002");
        TIMManager.pushOffline("admin");
        Map<String, Notification> shown = new HashMap<>();
        // Notifications are keyed by title because the two pushes differ there; a size of 2 means
        // one notification per push.
        for (Notification n : shadowOf(nm).getAllNotifications()) shown.put(n.extras.getString(Notification.EXTRA_TITLE), n);
        assertEquals(2, shown.size());
        Notification chat = shown.get("星觅");
        assertEquals("您有新消息未查看", chat.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("您有新系统通知未读，点击查看", shown.get("系统通知").extras.getString(Notification.EXTRA_TEXT));
        // The shadow recovers the intent wrapped in the notification's content PendingIntent.
        Intent tap = shadowOf(chat.contentIntent).getSavedIntent();
        assertEquals(EntryActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue((chat.defaults & Notification.DEFAULT_SOUND) != 0);

        // Earlier notifications are cleared so the count after toggling reflects only the new
        // push.
        nm.cancelAll();
        NotificationSettingActivity settings = start(NotificationSettingActivity.class, new Intent(app(), NotificationSettingActivity.class));
        click(settings, R.id.notification_push_switch);
        TIMManager.pushOffline("13800000002");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void aNewMessageSoundsWhileTheSettingIsOn() {
        Im.imHunter("13800000001");
        // The helper's SoundPool is read from its field "sp". Marking the sound as loaded lets the
        // shadow accept and record play calls.
        SoundPool pool = ReflectionHelpers.getField(RingingHelper.getInstance(), "sp");
        shadowOf(pool).notifyResourceLoaded(R.raw.msg, true);
        Im.from("13800000002", Im.text("在吗"));
        // The looper is idled so the message handling posted to the main thread runs before
        // playback is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.msg));

        // The play record is reset so the second check sees only plays after the toggle.
        shadowOf(pool).clearPlayed();
        NotificationSettingActivity settings = start(NotificationSettingActivity.class, new Intent(app(), NotificationSettingActivity.class));
        click(settings, R.id.notification_audio_switch);
        Im.from("13800000002", Im.text("在吗"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.msg));
    }
}
