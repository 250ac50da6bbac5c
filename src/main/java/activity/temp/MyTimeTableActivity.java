/*
 * Lets the user mark dates on a month calendar and save them to the server. comeHere hands the
 * caller's schedule list over through the application's bridge data, and onCreate reads it back as
 * raw, the last saved list, while scheduls is a working list that block clicks edit. The arrow
 * clicks move cal by one month and repaint the view from scheduls. The confirm icon serializes
 * scheduls to JSON and sends it, and only a successful reply refills raw from scheduls; the back
 * icon returns RESULT_OK whether or not anything was saved.
 */
package activity.temp;

import activity.ToolbarActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseUIActivity;

import com.google.gson.Gson;
import com.vellavia.starshunter.R;

import entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.UpdateScheduleCallback;

import view.CalendarView;

public class MyTimeTableActivity extends ToolbarActivity implements CalendarView.onBlockClickListener {

	ImageView left, right;
	TextView time;
	CalendarView currentCV;
	Calendar cal;
	List<ScheduleEntity> scheduls;
	List<ScheduleEntity> raw;
	int startYear, startMonth;

	public static void comeHere(BaseUIActivity from, List<ScheduleEntity> raw,
			int requestCode) {
		Intent it = new Intent(from, MyTimeTableActivity.class);
		// The list travels through the application object rather than the Intent, so onCreate must
		// read it back with getBridgeData.
		XingmiApplication.getInstance().setBridgeData(raw);
		from.startActivityForResult(it, requestCode);
	}

	@Override
	protected int layoutResource() {
		return R.layout.activity_my_calendar;
	}

	@Override
	protected String setTitle() {
		return string(R.string.my_time_table);
	}

	@Override
	protected void initViews() {
		left = find(R.id.left);
		time = find(R.id.time);
		right = find(R.id.right);
		currentCV = find(R.id.calendar_pager);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		rightIcon.setText(R.string.sure);
		rightIcon.setOnClickListener(this);
		leftIcon.setOnClickListener(this);

		cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		startYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added to get the 1 to 12 month that the view
		// and the title use; March gives 2 + 1 = 3.
		startMonth = cal.get(Calendar.MONTH) + 1;
		time.setText(cal.get(Calendar.YEAR) + "年"
				+ (cal.get(Calendar.MONTH) + 1) + "月");
		currentCV.setOnBlockClickListener(this);
		currentCV.setYearAndMonth(startYear, startMonth);
		currentCV.setEditable(true);
		updateCalendar();
	}

	@Override
	protected void onViewDidload() {
	}

	@Override
	public void onCreate() {
		raw = (List<ScheduleEntity>) getApp().getBridgeData();
		scheduls = new ArrayList<>();
		// With no bridge data both lists start empty, so the later loops over raw and scheduls
		// need no null check.
		if (raw != null) {
			scheduls.addAll(raw);
		} else {
			raw = new ArrayList<>();
		}
	}

	@Override
	public void updateUI() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Calendar.add rolls the year when needed: going back from January 2024 leaves cal at
			// December 2023, which is shown as 2023年12月.
			cal.add(Calendar.MONTH, -1);
			currentCV.setYearAndMonth(cal.get(Calendar.YEAR),
					(cal.get(Calendar.MONTH) + 1));
			time.setText(cal.get(Calendar.YEAR) + "年"
					+ (cal.get(Calendar.MONTH) + 1) + "月");
			updateCalendar();
			break;
		case R.id.right:
			cal.add(Calendar.MONTH, 1);
			currentCV.setYearAndMonth(cal.get(Calendar.YEAR),
					(cal.get(Calendar.MONTH) + 1));
			time.setText(cal.get(Calendar.YEAR) + "年"
					+ (cal.get(Calendar.MONTH) + 1) + "月");
			updateCalendar();
			break;
		case R.id.left_icon:
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.right_icon:
			updateSchedule();
			break;
		}
	}

	private void updateCalendar() {
		// Pushes the state of every working entry to the current view, whatever month that entry
		// falls in.
		for (int i = 0; i < scheduls.size(); i++) {
			ScheduleEntity sch = scheduls.get(i);
			currentCV.setBlockSate(sch.getDate(), sch.getTempSate());
		}
	}

	@Override
	public void onClick(String date, int state) {
		boolean isSet = false;
		ScheduleEntity cur = null;
		System.err.println("--------------State:" + state);
		for (int i = 0; i < scheduls.size(); i++) {
			ScheduleEntity sch = scheduls.get(i);
			// An entry already in the working list takes the new state. State 0 also drops it from
			// the list, so it is left out of the JSON sent on save.
			if (date.equals(sch.getDate())) {
				if (state == 0) {
					scheduls.remove(sch);
				}
				sch.setTempSate(state);
				cur = sch;
				isSet = true;
				break;
			}
		}

		if (!isSet) {
			// Reuse the original entry for this date if one exists
			for (int i = 0; i < raw.size(); i++) {
				ScheduleEntity sch = raw.get(i);
				if (sch.getDate().equals(date)) {
					cur = sch;
					break;
				}
			}
			// Only a date found in neither list gets a fresh entity, holding just the date and the
			// state.
			if (cur == null) {
				cur = new ScheduleEntity();
				cur.setDate(date);
			}
			cur.setTempSate(state);
			scheduls.add(cur);
		}
	}

	UpdateScheduleCallback updateScheduleCallback;

	private void updateSchedule() {
		// The callback is built on the first save and reused for every later one.
		if (updateScheduleCallback == null) {
			updateScheduleCallback = new UpdateScheduleCallback() {

				@Override
				public void start() {
					showProgressDialog(string(R.string.updating));
					for (int i = 0; i < scheduls.size(); i++) {
						ScheduleEntity e = scheduls.get(i);
						e.backTemp();
					}
				}

				@Override
				public void success(String data) {
					progressDialog.cancel();
					for (int i = 0; i < scheduls.size(); i++) {
						ScheduleEntity e = scheduls.get(i);
						e.commitSate();
					}
					// raw is cleared and refilled rather than replaced, so it now holds the same
					// entity objects as scheduls.
					raw.clear();
					raw.addAll(scheduls);
					showToast("修改成功");
				}

				@Override
				public void error(Throwable ex) {
					progressDialog.cancel();
					showToast(R.string.alert_parse_error);
				}

				@Override
				public void onSateChanged(String state, String error) {
					progressDialog.cancel();
					showToast(error);
				}
			};
		}
		// toTemp runs on each entry before serialization; the callback's start then calls
		// backTemp, and success calls commitSate, on the same entries.
		for (int i = 0; i < scheduls.size(); i++) {
			ScheduleEntity e = scheduls.get(i);
			e.toTemp();
		}
		NetRequest.updateSchedule(getApp().getCurrentUser().getToken(), new Gson()
				.toJson(scheduls), updateScheduleCallback);
	}

}
