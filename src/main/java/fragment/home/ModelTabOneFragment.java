/*
 * Shows a paged list of announcements under four job-category tabs, with up to two featured items
 * in a list header. Loading starts with the featured request: its reply builds the header,
 * attaches the adapter once and then asks for the first page of the list. Each list request sends
 * either the user's filter (params) or the tab and sub-type filter (innerParams), chosen by
 * isCustom, and one shared callback uses isRefresh to decide whether a reply replaces the list or
 * extends it. Selecting any tab but 全部 also opens a drop-down of sub-type tags; clicking a tag
 * toggles a single selected sub-type and reloads the list.
 */
package fragment.home;

import activity.home.MainActivity;
import activity.temp.AnnouncementDetailActivity;

import adapter.AnnouncementAdapterForModelTabOne;

import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellavia.starshunter.R;

import entity.AnnounceFilterEntity;
import entity.AnnouncementEntity;
import entity.JobTypeEntity;
import entity.TopAnnounceEntity;

import fragment.TabsSingleListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetAnnounceListCallback;
import netrequest.callbacks.GetTopAnnounceCallback;

import utils.ImageUtils;
import utils.Utils;

import view.FlowLayout;

public class ModelTabOneFragment extends TabsSingleListFragment {


    private AnnouncementAdapterForModelTabOne adapter;

    /**
     * Featured-items header, inflated on the first successful featured reply and then kept;
     * setHeader adds or removes this same view.
     */
    View header;
    GetTopAnnounceCallback topAnnounceCallback;
    GetAnnounceListCallback getAnnounceListCallback;
    /**
     * Sub-type drop-down, built on first use by showPopupWindow; its tag views in subTypeContainer
     * are reused for every tab.
     */
    PopupWindow upwindow;
    View windowContentView;
    FlowLayout subTypeContainer;
    /**
     * Drop-down of tags summarising params; its tags are rebuilt from scratch on each
     * showCustomPopupWindow call.
     */
    PopupWindow custupwindow;
    View customContentView;
    FlowLayout customeContainer;

    /**
     * Number of tag views in subTypeContainer: the size of the longest sub-type list among the
     * tabs other than 全部.
     */
    int max = 0;
    int height = 0;

    /**
     * Sub-types per tab, keyed by tab title; list positions match the child positions of the tag
     * views in subTypeContainer, which onClick relies on.
     */
    HashMap<String, List<JobTypeEntity>> jobs;
    /**
     * Tab titles in tab order, so a tab position indexes this list.
     */
    List<String> keySet;
    /**
     * The one marked sub-type's tag view and, below, its entity, kept so that a new choice can
     * unmark the previous one.
     */
    View selectedType;
    JobTypeEntity selectedEntity;
    /**
     * Filter set by the user outside the tabs; it is sent when isCustom is true and emptied on
     * refresh.
     */
    AnnounceFilterEntity params;
    /**
     * Filter derived from the tab and sub-type; it is sent when isCustom is false.
     */
    AnnounceFilterEntity innerParams;
    /**
     * True means the next list response replaces the adapter data and resets paging. The list
     * callback sets it back to true after each reply, success or failure, so only one load-more
     * request is ever appended.
     */
    boolean isRefresh = true;
    /**
     * Chooses params over innerParams for list requests, and hides the featured header while true.
     */
    boolean isCustom = false;
    /**
     * Last page received; load-more asks for the page after it.
     */
    int currentPage = 1;
    /**
     * Ensures setAdapter runs once, whichever reply arrives first.
     */
    boolean isAdapterSet = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The popups float above other views, so they are closed when the fragment is hidden; they
        // are not reopened when it is shown again.
        if (hidden) {
            if (upwindow != null) {
                upwindow.dismiss();
            }
            if (custupwindow != null) {
                custupwindow.dismiss();
            }
        }
        contentView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public void filtAnnounce() {
        isCustom = true;
        getAnnounceList();
    }

    public AnnounceFilterEntity getParams() {
        if (params == null) {
            params = new AnnounceFilterEntity();
        }
        return params;
    }

