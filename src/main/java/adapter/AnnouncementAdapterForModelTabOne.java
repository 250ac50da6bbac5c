/*
 * Binds a list of announcements into RecyclerView rows, each showing the poster, title, timing and
 * location text plus up to five job rows separated by divider views. Callers replace the list with
 * newData or extend it with appendData, and both refresh every row. Each ViewHolder looks up its
 * views once in initUI. updateUI then fills them for the bound position, revealing one job row and
 * its leading divider per job and hiding the rest. Tapping a row opens the announcement detail
 * screen from an activity or fragment controller.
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

import entity.AnnouncementEntity;
import entity.JobInListEntity;

import java.util.ArrayList;
import java.util.List;

import utils.ImageUtils;

import view.LinearDrawableView;

public class AnnouncementAdapterForModelTabOne extends BaseRecyclerAdapter{

    /**
     * The adapter owns this list and addAll copies the caller's elements into it, so later edits
     * to the caller's list show only after another newData or appendData.
     */
    private ArrayList<AnnouncementEntity> items;

    private ContextController controller;

    private boolean open = true;

    public AnnouncementAdapterForModelTabOne(ContextController controller){
        this.controller = controller;
        this.items = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to parent.
        return new ViewHolder(controller.getLayoutInflater().inflate(R.layout.item_announcement_with_avatar_for_model_tab_one,
                parent,
                false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces every row; an empty list leaves the adapter with zero rows.
     */
    public void newData(List<AnnouncementEntity> data){
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * New rows go after the existing ones, but notifyDataSetChanged rebinds every row, not only
     * the added ones.
     */
    public void appendData(List<AnnouncementEntity> data){
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder{
        TextView title;
        /**
         * One Holder per job slot, added in initUI in the order job_1 to job_5, so index i shows
         * the i-th job of the entity.
         */
        ArrayList<Holder> jobViews;
        TextView attrs;
        /**
         * Divider views: job row at index i reveals divider i+1, and the fifth row has no divider
         * of its own.
         */
        View gap1, gap2, gap3, gap4;
        TextView name,
                date,
                location,
                startTime,
                workLoad,
                workLocation,
                state;
        LinearDrawableView stars;

        ImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onCreate() {
            // initUI adds to this list, so onCreate must run before initUI.
            jobViews = new ArrayList<>();
        }

        @Override
        public void updateUI() {
            AnnouncementEntity item = items.get(position);
            title.setText(item.getTitle());
            name.setText(item.getPosterName());
            stars.setNumber(item.getStars());
            date.setText(item.getCreationTime());

            attrs.setText(item.getAttr());
            location.setText(item.getAnnounceLocation());
            startTime.setText(item.getStartTime());
            workLoad.setText(item.getWorkload());
            workLocation.setText(item.getWorkLocation());
            // The avatar loads through the application's current activity rather than through the
            // controller.
            ImageUtils.loadAvatar(XingmiApplication.getInstance().currentActivity(), item.getAvatar(), avatar);
            stars.setNumber(item.getStars());
            //状态标签
            state.setText("推荐通告");
            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // the announcement is recommended.
            state.setVisibility(item.isRecommended()?View.VISIBLE:View.INVISIBLE);

            //业务
            int remain = 5;
            // remain starts at five, the slot count, so a null job list hides every job row and
            // also gap1 below.
            if(item.getJobs()!=null){
                // Jobs past the five slots are not shown.
                remain = jobViews.size() - item.getJobs().size();
                // Example: 2 jobs give remain 3, so rows 0 and 1 are filled and rows 2 to 4 are
                // hidden; 7 jobs give remain -2 and the hide loop below runs zero times.
                for (int i = 0; i < item.getJobs().size() && i < jobViews.size(); i++) {
                    //具体业务
                    Holder hold = jobViews.get(i);
                    JobInListEntity job = item.getJobs().get(i);
                    hold.item.setVisibility(View.VISIBLE);
                    hold.type.setText(job.getParentJobName());
                    hold.number.setText(job.getPeople());
                    hold.status.setText(job.getHeight());
                    hold.salary.setText(job.getPayment());
                    // Putting the literal first lets a null gender fall through to the
                    // unrestricted label instead of throwing.
                    if ("1".equals(job.getGender())) {
                        hold.gender.setText(controller.string(R.string.gender_male_label));
                    } else if ("2".equals(job.getGender())) {
                        hold.gender.setText(controller.string(R.string.gender_female_label));
                    } else {
                        hold.gender.setText("性别不限");
                    }
                    //分割线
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
                    }
                }
            }
            //隐藏多出来的部分
            if (remain == jobViews.size()) {
                gap1.setVisibility(View.GONE);
            }
            // Starts at the first unused slot and hides it with its divider. With 1 job, i runs
            // from 1 to 4 and hides gap2, gap3 and gap4 while gap1 stays. Rows are recycled, so
            // every slot has to be set one way or the other on each bind.
            for (int i = jobViews.size() - remain; i < jobViews.size(); i++) {
                jobViews.get(i).item.setVisibility(View.GONE);
                //分割线
                switch (i) {
                    case 3:
                        gap4.setVisibility(View.GONE);
                        break;
                    case 2:
                        gap3.setVisibility(View.GONE);
                        break;
                    case 1:
                        gap2.setVisibility(View.GONE);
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
            // The star view is hidden here even though updateUI keeps setting its count.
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

            // onClick tells the row tap apart by comparing the clicked view with itemView.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                if(controller instanceof BaseUIActivity){
                    // Activity controllers launch the detail screen directly, fragment controllers
                    // launch it from their host activity, and any other controller type does
                    // nothing on tap.
                    AnnouncementDetailActivity.comeHere((BaseUIActivity) controller, items.get(position).getId());
                }else if(controller instanceof BaseUIFragment){
                    AnnouncementDetailActivity.comeHere(((BaseUIFragment)controller).activity(), items.get(position).getId());
                }
            }
        }

        class Holder{
            View item;
            TextView type;
            TextView number;
            TextView gender;
            TextView status;
            TextView salary;

            Holder(View v){
                item = v;
                type = (TextView) v.findViewById(R.id.job_title);
                number = (TextView) v.findViewById(R.id.number_and_gender);
                gender = (TextView) v.findViewById(R.id.gender_label);
                status = (TextView) v.findViewById(R.id.status);
                salary = (TextView) v.findViewById(R.id.salary);
            }
        }
    }
}
