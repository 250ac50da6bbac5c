/*
 * Connects an XRecyclerView from a fixed layout to the toolbar screen and forwards its
 * pull-to-refresh and load-more events to this activity's Refreshable callbacks. initViews fixes
 * the setup order: listener, layout manager, optional header, decorations, and setUI last, so
 * subclasses see a fully configured recycler. completeRefresh and completeLoadMore stop the
 * indicators and depend on initViews having assigned recycler.
 */
package activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.Refreshable;

import com.vellavia.starshunter.R;

import java.util.List;

import xrecyclerview.XRecyclerView;

public abstract class RefreshableActivity extends ToolbarActivity implements Refreshable {

    protected XRecyclerView recycler;

    @Override
    protected void onViewDidload() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int layoutResource() {
        return R.layout.generic_pull_to_refresh_layout_2;
    }

    @Override
    protected void initViews() {
        // The id must exist in the layout returned by layoutResource(), so a subclass that swaps
        // that layout must keep a view with this id.
        recycler = find(R.id.refresh);

        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                RefreshableActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                RefreshableActivity.this.onLoadMore();
            }
        });

        recycler.setLayoutManager(createLayoutManager());
        // addHeader() is evaluated twice here, and the view that gets added is the result of the
        // second call.
        if (addHeader() != null) recycler.addHeaderView(addHeader());

        List<RecyclerView.ItemDecoration> decors = addDecor();
        // A null list from addDecor, the default, skips decorations entirely.
        if (decors != null) {
            for (RecyclerView.ItemDecoration decor : decors) {
                recycler.addItemDecoration(decor);
            }
        }
        // setUI runs after the decorations, so overrides can read or adjust the configured
        // recycler.
        setUI();
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();
    protected abstract void setUI();

    protected List<RecyclerView.ItemDecoration> addDecor() {
        return null;
    }

    protected View addHeader() {
        return null;
    }

    @Override
    public void completeRefresh() {
        // Calling this before initViews has run would find recycler still null.
        recycler.refreshComplete();
    }

    @Override
    public void completeLoadMore() {
        recycler.loadMoreComplete();
    }
}
