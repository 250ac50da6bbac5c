/*
 * Base for pull-to-refresh screens that show one vertical list, with row dividers whose dp
 * thickness and colour come from dividerHeight() and dividerColor(). The base initViews installs
 * the LinearLayoutManager and the divider, then calls setUI, which adds nothing here.
 */
package activity;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

public abstract class RefreshListActivity extends RefreshableActivity {

    /**
     * Assigned by createLayoutManager, so it stays null until the base initViews has run.
     */
    protected LinearLayoutManager lm;

    @Override
    protected void setUI() {

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    protected abstract int dividerHeight();
    protected abstract int dividerColor();

    @Override
    protected List<RecyclerView.ItemDecoration> addDecor() {
        // Each call builds a new list, so the recycler gets exactly one divider decoration from
        // this class.
        List<RecyclerView.ItemDecoration> decors = new ArrayList<>();
        Paint paint = new Paint();
        paint.setStrokeWidth(Utils.dip2px(this, dividerHeight()));
        paint.setColor(dividerColor());
        paint.setAntiAlias(true);
        // A horizontal divider, drawn between the rows of this vertical list, with dividerHeight()
        // used as its stroke width.
        decors.add(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());

        return decors;
    }
}
