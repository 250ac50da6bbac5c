/*
 * Lists the model's orders under four status tabs, page by page. Each tab sets state to "0"
 * through "3" by its position. A tab change, pull-to-refresh and the first view load request page
 * 1, while load-more asks for currentPage + 1. The mode flag travels on the shared callback, so
 * each reply knows whether to replace the list or append to it.
 */
package fragment.home;

import adapter.AnnouncementAdapterForOrders;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.vellavia.starshunter.R;

import entity.AnnouncementInOrderEntity;

import fragment.TabsSingleListFragment;

import java.util.Arrays;
import java.util.List;

import netrequest.NetRequest;
import netrequest.callbacks.GetModelOrdersListCallback;

public class ModelTabThreeFragment extends TabsSingleListFragment{

    AnnouncementAdapterForOrders adapter;
    GetModelOrdersListCallback getModelOrdersListCallback;
    /**
     * Status sent with each request; set from the tab position.
     */
    private String state = "0";
    /**
     * Last page received; it goes back to 1 whenever a reply replaces the list.
     */
    int currentPage = 1;

    @Override
    public void onHiddenChanged(boolean hidden) {
        contentView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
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
        return Arrays.asList("全部", "已申请", "进行中", "已结束");
    }

    @Override
    protected void onViewDidLoad() {
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        adapter = new AnnouncementAdapterForOrders(this);
        // The adapter is attached before the first request, so replies can fill it directly.
        recycler.setAdapter(adapter);
        getModelOrderList(true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions outside 0 to 3 leave state unchanged.
        switch (tab.getPosition()) {
            case 0:
                state = "0";
                break;
            case 1:
                state = "1";
                break;
            case 2:
                state = "2";
                break;
            case 3:
                state = "3";
                break;
        }
        getModelOrderList(true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        getModelOrderList(true);
    }

    @Override
    public void onLoadMore() {
        getModelOrderList(false);
    }

    private void getModelOrderList(boolean isRefresh) {
        // A call made while a reply is still on its way replaces that request: it gets a new
        // callback and loads page 1, and the older reply is dropped.
        if(getModelOrdersListCallback != null && getModelOrdersListCallback.isProcessing()){
            isRefresh = true;
            getModelOrdersListCallback = null;
        }
        if(getModelOrdersListCallback == null){
            getModelOrdersListCallback = new GetModelOrdersListCallback() {
                @Override
                public void success(List<AnnouncementInOrderEntity> orders) {
                    // Replies to a replaced callback are dropped.
                    if(this != getModelOrdersListCallback){
                        return;
                    }
                    completeRefresh();
                    completeLoadMore();
                    // Example: with currentPage at 2, load-more requests "3"; its reply appends
                    // the orders and currentPage becomes 3.
                    if(this.isRefresh){
                        currentPage = 1;
                        adapter.newData(orders);
                    }else{
                        currentPage++;
                        adapter.appendData(orders);
                    }
                }

                @Override
                public void error(Throwable ex) {
                    if(this != getModelOrdersListCallback){
                        return;
                    }
                    // Errors stop both indicators but leave currentPage and the list unchanged, so
                    // the next load-more asks for the same page again.
                    completeRefresh();
                    completeLoadMore();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    if(this != getModelOrdersListCallback){
                        return;
                    }
                    completeRefresh();
                    completeLoadMore();
                    showToast(error);
                }
            };
        }
        // The flag on the shared callback is set on each call; a request still pending has been
        // replaced above, so no reply is read in another request's mode.
        getModelOrdersListCallback.isRefresh = isRefresh;
        NetRequest.getModelOrdersList(activity().getApp().getCurrentUser().getToken(),isRefresh?String.valueOf(1):String.valueOf(currentPage+1),state,getModelOrdersListCallback);
    }
}
