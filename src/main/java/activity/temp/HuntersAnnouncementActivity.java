/*
 * Tabbed list of announcements shown through an AnnouncementAdapterForOrders, with tab titles from
 * a string array resource. The tab callbacks do nothing, and refresh and load more end at once
 * without loading anything.
 */
package activity.temp;

import activity.TabsSingleListActivity;

import adapter.AnnouncementAdapterForOrders;

import android.support.design.widget.TabLayout;

import com.vellavia.starshunter.R;

import java.util.Arrays;
import java.util.List;

public class HuntersAnnouncementActivity extends TabsSingleListActivity {
    private AnnouncementAdapterForOrders adapter;

    @Override
    protected int dividerHeight() {
        // A 10-unit transparent divider acts as spacing between announcement cards.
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
    protected void onViewDidload() {
        adapter = new AnnouncementAdapterForOrders(this);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onRefresh() {
        // Nothing is requested here, so the refresh spinner is stopped straight away.
        completeRefresh();
    }

    @Override
    public void onLoadMore() {
        completeLoadMore();
    }
}
