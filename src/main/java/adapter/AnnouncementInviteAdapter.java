/*
 * Binds invitable announcements into RecyclerView rows, each with up to five job rows and a
 * selection circle that adds or removes its entity from a shared selected list. An open or closed
 * mode, switched by open and close, shows or collapses the circle and its anchor across all rows.
 * newData empties the selection, while appendData keeps it. Each row toggles edge shadows on its
 * EqualLineRelativeLayout root so that only the list's outer edges are closed. Tapping the row
 * body opens the announcement detail screen, while tapping the circle toggles selection.
 */
package adapter;

import activity.temp.AnnouncementDetailActivity;
import activity.temp.MyAnnounceCollectActivity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseUIActivity;
import base.BaseUIFragment;
import base.BaseViewHolder;
import base.ContextController;

import com.vellavia.starshunter.R;

import entity.AnnouncementInviteEntity;
import entity.JobInListEntity;

import java.util.ArrayList;
import java.util.List;

import view.EqualLineRelativeLayout;

public class AnnouncementInviteAdapter extends BaseRecyclerAdapter implements ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * items backs the rows; selected holds the same entity objects the user has ticked, in tap
     * order.
     */
    private ArrayList<AnnouncementInviteEntity> items, selected;

    private ContextController controller;

    /**
     * Starts open, so circles show until close is called.
     */
    private boolean open = true;

    /**
     * onGlobalLayout dereferences this field, so it must be assigned before the adapter is
     * registered as a layout listener on it.
     */
    View observedView;

    public AnnouncementInviteAdapter(ContextController controller){
        this.controller = controller;
        this.items = new ArrayList<>();
        this.selected = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(controller.getLayoutInflater().inflate(R.layout.item_announcement,
                parent,
                false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both mode switches rebind every row, because updateUI reads open.
     */
    public void close(){
        this.open = false;
        notifyDataSetChanged();
    }

    public void open(){
        this.open = true;
        notifyDataSetChanged();
    }

    public void newData(List<AnnouncementInviteEntity> data){
        this.items.clear();
        // The selection list is emptied because its entities leave the adapter; each new row's
        // circle follows its own entity's flag.
        this.selected.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the current selection, since the existing rows stay.
     */
    public void appendData(List<AnnouncementInviteEntity> data){
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearSelected(){
        // Each selected entity's flag is reset before the list is emptied, so the circles redraw
        // unticked on the rebind.
        for(AnnouncementInviteEntity entity : selected){
            entity.setSelected(false);
        }
        selected.clear();
        notifyDataSetChanged();
    }

    public ArrayList<AnnouncementInviteEntity> getSelected(){
        // Returns the adapter's own list, not a copy, so changes made by the caller alter the
        // selection state.
        return selected;
    }

    class ViewHolder extends BaseViewHolder{
        TextView title;
        ArrayList<Holder> jobViews;
        TextView attr;
        ImageView circle;
        TextView
                location,
                time,
                workLocation, workPeriod;

        View anchor, leftBody;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public EqualLineRelativeLayout getEqual(){
            // The cast requires item_announcement's root view to be an EqualLineRelativeLayout,
            // otherwise it throws ClassCastException.
            return (EqualLineRelativeLayout) itemView;
        }

        @Override
        public void onCreate() {
            jobViews = new ArrayList<>();
        }

        @Override
        public void updateUI() {
            AnnouncementInviteEntity item = items.get(position);
            title.setText(item.getTitle());
            attr.setText(item.getAttr());
            location.setText(item.getAnnounceLocation());
            time.setText(controller.string(R.string.work_time_dots)+item.getStartTime());
            workPeriod.setText(controller.string(R.string.work_period_plus_dots)+item.getWorkload());
            workLocation.setText(controller.string(R.string.work_location_plus_dots) + item.getWorkLocation());

            // The circle state always comes from the entity, so a recycled row never keeps a
            // previous row's tick.
            circle.setSelected(item.isSelected());
            // Open mode keeps the anchor's space with INVISIBLE; closed mode removes both views
            // with GONE so the content shifts over.
            if(open) {
                anchor.setVisibility(View.INVISIBLE);
                circle.setVisibility(View.VISIBLE);
                getEqual().setAllOpen(true);
            }else{
                anchor.setVisibility(View.GONE);
                circle.setVisibility(View.GONE);
                getEqual().setAllOpen(false);
            }

            //是否展示外侧阴影
            if(position == 0){
                getEqual().setTopOpen(false);
                getEqual().setBottomOpen(true);
            }else if(position == items.size()-1){
                getEqual().setBottomOpen(false);
                getEqual().setTopOpen(true);
            }else{
                getEqual().setTopOpen(true);
                getEqual().setBottomOpen(true);
            }

            //业务
            int remain = jobViews.size() - item.getJobs().size();
            // 只有五个职位栏，多出的职位不显示
            for(int i = 0; i < item.getJobs().size() && i < jobViews.size(); i++){
                //具体业务
                Holder hold = jobViews.get(i);
                JobInListEntity job = item.getJobs().get(i);
                hold.item.setVisibility(View.VISIBLE);
                hold.type.setText(controller.string(R.string.job_position)+job.getParentJobName());
                hold.number.setText(job.getPeople());
                hold.status.setText(controller.string(R.string.status_plus_dots)+job.getHeight());
                hold.salary.setText(controller.string(R.string.salary_plus_dots)+job.getPayment());
                // Putting the literal first lets a null gender fall through to the unrestricted
                // label.
                if("1".equals(job.getGender())){
                    hold.gender.setText(controller.string(R.string.gender_male_label));
                }else if("2".equals(job.getGender())){
                    hold.gender.setText(controller.string(R.string.gender_female_label));
                }else{
                    hold.gender.setText("性别不限");
                }
            }
            //隐藏多出来的部分
            for(int i = jobViews.size() - remain; i < jobViews.size(); i++){
                jobViews.get(i).item.setVisibility(View.GONE);
            }
        }

        @Override
        public void initUI() {
            title = find(R.id.title);
            attr = find(R.id.attrs);
            location = find(R.id.location);
            time = find(R.id.work_time);
            workLocation = find(R.id.work_location);
            workPeriod = find(R.id.work_period);


            circle = find(R.id.circle);
            anchor = find(R.id.anchor);
            jobViews.add(new Holder(find(R.id.job_1)));
            jobViews.add(new Holder(find(R.id.job_2)));
            jobViews.add(new Holder(find(R.id.job_3)));
            jobViews.add(new Holder(find(R.id.job_4)));
            jobViews.add(new Holder(find(R.id.job_5)));

            // Both listeners point at this holder; onClick dispatches on which view was tapped.
            itemView.setOnClickListener(this);
            circle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read once so the circle branch works on the entity at the tapped position.
            AnnouncementInviteEntity entity = items.get(position);
            if (v == itemView) {
                if(controller instanceof BaseUIActivity){
                    // Every path passes the announcement id to the detail screen.
                    AnnouncementDetailActivity.comeHere((BaseUIActivity) controller, items.get(position).getId(), 0);
                }else if(controller instanceof BaseUIFragment){
                    AnnouncementDetailActivity.comeHere(((BaseUIFragment) controller).activity(), items.get(position).getId(), 0);
                }else if(controller instanceof MyAnnounceCollectActivity){
                    AnnouncementDetailActivity.comeHere((BaseUIActivity) controller, items.get(position).getId(), 0);
                }
            }else if(v == circle){
                // The circle's old state is read before it is flipped. An unticked circle adds the
                // entity, sets its flag to true and then ticks the circle; a ticked one reverses
                // all three.
                if(circle.isSelected())
                    selected.remove(entity);
                else
                    selected.add(entity);
                entity.setIsSelected(!circle.isSelected());
                circle.setSelected(entity.isSelected());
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

    /**
     * Lets callers read the mode set by open and close.
     */
    public boolean isOpen(){
        return open;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself on its first callback, so each registration runs only once.
        observedView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
