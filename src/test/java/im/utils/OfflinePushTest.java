package im.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.App.*;

import activity.home.EntryActivity;
import activity.temp.NotificationSettingActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.TIMManager;
import com.vellavia.starshunter.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflinePushTest {

    @Test
    public void offlinePushNotifiesWhileTheSettingIsOn() {
        hunter("13800000001");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        TIMManager.pushOffline("13800000002");
        TIMManager.pushOffline("admin");
        Map<String, Notification> shown = new HashMap<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) shown.put(n.extras.getString(Notification.EXTRA_TITLE), n);
        assertEquals(2, shown.size());
        Notification chat = shown.get("星觅");
        assertEquals("您有新消息未查看", chat.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("您有新系统通知未读，点击查看", shown.get("系统通知").extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(chat.contentIntent).getSavedIntent();
        assertEquals(EntryActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue((chat.defaults & Notification.DEFAULT_SOUND) != 0);

        nm.cancelAll();
        NotificationSettingActivity settings = start(NotificationSettingActivity.class, new Intent(app(), NotificationSettingActivity.class));
        click(settings, R.id.notification_push_switch);
        TIMManager.pushOffline("13800000002");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