    @Override
    public void onCreate() {
        // Both filters must exist before any tab callback or list request reads them; getParams
        // also creates params lazily for callers that come earlier.
        if (params == null) {
            params = new AnnounceFilterEntity();
        }
        if (innerParams == null) {
            innerParams = new AnnounceFilterEntity();
        }
    }

    @Override
    protected int dividerHeight() {
        return 10;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.transparent);
    }

    @Override
    protected List<String> tabTiles() {
        keySet = new ArrayList<>();
        // Loaded here because the keys of this map are the tab titles added below; the titles and
        // the jobs keys must match for the drop-down lookups.
        jobs = activity().getApp().getJobTypes();
        keySet.add("模特");
        keySet.add("演艺");
        keySet.add("其他");
        keySet.add("全部");
        return keySet;
    }

    @Override
    protected void onViewDidLoad() {
        tabs.setTabMode(TabLayout.MODE_FIXED);
        adapter = new AnnouncementAdapterForModelTabOne(this);
        // The list itself is requested from the featured reply, not here.
        getTopAnnounce();
        height = recycler.getMeasuredHeight();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The selected sub-type is cleared below, so its tag is unmarked as well.
        if (selectedEntity != null) {
            selectedEntity.setOutSelected(false);
        }
        // Matched by tab text; the other branch maps positions 0, 1 and 2 to parent job ids "1",
        // "2" and "3", and this tab sends "4". Each branch clears the sub-type and returns to the
        // tab filter.
        if ("全部".equals(tab.getText())) {
            if (upwindow != null && upwindow.isShowing()) {
                upwindow.dismiss();
            }
            if (custupwindow != null && custupwindow.isShowing()) {
                custupwindow.dismiss();
            }
            innerParams.setSelectedType(null);
            innerParams.setParentJobId("4");
            isCustom = false;
            getAnnounceList();
        } else {
            if (1 == tab.getPosition()) {
                innerParams.setSelectedType(null);
                innerParams.setParentJobId("2");
            } else if (2 == tab.getPosition()) {
                innerParams.setSelectedType(null);
                innerParams.setParentJobId("3");
            } else if (tab.getPosition() == 0) {
                innerParams.setSelectedType(null);
                innerParams.setParentJobId("1");
            }
            isCustom = false;
            getAnnounceList();
            // The drop-down opens after the request is sent, so the list reloads for the whole
            // category while the user picks a sub-type.
            showPopupWindow();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (selectedEntity != null) {
            selectedEntity.setOutSelected(false);
        }
        // Same mapping as in onTabSelected, but the 全部 tab is recognised by position 3, which
        // keySet's order gives it; reselecting a category tab reopens its drop-down.
        if (3 == tab.getPosition()) {
            innerParams.setSelectedType(null);
            innerParams.setParentJobId("4");
            isCustom = false;
            getAnnounceList();
        } else {
            if (1 == tab.getPosition()) {
                innerParams.setSelectedType(null);
                innerParams.setParentJobId("2");
            } else if (2 == tab.getPosition()) {
                innerParams.setSelectedType(null);
                innerParams.setParentJobId("3");
            } else if (tab.getPosition() == 0) {
                innerParams.setSelectedType(null);
                innerParams.setParentJobId("1");
            }
            isCustom = false;
            getAnnounceList();
            showPopupWindow();
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        isCustom = true;
        // params is emptied and isCustom is set here, but the featured reply sets isCustom back to
        // false before loading the list, so the first page comes from innerParams; on a featured
        // error only the indicators are stopped.
        params.clear();
        ((MainActivity) activity()).changeToDefaultLocation();
        getTopAnnounce();
    }

    @Override
    public void onLoadMore() {
        // With isRefresh false, the request asks for currentPage + 1, for example page 3 after two
        // pages; a successful reply appends the items and advances currentPage.
        isRefresh = false;
        getAnnounceList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first:
            case R.id.second:
                // The featured item views carry their entity as tag, set in initHeader; the detail
                // screen opens with the announce id and the value 1.
                if (v.getTag() instanceof TopAnnounceEntity) {
                    TopAnnounceEntity et = (TopAnnounceEntity) v.getTag();
                    AnnouncementDetailActivity.comeHere(activity(), et.getAnnounceId(), 1);
                }
                break;
            case R.id.tag:
                // index is the tag's child position. It is valid for jobs.get(key) because
                // refreshSubType fills child i with item i and hides the rest, and views set to
                // GONE receive no clicks.
                if (tabs.getSelectedTabPosition() < keySet.size()) {
                    String key = tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
                    int index = subTypeContainer.indexOfChild(v);
                    JobTypeEntity job = jobs.get(key).get(index);
                    // Clicking the marked tag unmarks it and clears the sub-type, leaving the
                    // whole category; clicking another tag moves the single mark to it.
                    if (job.isOutSelected()) {
                        job.setOutSelected(false);
                        v.setSelected(false);
                        innerParams.setSelectedType(null);
                        refreshSubType(key);
                    } else {
                        if (selectedEntity != null) {
                            selectedEntity.setOutSelected(false);
                            selectedType.setSelected(false);
                        }
                        job.setOutSelected(true);
                        v.setSelected(true);
                        selectedEntity = job;
                        selectedType = v;
                        innerParams.setSelectedType(job);
                        refreshSubType(key);
                    }
                    // Either way the drop-down closes and the list reloads from page 1 for the
                    // category, with or without the sub-type.
                    upwindow.dismiss();
                    isCustom = false;
                    getAnnounceList();
                }
                break;
            // height_view is the area of the popup layout that closes whichever drop-down is open.
            case R.id.height_view:
                if (upwindow != null && upwindow.isShowing()) {
                    upwindow.dismiss();
                }
                if (custupwindow != null && custupwindow.isShowing()) {
                    custupwindow.dismiss();
                }
                break;
        }
    }

    private void showPopupWindow() {
        String key = keySet.get(tabs.getSelectedTabPosition());
        if (upwindow == null) {
            // Built once; the tag count is fixed at max here, and refreshSubType later shows only
            // as many tags as the current tab needs.
            windowContentView = getLayoutInflater().inflate(R.layout.popup_window, recycler, false);
            upwindow = new PopupWindow(windowContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            windowContentView.findViewById(R.id.height_view).setOnClickListener(this);
            subTypeContainer = (FlowLayout) windowContentView.findViewById(R.id.container_subtype);
            // For sub-type lists of 5, 8 and 3 entries, max becomes 8, and on the third tab five
            // of the eight tags are hidden.
            for (String k : keySet) {
                if (!"全部".equals(k) && jobs.get(k).size() > max) {
                    max = jobs.get(k).size();
                }
            }
            for (int i = 0; i < max; i++) {
                TextView v = createTag();
                v.setOnClickListener(this);
                subTypeContainer.addView(v);
            }
        }
        // An open window is closed first, so that showAsDropDown always opens it fresh under the
        // tabs.
        if (upwindow.isShowing()) {
            upwindow.dismiss();
        }
        refreshSubType(key);
        upwindow.showAsDropDown(tabs, 0, 0);
    }

    private void refreshSubType(String key) {
        // Text and selected state come from the entities, so a tag's look follows isOutSelected
        // even after the tab changes.
        List<JobTypeEntity> subs = jobs.get(key);
        for (int i = 0; i < subTypeContainer.getChildCount(); i++) {
            if (i < subs.size()) {
                TextView tv = (TextView) subTypeContainer.getChildAt(i);
                tv.setText(subs.get(i).getName());
                tv.setSelected(subs.get(i).isOutSelected());
                tv.setVisibility(View.VISIBLE);
            } else {
                subTypeContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    private void showCustomPopupWindow() {
        if (custupwindow == null) {
            customContentView = getLayoutInflater().inflate(R.layout.popup_window, recycler, false);
            custupwindow = new PopupWindow(customContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            customeContainer = (FlowLayout) customContentView.findViewById(R.id.container_subtype);
            customContentView.findViewById(R.id.height_view).setOnClickListener(this);
        }
        // Tags are recreated on each call, one for each filter value set in params and in a fixed
        // order; empty values add no tag.
        customeContainer.removeAllViews();
        if (!TextUtils.isEmpty(params.getAssurance()) && params.getAssurance().equals("1")) {
            TextView v = createTag();
            v.setText("预赔担保");
            customeContainer.addView(v);
        }
        if (!TextUtils.isEmpty(params.getStartTime())) {
            TextView v = createTag();
            v.setText("开始时间：" + params.getStartTime());
            customeContainer.addView(v);
        }
        if (!TextUtils.isEmpty(params.getEndTime())) {
            TextView v = createTag();
            v.setText("结束时间：" + params.getEndTime());
            customeContainer.addView(v);
        }
        // Gender "0" counts as no filter; "1" and "2" each get a label.
        if (!TextUtils.isEmpty(params.getGender()) && !"0".equals(params.getGender())) {
            TextView v = createTag();
            if ("2".equals(params.getGender())) {
                v.setText("女");
            } else if ("1".equals(params.getGender())) {
                v.setText("男");
            }
            customeContainer.addView(v);
        }
        if (!TextUtils.isEmpty(params.getMaxHeight())) {
            TextView v = createTag();
            v.setText("身高:" + params.getMinHeight() + "-" + params.getMaxHeight() + "cm");
            customeContainer.addView(v);
        }
        if (!TextUtils.isEmpty(params.getPayment())) {
            TextView v = createTag();
            v.setText(params.getPayment() + "元以上");
            customeContainer.addView(v);
        }
        // Any non-empty type other than "1" is shown with the second label.
        if (!TextUtils.isEmpty(params.getType())) {
            TextView v = createTag();
            if ("1".equals(params.getType())) {
                v.setText("①手单");
            } else {
                v.setText("转发单");
            }
            customeContainer.addView(v);
        }
        if (params.getSelectedType() != null) {
            TextView v = createTag();
            v.setText(params.getSelectedType().getName());
            customeContainer.addView(v);
        }
        if (custupwindow.isShowing()) {
            custupwindow.dismiss();
        }
        custupwindow.showAsDropDown(tabs, 0, 0);
    }

    /**
     * Width and height are WRAP_CONTENT. Each tag gets a 10dp top and left margin, converted to
     * pixels.
     */
    private TextView createTag() {
        TextView v = (TextView) activity().getLayoutInflater().inflate(R.layout.child_tag, subTypeContainer, false);
        FlowLayout.LayoutParams params;
        // Any layout parameters from the inflated layout are copied into FlowLayout parameters
        // before the margins are set.
        if (v.getLayoutParams() == null) {
            params = new FlowLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            params = new FlowLayout.LayoutParams(v.getLayoutParams());
        }
        params.topMargin = Utils.dip2px(activity(), 10.0F);
        params.leftMargin = Utils.dip2px(activity(), 10.0F);
        params.width = FlowLayout.LayoutParams.WRAP_CONTENT;
        params.height = FlowLayout.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(params);
        return v;
    }

    private void initHeader(View item, TopAnnounceEntity top) {
        ImageView firstbg = (ImageView) item.findViewById(R.id.top_background);
        TextView firstType = (TextView) item.findViewById(R.id.top_job_type);
        TextView fisrtClicks = (TextView) item.findViewById(R.id.top_job_clicks);
        TextView fisrtPayment = (TextView) item.findViewById(R.id.top_payment);
        // Visibility is set back to VISIBLE here, undoing a hide left by an earlier reply with
        // fewer items.
        item.setVisibility(View.VISIBLE);
        item.setOnClickListener(this);
        item.setTag(top);
        ImageUtils.loadImage(null, top.getFilename(), firstbg);
        firstType.setText(top.getJobName());
        // The count and the suffix are joined with append, so the view shows the count followed by
        // 浏览.
        fisrtClicks.setText(top.getCount());
        fisrtClicks.append("浏览");
        fisrtPayment.setText(top.getPayment());
    }

    private void setHeader() {
        // Called from each list reply: custom-filter results are shown without the featured header
        // and tab results with it; the contains checks stop the same view from being added twice.
        if (isCustom) {
            if (recycler.getHeaders().contains(header)) {
                recycler.removeHeader(header);
            }
        } else {
            if (header != null && !recycler.getHeaders().contains(header)) {
                recycler.addHeaderView(header);
            }
        }
    }

    private void getTopAnnounce() {
        // One callback is created and reused for every featured request.
        if (topAnnounceCallback == null) {
            topAnnounceCallback = new GetTopAnnounceCallback() {
                @Override
                public void success(ArrayList<TopAnnounceEntity> tops) {
                    if (header == null) {
                        header = getLayoutInflater().inflate(R.layout.child_top_two_announce, recycler, false);
                        recycler.addHeaderView(header);
                    }
                    // Sizes above two match no case and leave the item views as they were.
                    switch (tops.size()) {
                        case 0:
                            header.findViewById(R.id.first).setVisibility(View.GONE);
                            header.findViewById(R.id.second).setVisibility(View.GONE);
                            break;
                        case 1:
                            initHeader(header.findViewById(R.id.first), tops.get(0));
                            header.findViewById(R.id.second).setVisibility(View.GONE);
                            break;
                        case 2:
                            initHeader(header.findViewById(R.id.first), tops.get(0));
                            initHeader(header.findViewById(R.id.second), tops.get(1));
                            break;
                    }
                    // The adapter is set after the header exists, and then only once; the list
                    // reply attaches it if this request failed.
                    if (!isAdapterSet) {
                        recycler.setAdapter(adapter);
                        isAdapterSet = true;
                    }
                    // The featured reply always continues with a tab-filter list load.
                    isCustom = false;
                    getAnnounceList();
                }

                @Override
                public void error(Throwable ex) {
                    // Both indicators are stopped because this request can come from a refresh or
                    // from the first load; no list request follows an error.
                    completeRefresh();
                    completeLoadMore();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    completeRefresh();
                    completeLoadMore();
                    showToast(error);
                }
            };
        }
        NetRequest.getTopAnounce(activity().getApp().getCurrentUser().getToken(), topAnnounceCallback);
    }

    private void getAnnounceList() {
        // A call made while a reply is still on its way replaces that request: it gets a new
        // callback and loads page 1, and the older reply is dropped.
        if (getAnnounceListCallback != null && getAnnounceListCallback.isProcessing()) {
            isRefresh = true;
            getAnnounceListCallback = null;
        }
        if (getAnnounceListCallback == null) {
            getAnnounceListCallback = new GetAnnounceListCallback() {
                @Override
                public void success(java.util.List<AnnouncementEntity> announces) {
                    // A reply for a replaced callback is ignored, so only the newest request
                    // touches the list.
                    if (this != getAnnounceListCallback) {
                        return;
                    }
                    completeRefresh();
                    completeLoadMore();
                    // The adapter is attached here too when the top items failed to load.
                    if (!isAdapterSet) {
                        recycler.setAdapter(adapter);
                        isAdapterSet = true;
                    }
                    setHeader();
                    // Example: after a load-more with currentPage at 2, page 3 is requested, its
                    // items are appended and currentPage becomes 3.
                    if (isRefresh) {
                        currentPage = 1;
                        adapter.newData(announces);
                    } else {
                        currentPage++;
                        adapter.appendData(announces);
                    }
                    isRefresh = true;
                }

                @Override
                public void error(Throwable ex) {
                    if (this != getAnnounceListCallback) {
                        return;
                    }
                    completeRefresh();
                    completeLoadMore();
                    showToast(R.string.alert_parse_error);
                    isRefresh = true;
                }

                @Override
                public void onSateChanged(String state, String error) {
                    if (this != getAnnounceListCallback) {
                        return;
                    }
                    completeRefresh();
                    completeLoadMore();
                    showToast(error);
                    isRefresh = true;
                }
            };
        }
        // custom filter uses the user's params, otherwise the tab/sub-type params
        NetRequest.filterAnnounce(activity().getApp().getCurrentUser().getToken(), isCustom ? params : innerParams, isRefresh ? String.valueOf(1) : String.valueOf(currentPage + 1), getAnnounceListCallback);
    }


}
