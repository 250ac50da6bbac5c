/*
 * Builds a pull-to-refresh list screen on an XRecyclerView taken from a fixed layout, and routes
 * the view's refresh and load-more gestures to the Refreshable callbacks. initUI finds the view
 * and wires the listener. It then asks subclasses for a layout manager, optional decorations and
 * an optional header, and calls setUI last. completeRefresh and completeLoadMore stop the matching
 * indicator, so they need initUI to have run first.
 */
package fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.BaseUIFragment;
import base.Refreshable;

import com.vellavia.starshunter.R;

import java.util.List;

import xrecyclerview.XRecyclerView;

public abstract class RefreshableFragment extends BaseUIFragment
	implements Refreshable {

	protected XRecyclerView recycler;

	@Override
	protected int contentViewResource() {
		return R.layout.generic_pull_to_refresh_layout_2;
	}

	@Override
	public void initUI() {
		recycler = find(R.id.refresh);
		recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				RefreshableFragment.this.onRefresh();
			}

			@Override
			public void onLoadMore() {
				RefreshableFragment.this.onLoadMore();
			}
		});
		recycler.setLayoutManager(createLayoutManager());
		List<RecyclerView.ItemDecoration> decors = addDecor();
		if (decors != null) {
			for (RecyclerView.ItemDecoration decor : decors) {
				recycler.addItemDecoration(decor);
			}
		}
		View header = addHeader();
		if (header != null) {
			recycler.addHeaderView(header);
			System.err.println("-----header added");
		}
		// setUI runs after the layout manager, decorations and header are in place, so subclass
		// code sees a fully configured recycler.
		setUI();
	}

	@Override
	public void onClick(View v) {}

	protected List<RecyclerView.ItemDecoration> addDecor() {
		return null;
	}

	protected View addHeader() {
		return null;
	}

	protected abstract void setUI();

	protected abstract RecyclerView.LayoutManager createLayoutManager();

	@Override
	public void completeRefresh() {
		this.recycler.refreshComplete();
	}

	@Override
	public void completeLoadMore() {
		this.recycler.loadMoreComplete();
	}
}
