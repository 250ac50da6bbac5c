/*
 * Shows a two-column grid of recommended models under a header that holds up to six top models and
 * one featured model, with a floating button for posting an announcement. Two feeds share the
 * grid: the default feed, loaded by getModels, and a filtered feed, started by needFilt and loaded
 * by filterModel. The fileterModel flag decides which feed pull-to-refresh and load-more drive and
 * which replies are accepted. Both feeds share items and currentPage, and each reply handler
 * checks that it is the newest callback of its kind and that the mode still matches before it
 * touches the views.
 */
package fragment.home;

import activity.ToolbarActivity;
import activity.home.MainActivity;
import activity.temp.PersonalProfileActivity;
import activity.temp.PostAnnouncementActivity;
import activity.temp.StarsDetailActivity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import com.vellavia.starshunter.R;

import entity.ModelFilterEntity;
import entity.StarEntity;
import entity.StarsInListEntity;
import entity.TopStarsEntity;

import fragment.RefreshableGridFragment;

import java.util.ArrayList;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.FilterModelCallback;
import netrequest.callbacks.GetModelsCallback;

import utils.ImageUtils;
import utils.Utils;

public class HunterTabOneFragment extends RefreshableGridFragment {

    /**
     * Image and name of the featured model inside the header's recommended_top_one view; the
     * image's tag carries the StarEntity shown there.
     */
    ImageView recomModel;
    TextView recomName;
    /**
     * Six top-model slots in the header; slot i shows and opens tops.get(i), and slots past the
     * size of tops are hidden.
     */
    View[] topv;
    /**
     * Grid rows. In the default feed the first recommended model is removed from this list because
     * the header shows it instead.
     */
    List<StarEntity> items;
    List<TopStarsEntity> tops;
    View header;
    LVAdapter adapter;

    /**
     * Last page loaded. The default feed asks for page currentPage + 1 on load-more; the filtered
     * feed uses 0 to mean no page loaded yet, so its first request asks for page 1.
     */
    int currentPage = 1;

    GetModelsCallback getModelCallback;

    /**
     * Mode of the latest getModels call, read by the shared callback when its reply arrives.
     */
    boolean isRefresh = true;

    ImageView post;
    RelativeLayout recyclerParent;

    /**
     * Creates the filter on first call and returns the same instance afterwards; filterModel sends
     * the params field as it is, without going through this getter.
     */
    public ModelFilterEntity getParams() {
        if (params == null)
            params = new ModelFilterEntity();
        return params;
    }

    ModelFilterEntity params;

    /**
     * True while the grid shows filtered results: the header is removed, load-more pages through
     * filterModel, and default-feed replies are ignored. onRefresh clears it.
     */
    boolean fileterModel = false;
    int width;

    @Override
    protected int contentViewResource() {
        return R.layout.generic_pull_to_refresh_layout_3;
    }

