/*
 * Puts a TabLayout above the refreshable list. setUI inflates it, inserts it first in the content
 * view, adds one tab per title and registers this fragment as the tab-selection listener.
 * Lifecycle hooks and refresh callbacks are empty here, for subclasses to fill in.
 */
package fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vellavia.starshunter.R;

import java.util.List;

public abstract class TopTabsFragment extends RefreshableFragment 
	implements TabLayout.OnTabSelectedListener {

	protected abstract List<String> tabTiles();

	protected TabLayout tabs;

	@Override
	public void onCreate() {

	}

	@Override
	public void updateUI() {

	}
	
	@Override
	protected void onViewDidLoad() {

	}

	@Override
	protected void setUI() {
		ViewGroup body = (ViewGroup) getContentView();
		tabs = (TabLayout) getLayoutInflater().inflate(R.layout
																.generic_tabs, body, false);
		// Index 0 puts the tabs before the recycler already in the content view.
		body.addView(tabs, 0);
		// A null title list leaves the tab bar empty; tabTiles() is called once for the check and
		// again for the loop.
		if (tabTiles() != null) {
			for (String title : tabTiles()) {
				tabs.addTab(tabs.newTab().setText(title));
			}
		}
		tabs.setOnTabSelectedListener(this);
	}

	@Override 
	protected RecyclerView.LayoutManager createLayoutManager() {
		return null;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {

	}
}
