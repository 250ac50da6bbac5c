/*
 * Shows the new-message switches and flips them on click. The push, sound and vibrate switches
 * start from the application's user setting. Each click on one of them flips the view's selected
 * flag and stores the inverted setting through app.setUserSettingEntity. The two interrupt
 * switches keep whatever state the layout gives them, and clicking them changes only their
 * selected flag.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.view.View;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import entity.UserSettingEntity;

public class NotificationSettingActivity extends ToolbarActivity {
	
	TextView chatInterrupt, groupInterrupt, notificationPush, notificationAudio, notificationVibrate;

	@Override
	protected int layoutResource() {
		return R.layout.activity_notification_settings;
	}

	@Override
	protected String setTitle() {
		return string(R.string.new_notification);
	}

	@Override
	protected void initViews() {
		notificationPush = find(R.id.notification_push_switch);
		notificationAudio = find(R.id.notification_audio_switch);
		notificationVibrate = find(R.id.notification_vibrate_switch);
		chatInterrupt = find(R.id.chat_interrupt_switch);
		groupInterrupt = find(R.id.group_chat_interrupt_switch);
		chatInterrupt.setOnClickListener(this);
		groupInterrupt.setOnClickListener(this);
		notificationPush.setOnClickListener(this);
		notificationAudio.setOnClickListener(this);
		notificationVibrate.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		
		UserSettingEntity userSetting = app.getUserSetting();
		notificationPush.setSelected(userSetting.newMessageNotification);
		notificationAudio.setSelected(userSetting.newMessageVoice);
		notificationVibrate.setSelected(userSetting.newMessageVibrate);
	}

	@Override
	protected void onViewDidload() {
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void updateUI() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		case R.id.chat_interrupt_switch:
			// The ternary is a plain negation: a selected switch becomes unselected, and an
			// unselected one becomes selected.
			v.setSelected(!v.isSelected() ? true : false);
			break;
		case R.id.group_chat_interrupt_switch:
			v.setSelected(!v.isSelected() ? true : false);
			break;
		case R.id.notification_push_switch:
			v.setSelected(!v.isSelected() ? true : false);
			// The new value is the stored flag inverted, not read from the view. View and setting
			// therefore stay in step only because initViews set each view from the same setting.
			app.setUserSettingEntity(app.getUserSetting().setNewMessageNotification(app.getUserSetting().newMessageNotification ? false : true));
			break;
		case R.id.notification_audio_switch:
			v.setSelected(!v.isSelected() ? true : false);
			app.setUserSettingEntity(app.getUserSetting().setNewMessageVoice(app.getUserSetting().newMessageVoice ? false : true));
			break;
		case R.id.notification_vibrate_switch:
			v.setSelected(!v.isSelected() ? true : false);
			app.setUserSettingEntity(app.getUserSetting().setNewMessageVibrate(app.getUserSetting().newMessageVibrate ? false : true));
			break;
		}
	}
}
