/*
 * Tabbed screen with a single vertical list below the tabs. It supplies the LinearLayoutManager
 * that TopTabsActivity leaves null, plus the same row divider as the plain list screen, sized in
 * dp by dividerHeight() and coloured by dividerColor(). The inherited setUI adds the tabs after
 * these have run.
 */
package activity;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

/**
 * 只有一个listview的分页
 */
public abstract class TabsSingleListActivity extends TopTabsActivity {

    protected LinearLayoutManager lm;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> addDecor() {
        List<RecyclerView.ItemDecoration> decors = new ArrayList<>();
        Paint paint = new Paint();
        // The stroke width is the divider thickness in pixels after the dp conversion.
        paint.setStrokeWidth(Utils.dip2px(this, dividerHeight()));
        paint.setColor(dividerColor());
        paint.setAntiAlias(true);
        decors.add(new HorizontalDividerItemDecoration.Builder(this).paint(paint).build());

        return decors;
    }
    protected abstract int dividerHeight();
    protected abstract int dividerColor();
}
