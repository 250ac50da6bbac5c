/*
 * Shows a group's members in a list and lets the toolbar's right button switch between a plain
 * mode and a selection mode for inviting. The list is built from five default-constructed entries
 * in onViewDidload. Refresh and load-more finish at once without changing it. Each row reads the
 * shared state field when it binds, so every toggle calls notifyDataSetChanged to redraw all rows.
 * In selection mode a row's circle can be tapped, and the tap is written back into its entry so
 * the choice survives rebinding.
 */
package activity.temp;

import activity.RefreshListActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.PersonInGroupEntity;

import java.util.ArrayList;

public class GroupPersonListActivity extends RefreshListActivity {

    LVAdapter adapter;
    ArrayList<PersonInGroupEntity> items;

    /**
     * The two display modes; state starts in INVITE, where rows show their collect button and hide
     * the selection circle.
     */
    private final int INVITE = 0;
    private final int INVITE_CONFIRMED = 1;
    private int state = INVITE;

    /**
     * Zero height with a transparent colour leaves the rows without visible dividers.
     */
    @Override
    protected int dividerHeight() {
        return 0;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.transparent);
    }

    @Override
    public void onRefresh() {
        // Refresh ends immediately, and items is left as it is.
        completeRefresh();
    }

    @Override
    public void onLoadMore() {
        completeLoadMore();
    }

    @Override
    protected String setTitle() {
        return string(R.string.group_person_list);
    }

    @Override
    protected void onViewDidload() {
        items = new ArrayList<>();
        items.add(new PersonInGroupEntity());
        items.add(new PersonInGroupEntity());
        items.add(new PersonInGroupEntity());
        items.add(new PersonInGroupEntity());
        items.add(new PersonInGroupEntity());

        rightIcon.setText(R.string.group_invite);

        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        recycler.setAdapter(adapter = new LVAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.right_icon:
                // Each press flips the mode and relabels the button, then redraws every row so
                // that its circle and collect button follow the new mode.
                switch (state) {
                    case INVITE:
                        state = INVITE_CONFIRMED;
                        rightIcon.setText(R.string.group_invite_confirmed);
                        adapter.notifyDataSetChanged();
                        break;
                    case INVITE_CONFIRMED:
                        state = INVITE;
                        rightIcon.setText(R.string.group_invite);
                        adapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    class LVAdapter extends BaseRecyclerAdapter {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_group_person_list, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends BaseViewHolder {
            ImageView avatar;
            TextView name;
            TextView collect;
            ImageView circle;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                // position comes from the base holder and indexes items directly, so the adapter's
                // count and this list must stay the same size.
                PersonInGroupEntity item = items.get(position);
                // Selection is restored from the entry first, because a reused holder would
                // otherwise keep the circle state of an earlier row.
                circle.setSelected(item.isSelected());

                switch (state) {
                    case INVITE:
                        circle.setVisibility(View.GONE);
                        collect.setVisibility(View.VISIBLE);
                        break;
                    case INVITE_CONFIRMED:
                        circle.setVisibility(View.VISIBLE);
                        collect.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void initUI() {
                avatar = find(R.id.avatar);
                name = find(R.id.name);
                collect = find(R.id.collect_button);
                circle = find(R.id.circle);

                // Clicks on both views are routed to this holder's onClick.
                circle.setOnClickListener(this);
                collect.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.circle:
                        // Toggling the view and copying its new state into items keeps the choice
                        // when the row is rebound after a mode switch or a scroll.
                        v.setSelected(!v.isSelected());
                        items.get(position).setSelected(v.isSelected());
                        break;
                }
            }
        }
    }
}
