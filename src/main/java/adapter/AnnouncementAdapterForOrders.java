/*
 * Binds announcements for an orders list: poster, dates, work details, up to five job rows
 * separated by gap views, and a status text that depends on the user's role. items is the only
 * data; newData replaces it and appendData extends it, and both rebind every row. Each ViewHolder
 * builds its five job Holders in initUI. updateUI shows one row per job, then hides the remaining
 * rows and their gaps. A row click opens the announcement's detail screen.
 */
package adapter;

import activity.temp.AnnouncementDetailActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import application.XingmiApplication;

import base.BaseRecyclerAdapter;
import base.BaseUIActivity;
import base.BaseUIFragment;
import base.BaseViewHolder;
import base.ContextController;

import com.vellavia.starshunter.R;

import entity.AnnouncementInOrderEntity;
import entity.JobInListEntity;

import java.util.ArrayList;
import java.util.List;

import utils.ImageUtils;

import view.LinearDrawableView;

public class AnnouncementAdapterForOrders extends BaseRecyclerAdapter {
	private ContextController controller;
	private ArrayList<AnnouncementInOrderEntity> items;
	private boolean open = true;

	public AnnouncementAdapterForOrders(ContextController controller) {
		this.controller = controller;
		items = new ArrayList<AnnouncementInOrderEntity>();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(controller.getLayoutInflater().inflate(R.layout.item_announcement_with_avatar, parent, false));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Clears and refills items in place, so the adapter keeps its own list and holds only the
	 * elements of the one passed in.
	 */
	public void newData(List<AnnouncementInOrderEntity> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void appendData(List<AnnouncementInOrderEntity> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	class ViewHolder extends BaseViewHolder {
		TextView name, date, attrs;
		TextView title;
		TextView location, startTime, workLoad, workLocation, state;
		ArrayList<Holder> jobViews;
		LinearDrawableView stars;
		ImageView avatar;

		View gap1, gap2, gap3, gap4;

		public ViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onCreate() {
			jobViews = new ArrayList<ViewHolder.Holder>();
		}

		@Override
		public void updateUI() {
			AnnouncementInOrderEntity entity = items.get(position);

			title.setText(entity.getTitle());
			name.setText(entity.getPosterName());
			stars.setNumber(entity.getStars());
			date.setText(entity.getCreationTime());
			attrs.setText(entity.getAttr());
			location.setText(entity.getAnnounceLocation());
			startTime.setText(entity.getStartTime());
			workLoad.setText(entity.getWorkPeriod());
			workLocation.setText(entity.getWorkLocation());
			// The avatar is loaded against the application's current activity rather than the
			// controller.
			ImageUtils.loadAvatar(XingmiApplication.getInstance().currentActivity(), entity.getAvatar(), avatar);
			 stars.setNumber(entity.getStars());
			// Defaults to all five rows hidden, so a null job list shows no job rows at all.
			int hide = 5;
			if (entity.getJobs() != null) {
				// One prepared row per job; jobs past the five rows are not shown. With 2 jobs,
				// hide = 5 - 2 = 3.
				hide = jobViews.size() - entity.getJobs().size();
				for (int i = 0; i < entity.getJobs().size() && i < jobViews.size(); i++) {
					Holder hold = jobViews.get(i);
					JobInListEntity job = entity.getJobs().get(i);
					hold.item.setVisibility(View.VISIBLE);
					hold.type.setText(job.getParentJobName());
					hold.number.setText(job.getPeople());
					hold.status.setText(job.getHeight());
					hold.salary.setText(job.getPayment());
					if ("1".equals(job.getGender())) {
						hold.gender.setText(controller.string(R.string.gender_male_label));
					} else if ("2".equals(job.getGender())) {
						hold.gender.setText(controller.string(R.string.gender_female_label));
					} else {
						hold.gender.setText("性别不限");
					}
					// Each shown job at index i makes gap i+1 visible; index 4 turns on no gap.
					switch (i) {
					case 0:
						gap1.setVisibility(View.VISIBLE);
						break;
					case 1:
						gap2.setVisibility(View.VISIBLE);
						break;

					case 2:
						gap3.setVisibility(View.VISIBLE);
						break;
					case 3:
						gap4.setVisibility(View.VISIBLE);
						break;

					default:
						break;
					}
				}
			}
			// gap1 has no case in the loop below, so it is hidden here when no job is shown. With
			// 0 jobs or a null list, hide is 5 and gaps 1 to 4 all end up GONE; with 2 jobs, gaps
			// 1 and 2 stay visible and gaps 3 and 4 are hidden.
			if (hide == jobViews.size()) {
				gap1.setVisibility(View.GONE);
			}
			for (int i = jobViews.size() - hide; i < jobViews.size(); i++) {
				jobViews.get(i).item.setVisibility(View.GONE);
				// each hidden row hides the gap after it, as each shown row shows its own
				switch (i) {
				case 3:
					gap4.setVisibility(View.GONE);
					break;
				case 2:
					gap3.setVisibility(View.GONE);
					break;
				case 1:
					gap2.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
			// The same state number means different things per role. For the hunter role, 1 to 4
			// run from under review to ended. For any other role, 3 is ended, 4 applied, 5
			// awaiting confirmation, and 7 splits on isSigning. Values without a case leave the
			// text from the row's previous binding.
			if(XingmiApplication.getInstance().role == XingmiApplication.ROLE_HUNTER){
				switch (entity.getState()) {
				case 1:
					state.setText("审核中");
					break;
				case 2:
					state.setText("已发布");
					break;
				case 3:
					state.setText("进行中");
					break;
				case 4:
					state.setText("已结束");

					break;

				default:
					break;
				}
			}else{
				
				switch (entity.getState()) {
				case 3:
					state.setText("已结束");
					break;
				case 4:
					state.setText("已申请");

					break;

				case 5:
					state.setText("等待确认");
					break;
				case 7:
					if (entity.isSigning()) {
						state.setText("已开始签到");

					} else {
						state.setText("未开始签到");
					}
					break;

				default:
					break;
				}
			}
		}

		@Override
		public void initUI() {
			name = find(R.id.name);
			date = find(R.id.date);
			attrs = find(R.id.attrs);
			title = find(R.id.title);
			location = find(R.id.location);
			startTime = find(R.id.work_time);
			workLoad = find(R.id.work_period);
			workLocation = find(R.id.work_location);
			state = find(R.id.item_state);
			stars = find(R.id.stars);
			// INVISIBLE keeps the stars' space in the layout while they are not shown; updateUI
			// still sets their number.
			stars.setVisibility(View.INVISIBLE);

			gap1 = find(R.id.gap_1);
			gap2 = find(R.id.gap_2);
			gap3 = find(R.id.gap_3);
			gap4 = find(R.id.gap_4);

			avatar = find(R.id.avatar);

			jobViews.add(new Holder(find(R.id.job_1)));
			jobViews.add(new Holder(find(R.id.job_2)));
			jobViews.add(new Holder(find(R.id.job_3)));
			jobViews.add(new Holder(find(R.id.job_4)));
			jobViews.add(new Holder(find(R.id.job_5)));

			itemView.setOnClickListener(this);
		}

		/**
		 * Only itemView has this listener. Controllers that are neither a BaseUIActivity nor a
		 * BaseUIFragment ignore the click.
		 */
		@Override
		public void onClick(View v) {
			if (v == itemView) {
				if (controller instanceof BaseUIActivity) {
					AnnouncementDetailActivity.comeHere(((BaseUIActivity) controller), items.get(position).getId());
				} else if (controller instanceof BaseUIFragment) {
					AnnouncementDetailActivity.comeHere(((BaseUIFragment) controller).activity(), items.get(position).getId());
				}
			}

		}

		/**
		 * Each job row's views are found inside that row, so the five rows can reuse the same ids.
		 */
		class Holder {
			View item;
			TextView type, number, gender, status, salary;

			Holder(View item) {
				this.item = item;
				type = (TextView) item.findViewById(R.id.job_title);
				number = (TextView) item.findViewById(R.id.number_and_gender);
				gender = (TextView) item.findViewById(R.id.gender_label);
				status = (TextView) item.findViewById(R.id.status);
				salary = (TextView) item.findViewById(R.id.salary);
			}
		}
	}
}
