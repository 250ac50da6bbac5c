/*
 * Gives pull-to-refresh screens a vertical grid whose gaps come from subclass hooks. spanCount()
 * sets the number of columns, while spaceColor(), horizontalSpace() and verticalSpace() drive both
 * the recycler padding and the dividers. The base initViews calls createLayoutManager and addDecor
 * before setUI, so the dividers are in place before the padding is applied.
 */
package activity;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

public abstract class RefreshGridActivity extends RefreshableActivity {

    /**
     * Holds the manager built in createLayoutManager and stays null until that runs.
     */
    protected GridLayoutManager gm;
    protected abstract int spanCount();
    protected abstract int spaceColor();
    protected abstract int horizontalSpace();
    protected abstract int verticalSpace();

    @Override
    protected void setUI() {
        // Left padding takes the column gap and bottom padding takes the row gap, both given in dp
        // and converted to pixels; top and right padding stay 0.
        recycler.setPadding(Utils.dip2px(this, horizontalSpace()), 0, 0, Utils.dip2px(this, verticalSpace()));
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return gm = new GridLayoutManager(this, spanCount(), GridLayoutManager.VERTICAL, false);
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

    @Override
    protected List<RecyclerView.ItemDecoration> addDecor() {
        List<RecyclerView.ItemDecoration> decors = new ArrayList<>();
        Paint paint = new Paint();
        // Stroke widths are in pixels, so dp sizes go through dip2px first.
        // Row gaps take verticalSpace() and column gaps horizontalSpace(), as the padding does.
        paint.setStrokeWidth(Utils.dip2px(this, verticalSpace()));
        paint.setColor(spaceColor());
        paint.setAntiAlias(true);
        decors.add(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());

        // A second Paint is needed because the row and column decorations take different stroke
        // widths.
        Paint columnPaint = new Paint();
        columnPaint.setStrokeWidth(Utils.dip2px(this, horizontalSpace()));
        columnPaint.setColor(spaceColor());
        columnPaint.setAntiAlias(true);
        decors.add(new VerticalDividerItemDecoration.Builder(this).paint(columnPaint).build());

        return decors;
    }
}
