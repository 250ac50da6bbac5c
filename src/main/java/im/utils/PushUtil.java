package im.utils;

import activity.home.EntryActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import application.XingmiApplication;

import com.vellavia.starshunter.R;

import entity.UserSettingEntity;

/**
 * 新消息通知，点击回到应用
 */
public class PushUtil {
    private static PushUtil instance = new PushUtil();

    public static PushUtil getInstance() {
        return instance;
    }

    /**
     * 同一标题的通知互相替换；声音、振动按用户的提醒设置
     */
    public void sendNotification(String title, String content, NotificationCompat.Builder builder, NotificationManager manager, boolean ongoing) {
        Context context = XingmiApplication.getContext();
        Intent intent = new Intent(context, EntryActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int defaults = 0;
        UserSettingEntity setting = XingmiApplication.getInstance().getUserSetting();
        if (setting.newMessageVoice) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (setting.newMessageVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setSmallIcon(R.mipmap.icon_share)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setDefaults(defaults)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        manager.notify(title.hashCode(), builder.build());
    }
}
