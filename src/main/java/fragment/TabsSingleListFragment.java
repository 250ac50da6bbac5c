/*
 * Adds a vertical LinearLayoutManager and a single horizontal divider to the tabbed screen. This
 * replaces the null layout manager that TopTabsFragment returns, so the recycler gets a usable
 * layout under the tabs.
 */
package fragment;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

public abstract class TabsSingleListFragment extends TopTabsFragment {
	protected abstract int dividerHeight();

	protected abstract int dividerColor();

	protected LinearLayoutManager lm;

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return lm = new LinearLayoutManager(activity(), LinearLayoutManager.VERTICAL, false);
	}

	@Override
	protected List<RecyclerView.ItemDecoration> addDecor() {
		ArrayList<RecyclerView.ItemDecoration> decors = new ArrayList<>();
		Paint paint = new Paint();
		// The divider height from the subclass goes through Utils.dip2px before it becomes the
		// stroke width.
		paint.setStrokeWidth(Utils.dip2px(activity(), dividerHeight()));
		paint.setColor(dividerColor());
		paint.setAntiAlias(true);
		decors.add(new HorizontalDividerItemDecoration.Builder(activity())
			.paint(paint)
			.build());
		return decors;
	}
}
