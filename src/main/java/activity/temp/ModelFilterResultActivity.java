/*
 * A pull-to-refresh list for filter results with 10-unit transparent dividers; refresh completes
 * at once without loading anything, and load-more is switched off once the views exist.
 */
package activity.temp;

import activity.RefreshListActivity;

import com.vellavia.starshunter.R;

public class ModelFilterResultActivity extends RefreshListActivity {

    @Override
    protected int dividerHeight() {
        return 10;
    }

    @Override
    protected int dividerColor() {
        return color(R.color.transparent);
    }

    @Override
    public void onRefresh() {
        completeRefresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected String setTitle() {
        return "筛选结果";
    }


    @Override
    protected void onViewDidload() {
        recycler.setLoadingMoreEnabled(false);
    }
}