    @Override
    public void onHiddenChanged(boolean hidden)  {
        // INVISIBLE rather than GONE, so the content keeps its layout space while the fragment is
        // hidden.
        contentView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onViewDidLoad() {
        int screenWidth = Utils.getScreenWidth(activity());
        width = screenWidth - 10;
        recyclerParent = find(R.id.recycler_parent);
        // The post button is built in code and added last to the grid's parent, pinned to the
        // bottom-right corner over the earlier children.
        post = new ImageView(activity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        post.setLayoutParams(params);
        recyclerParent.addView(post);
        post.setOnClickListener(this);
        post.setImageResource(R.mipmap.icon_post_annouonce);
        // Inflated with recycler as parent only for layout params, without attaching, then added
        // as a header below.
        header = getLayoutInflater().inflate(R.layout.item_top_models_pager, recycler, false);

        topv = new View[6];
        topv[0] = header.findViewById(R.id.model_1);
        topv[1] = header.findViewById(R.id.model_2);
        topv[2] = header.findViewById(R.id.model_3);
        topv[3] = header.findViewById(R.id.model_4);
        topv[4] = header.findViewById(R.id.model_5);
        topv[5] = header.findViewById(R.id.model_6);

        // All six slots share this fragment as listener; onClick finds the slot's index by
        // comparing view identity.
        for (View v : topv)
            v.setOnClickListener(this);


        recomModel = (ImageView) header.findViewById(R.id.recommended_top_one).findViewById(R.id.img_top);
        recomName = (TextView) header.findViewById(R.id.recommended_top_one).findViewById(R.id.model_name);
        recomModel.setOnClickListener(this);

        // The header is added before the first load; setHeader later removes or restores it
        // depending on the mode.
        recycler.addHeaderView(header);
        recycler.setAdapter(adapter = new LVAdapter());
        getModels(true);
    }

    @Override
    public void onCreate() {
        items = new ArrayList<>();
        tops = new ArrayList<>();
    }

    @Override
    public void updateUI() {
    }
    /**
     * Switches to the filtered feed and loads its first page: with currentPage at 0, filterModel
     * asks for page 1 and its reply clears the grid before adding results. The filter values are
     * read from the object that getParams returns.
     */
    public void needFilt(){
        fileterModel = true;

        currentPage = 0;


        filterModel();
    }

    @Override
    protected int spanCount() {
        return 2;
    }

    @Override
    protected int verticalSpace() {
        return 5;
    }

    @Override
    protected int horizontalSpace() {
        return 5;
    }

    @Override
    protected int spaceColor() {
        return color(R.color.transparent);
    }

    @Override
    public void onRefresh() {
        // A refresh always returns to the default feed, dropping any active filter and reloading
        // page 1 with the header.
        fileterModel = false;

        currentPage = 1;

        getModels(true);
    }

    @Override
    public void onLoadMore() {
        // Appends the next page of whichever feed is active.
        if (fileterModel)
            filterModel();
        else
            getModels(false);
    }

    @Override
    public void onClick(View v) {

        // Top-model slots are matched first; an index past the end of tops raises an exception
        // that is caught and printed, and the method returns either way.
        if (v != post) {
            for (int i = 0; i < topv.length; i++)
                if (topv[i] == v) {
                    try {
                        StarsDetailActivity.comeHere(activity(), tops.get(i).getModelId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }


            switch (v.getId()) {
                case R.id.img_top:
                    if (v == recomModel && v.getTag() != null) {
                        // The tag is set only after a refresh that returned at least one
                        // recommended model. Before that it is null and the tap does nothing.
                        StarEntity se = (StarEntity) v.getTag();
                        StarsDetailActivity.comeHere(activity(), se.getModelId());
                    }
                    break;
            }
        } else {
            // The post button first checks that the current user's hunter profile is complete; if
            // not, a yes/no dialog offers to open the profile page, and the dialog is cancelled
            // after either answer.
            if (!activity().getApp().getCurrentUser().getHunterInfo().isPerfected()) {
                ((ToolbarActivity)activity()).getYesOrNoDialog("提示", "您尚未完善个人资料，\n要去完善吗？", "是", "否",new ToolbarActivity.OnYesOrNo(){

                    @Override
                    public void onAction(boolean yes, Dialog dialog) {
                        if (yes){
                            PersonalProfileActivity.comeHere(activity(), "完善资料");
                        }
                        dialog.cancel();
                    }
                }).show();
            } else {
                activity().startActivity(new Intent(activity(), PostAnnouncementActivity.class));
            }
        }
    }

    /**
     * Keeps the header present in the default feed and absent in the filtered one; the contains
     * checks mean repeated calls after every reply never add it twice.
     */
    private void setHeader() {
        if (fileterModel) {
            if (recycler.getHeaders().contains(header))
                recycler.removeHeader(header);
        } else {
            if (!recycler.getHeaders().contains(header))
                recycler.addHeaderView(header);
        }
    }

    /**
     * The callback is reused while no request is pending. Reply handling therefore depends on the
     * isRefresh field instead of a captured argument. A request made while another is pending
     * gets a new callback, and the older reply, or one arriving in filter mode, is dropped.
     */
    private void getModels(boolean isRefresh) {
        ((MainActivity)activity()).changeToDefaultLocation();
        this.isRefresh = isRefresh;
        if (getModelCallback == null || getModelCallback.isProcessing()) {
            getModelCallback = new GetModelsCallback() {
                @Override
                public void success(StarsInListEntity stars) {
                    if (this != getModelCallback || fileterModel)
                        return;
                    completeRefresh();
                    completeLoadMore();
                    // Top models are replaced only when the reply carries a list; a null list
                    // leaves the previous slots as they were. Example: three tops show slots 0 to
                    // 2 and hide slots 3 to 5.
                    if (stars.getTop6_models() != null) {
                        tops.clear();
                        tops.addAll(stars.getTop6_models());
                        for (int i = 0; i < topv.length; i++) {
                            if (i >= tops.size()) {
                                topv[i].setVisibility(View.GONE);
                            } else {
                                topv[i].setVisibility(View.VISIBLE);
                                ImageView img = (ImageView) topv[i].findViewById(R.id.img_top);
                                TextView name = (TextView) topv[i].findViewById(R.id.model_name);
                                ImageUtils.loadAvatar(null, tops.get(i).getAvatar(), img);
                                name.setText(tops.get(i).getNickname());
                            }
                        }
                    }
                    setHeader();

                    // Refresh example: a reply with 11 recommended models puts the first in the
                    // header and 10 in the grid, and currentPage returns to 1.
                    if (HunterTabOneFragment.this.isRefresh) {
                        items.clear();
                        items.addAll(stars.getRecommond_models());
                        if (items.size() > 0) {
                            recomModel.setVisibility(View.VISIBLE);
                            recomName.setVisibility(View.VISIBLE);
                            // the first recommended model is shown in the header, not in the grid
                            StarEntity first = items.remove(0);

                            recomModel.setTag(first);
                            recomName.setText(first.getName());
                            ImageUtils.loadAvatar(null, first.getImgUrl(), recomModel);
                        } else {
                            recomModel.setVisibility(View.GONE);
                            recomName.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                        currentPage = 1;
                    } else {
                        // A load-more reply appends and advances currentPage, so the next
                        // load-more asks for one page further.
                        System.err.println("-----loadMore");
                        items.addAll(stars.getRecommond_models());
                        adapter.notifyDataSetChanged();
                        currentPage++;
                    }
                }

                @Override
                public void error(Throwable ex) {
                    if (this != getModelCallback || fileterModel)
                        return;
                    showToast(R.string.alert_parse_error);
                    completeLoadMore();
                    completeRefresh();
                }

                @Override
                public void onSateChanged(String state, String error) {
                    if (this != getModelCallback || fileterModel)
                        return;
                    showToast(error);
                    completeLoadMore();
                    completeRefresh();
                }
            };

        }
        // A refresh always asks for page 1; load-more asks for currentPage + 1, so page 3 after
        // two pages have been loaded.
        NetRequest.getMainPageModels(isRefresh ? String.valueOf(1) : String.valueOf(currentPage + 1), getModelCallback);
    }

    /**
     * Reply handler for the filtered feed, reused while idle and replaced while a request is
     * pending, the same way as getModelCallback.
     */
    FilterModelCallback filterModelCallback;

    private void filterModel() {
        if (filterModelCallback == null || filterModelCallback.isProcessing()) {
            filterModelCallback = new FilterModelCallback() {
                @Override
                public void success(StarsInListEntity stars) {
                    // Drops replies from a replaced callback and any that arrive after onRefresh
                    // has left the filtered mode.
                    if (this != filterModelCallback || !fileterModel)
                        return;
                    completeRefresh();
                    completeLoadMore();
                    setHeader();
                    // tops is emptied while filtered; the next default-feed reply that carries top
                    // models fills it again.
                    tops.clear();
                    // The first filtered page replaces the grid; later pages are appended.
                    if (currentPage == 0)
                        items.clear();
                    items.addAll(stars.getRecommond_models());
                    adapter.notifyDataSetChanged();
                    // After the first filtered page currentPage is 1, so the next load-more asks
                    // for page 2.
                    currentPage++;
                }

                @Override
                public void error(Throwable ex) {
                    if (this != filterModelCallback || !fileterModel)
                        return;
                    showToast(R.string.alert_parse_error);
                    completeLoadMore();
                    completeRefresh();
                }

                @Override
                public void onSateChanged(String state, String error) {
                    if (this != filterModelCallback || !fileterModel)
                        return;
                    showToast(error);
                    completeLoadMore();
                    completeRefresh();
                }
            };

        }
        // Sends the current user's token and the params field; the page is currentPage + 1, which
        // is 1 right after needFilt.
        NetRequest.filterModels(activity().getApp().getCurrentUser().getToken(), params, String.valueOf(currentPage + 1), filterModelCallback);

    }

    /**
     * Binds items to grid cells; every row reports the same constant view type and uses the same
     * cell layout.
     */
    class LVAdapter extends BaseRecyclerAdapter {

        @Override
        public int getItemViewType(int position) {
            return 6;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_model_with_stars_for_hunter_tab_one, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends BaseViewHolder {

            ImageView img;
            TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void onCreate() {

            }

            @Override
            public void updateUI() {
                // Skips the header view. When getItemCount reports more rows than items holds,
                // position is treated as offset by one header row; otherwise it indexes items
                // directly.
                if (itemView != header) {
                    StarEntity item;
                    if (getItemCount() > items.size())
                        item = items.get(position - 1);
                    else
                        item = items.get(position);
                    ImageUtils.loadAvatar(activity(), item.getImgUrl(), img);
                    name.setText(item.getName());
                }
            }

            @Override
            public void initUI() {
                // Only data cells look up their image and name views and take clicks.
                if (itemView != header) {
                    img = find(R.id.img);
                    name = find(R.id.name);
                    itemView.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                // Opens the detail page of the tapped model, resolving its index the same way
                // updateUI does.
                if (v == itemView) {
                    StarEntity item;
                    if (getItemCount() > items.size())
                        item = items.get(position - 1);
                    else
                        item = items.get(position);
                    StarsDetailActivity.comeHere(activity(), item.getModelId());
                }
            }
        }
    }

}
