/*
 * Shows the hunter's orders in a list under a row of tabs whose titles come from a string array,
 * loading pages from the server for the selected tab. The first view load, a refresh and a tab
 * selection each fetch page 1 through getList, and load-more fetches the next page. One callback
 * field carries the replies, and replies from a replaced callback are ignored.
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
import netrequest.callbacks.GetHunterOrdersListCallback;

public class HunterTabThreeFragment extends TabsSingleListFragment {

    private AnnouncementAdapterForOrders adapter;

    GetHunterOrdersListCallback getHunterOrdersListCallback;

    /**
     * Last page shown; load-more asks for currentPage + 1 and a successful refresh resets it to 1.
     */
    int currentPage = 1;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // INVISIBLE keeps the list's layout space while the fragment is hidden.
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
        return Arrays.asList(getResources().getStringArray(R.array.hunters_announcement_tab));
    }

    @Override
    protected void onViewDidLoad() {
        adapter = new AnnouncementAdapterForOrders(this);
        recycler.setAdapter(adapter);
        getList(true);
    }

    @Override
    public void onRefresh() {
        getList(true);
    }

    @Override
    public void onLoadMore() {
        getList(false);
    }

    /**
     * Switching tabs reloads page 1, because the selected tab's position is part of the request.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        getList(true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void getList(boolean isRefresh) {
        // A call made while a reply is still on its way replaces that request: it gets a new
        // callback and loads page 1, and the older reply is dropped.
        if (getHunterOrdersListCallback != null && getHunterOrdersListCallback.isProcessing()) {
            isRefresh = true;
            getHunterOrdersListCallback = null;
        }
        if (getHunterOrdersListCallback == null) {
            getHunterOrdersListCallback = new GetHunterOrdersListCallback() {
                @Override
                public void success(List<AnnouncementInOrderEntity> orders) {
                    if (this != getHunterOrdersListCallback) {
                        return;
                    }
                    completeRefresh();
                    completeLoadMore();
                    // Uses the flag stored on this callback by the call that sent the request; for
                    // example, a load-more after page 2 appends the rows and sets currentPage to
                    // 3.
                    if (this.isRefresh) {
                        adapter.newData(orders);
                        currentPage = 1;
                    } else {
                        adapter.appendData(orders);
                        currentPage++;
                    }
                }

                @Override
                public void error(Throwable ex) {
                    if (this != getHunterOrdersListCallback) {
                        return;
                    }
                    completeRefresh();
                    completeLoadMore();
                    showToast(R.string.alert_parse_error);
                }

                @Override
                public void onSateChanged(String state, String error) {
                    if (this != getHunterOrdersListCallback) {
                        return;
                    }
                    completeRefresh();
                    completeLoadMore();
                    showToast(error);
                }
            };
        }
        // The callback is reused while no request is pending, so the refresh flag is stored on it
        // for each call.
        getHunterOrdersListCallback.isRefresh = isRefresh;
        // Sends the user's token, the selected tab position as a string, and page 1 on refresh or
        // currentPage + 1 otherwise.
        NetRequest.getHunterOrderList(activity().getApp().getCurrentUser().getToken(), String.valueOf(tabs.getSelectedTabPosition()),
                isRefresh ? String.valueOf(1) : String.valueOf(currentPage + 1), getHunterOrdersListCallback);
    }
}
