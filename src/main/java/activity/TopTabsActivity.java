/*
 * Base for screens with a row of tabs above the recycler. setUI, which the base initViews runs
 * last, inflates a TabLayout, inserts it at the top of the subclass content view and adds one tab
 * per title from tabTiles(). Tab selection events come to this activity, and subclasses implement
 * the listener methods.
 */
package activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vellavia.starshunter.R;

import java.util.List;

public abstract class TopTabsActivity extends RefreshableActivity implements TabLayout.OnTabSelectedListener {

    protected TabLayout tabs;

    protected abstract List<String> tabTiles();

    @Override
    protected void setUI() {
        // The cast requires the root of layoutResource() to be a ViewGroup.
        ViewGroup body = (ViewGroup) myContent();
        tabs = (TabLayout) getLayoutInflater().inflate(R.layout.generic_tabs, body, false);
        body.addView(tabs, 0);
        tabs.setOnTabSelectedListener(this);
        // tabTiles() is called twice, once for the null check and once for the loop.
        if (tabTiles() != null) {
            for(String title : tabTiles()) {
                tabs.addTab(tabs.newTab().setText(title));
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Null leaves the recycler with no layout manager unless a subclass overrides this.
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected String setTitle() {
        return null;
    }
}
