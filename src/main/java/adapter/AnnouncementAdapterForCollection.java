/*
 * Shows announcements, each with up to five job rows, in a RecyclerView and lets the user tick
 * entries through a circle on each row. The adapter holds two lists: items, which drives what is
 * bound, and selected. newData clears selected and removeData trims it alongside items, while
 * appendData leaves it alone. The open flag switches every row between showing the circle and
 * dropping it, and close and open rebind all rows to apply it. Each ViewHolder builds its five job
 * Holders in initUI and fills them in updateUI from the entity at its position; a click either
 * opens the detail screen or toggles the entry's selection.
 */
package adapter;

import activity.temp.AnnouncementDetailActivity;
import activity.temp.MyAnnounceCollectActivity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import view.EqualLineRelativeLayout;
import view.LinearDrawableView;

public class AnnouncementAdapterForCollection extends BaseRecyclerAdapter implements ViewTreeObserver.OnGlobalLayoutListener {
	private ContextController controller;
	private ArrayList<AnnouncementInOrderEntity> items;
	private boolean open = true;
View observedView;
	public AnnouncementAdapterForCollection(ContextController controller) {
		this.controller = controller;
		items = new ArrayList<AnnouncementInOrderEntity>();
		selected = new ArrayList<AnnouncementInOrderEntity>();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(controller.getLayoutInflater().inflate(R.layout.item_announcement_with_avatar_and_right_body, parent, false));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void close() {
		open = false;
		notifyDataSetChanged();
	}

	public void open() {
		open = true;
		notifyDataSetChanged();
	}

	/**
	 * Old selections belong to entities no longer shown, so the selected list is emptied along
	 * with items.
	 */
	public void newData(List<AnnouncementInOrderEntity> list) {
		items.clear();
		items.addAll(list);
		selected.clear();
		notifyDataSetChanged();
	}

	/**
	 * Existing selections are kept, and no check is made for entities already in items.
	 */
	public void appendData(List<AnnouncementInOrderEntity> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * ArrayList.remove(Object) drops only the first element equal to bean, and it does so from
	 * each list.
	 */
	public void removeData(AnnouncementInOrderEntity bean) {
		items.remove(bean);
		selected.remove(bean);
		notifyDataSetChanged();
	}

	private ArrayList<AnnouncementInOrderEntity> selected;

	/**
	 * Returns the adapter's own list, not a copy, so callers see later ticks and removals.
	 */
	public ArrayList<AnnouncementInOrderEntity> getSelected() {
		return selected;
	}

	class ViewHolder extends BaseViewHolder {
		TextView postername;
		TextView title;
		TextView attr;
		TextView location;
		TextView time;
		TextView workLocation, workPeriod;
		ArrayList<Holder> jobViews;
		LinearDrawableView stars;
		ImageView avatar;
		TextView createDate;
		ImageView circle;
		View anchor , leftBody;

		public ViewHolder(View itemView) {
			super(itemView);
		}
		
		/**
		 * The item layout's root must be an EqualLineRelativeLayout or this cast throws.
		 */
		public EqualLineRelativeLayout getEqual() {
			return ((EqualLineRelativeLayout) itemView);
		}

		@Override
		public void onCreate() {
			// initUI adds the five job rows to this list, so it must run after onCreate.
			jobViews = new ArrayList<ViewHolder.Holder>();
		}

		@Override
		public void updateUI() {
			AnnouncementInOrderEntity entity = items.get(position);

			postername.setText(entity.getPosterName());
			title.setText(entity.getTitle());
			attr.setText(entity.getAttr());
			location.setText(entity.getAnnounceLocation());
			time.setText(controller.string(R.string.work_time_dots) + entity.getStartTime());
			workPeriod.setText(controller.string(R.string.work_period_plus_dots) + entity.getWorkPeriod());
			workLocation.setText(controller.string(R.string.work_location_plus_dots) + entity.getWorkLocation());
			ImageUtils.loadAvatar(XingmiApplication.getInstance().currentActivity(), entity.getAvatar(), avatar);
			// Selection comes from the entity, so a recycled circle shows this entry's state.
			circle.setSelected(entity.isSelected());
			// In open mode the anchor is INVISIBLE and still takes its space; when closed, both
			// anchor and circle are GONE.
			if (open) {
				anchor.setVisibility(View.INVISIBLE);
				circle.setVisibility(View.VISIBLE);
				getEqual().setAllOpen(true);
			} else {
				anchor.setVisibility(View.GONE);
				circle.setVisibility(View.GONE);
				getEqual().setAllOpen(false);
			}
			
			// The first row closes its top edge, the last row closes its bottom, and middle rows
			// keep both open. With a single item the position 0 branch wins, so its bottom stays
			// open.
			if(position == 0){
				getEqual().setTopOpen(false);
				getEqual().setBottomOpen(true);
			}else{
				if(position == items.size()-1){
					getEqual().setBottomOpen(false);
					getEqual().setTopOpen(true);
				}else{
					getEqual().setTopOpen(true);
					getEqual().setBottomOpen(true);
				}
			}
			
			// The job list must be non-null; jobs past the five rows are not shown. With 3 jobs,
			// hide = 2 and rows 3 and 4 are hidden.
			int hide = jobViews.size() - entity.getJobs().size();
			for (int i = 0; i < entity.getJobs().size() && i < jobViews.size(); i++) {
				Holder hold = jobViews.get(i);
				JobInListEntity job = entity.getJobs().get(i);
				hold.item.setVisibility(View.VISIBLE);
				hold.type.setText(controller.string(R.string.job_position) + job.getParentJobName());
				hold.number.setText(job.getPeople());
				hold.status.setText(controller.string(R.string.status_plus_dots) + job.getHeight());
				hold.salary.setText(controller.string(R.string.salary_plus_dots) + job.getPayment());

				// Calling equals on the literal keeps a null gender from throwing; any value other
				// than "1" or "2", null included, gets the unrestricted label.
				if ("1".equals(job.getGender())) {
					hold.gender.setText(controller.string(R.string.gender_male_label));
				} else if ("2".equals(job.getGender())) {
					hold.gender.setText(controller.string(R.string.gender_female_label));
				} else {
					hold.gender.setText("性别不限");
				}
			}
			// Starts at the first unused row. With more than five jobs hide is negative: for
			// example, 7 jobs gives hide = -2 and a start of 7, so no row is hidden.
			for (int i = jobViews.size() - hide; i < jobViews.size(); i++) {
				jobViews.get(i).item.setVisibility(View.GONE);
			}
		}

		@Override
		public void initUI() {
			postername = find(R.id.name);
			title = find(R.id.title);
			attr = find(R.id.attrs);
			location = find(R.id.location);
			time = find(R.id.work_time);
			workLocation = find(R.id.work_location);
			workPeriod = find(R.id.work_period);
			circle = find(R.id.circle);
			anchor =  find(R.id.anchor);
			stars = find(R.id.stars);
			createDate = find(R.id.date);
			avatar = find(R.id.avatar);

			jobViews.add(new Holder(find(R.id.job_1)));
			jobViews.add(new Holder(find(R.id.job_2)));
			jobViews.add(new Holder(find(R.id.job_3)));
			jobViews.add(new Holder(find(R.id.job_4)));
			jobViews.add(new Holder(find(R.id.job_5)));

			itemView.setOnClickListener(this);
			circle.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			AnnouncementInOrderEntity announcementInOrderEntity = items.get(position);
			if (v == itemView) {
				if (v == itemView) {
					// The detail screen needs an activity, so a fragment controller supplies its
					// host through activity().
					if (controller instanceof BaseUIActivity) {
						AnnouncementDetailActivity.comeHere(((BaseUIActivity) controller), items.get(position).getId());
					} else if (controller instanceof BaseUIFragment) {
						AnnouncementDetailActivity.comeHere(((BaseUIFragment) controller).activity(), items.get(position).getId());
					} else if (controller instanceof MyAnnounceCollectActivity) {
						AnnouncementDetailActivity.comeHere(((BaseUIActivity) controller), items.get(position).getId());
					}
				}
			} else if (v == circle) {
				// The circle's current state decides whether the entity joins or leaves selected.
				// The entity flag is then flipped and the circle redrawn from it, so view and
				// entity agree. For example, an unticked circle adds the entity, sets its flag
				// true and shows as selected.
				if (circle.isSelected()) {
					selected.remove(announcementInOrderEntity);
				} else {
					selected.add(announcementInOrderEntity);
				}
				announcementInOrderEntity.setIsSelected(!circle.isSelected());
				circle.setSelected(announcementInOrderEntity.isSelected());

			}
		}

		/**
		 * One job row's text views, looked up inside that row so the five rows can share the same
		 * ids.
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

	public boolean isOpen() {
		return open;
	}

	@Override
	public void onGlobalLayout() {
		// The listener removes itself after its first call. observedView must be assigned before the
		// listener is registered.
		observedView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
