/*
 * Lays the refreshable list out as a vertical grid whose span count, spacing and spacing color
 * come from subclasses. The spacing values go through Utils.dip2px. They set the recycler padding
 * in setUI, and the stroke widths of one horizontal and one vertical divider in addDecor.
 */
package fragment;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

public abstract class RefreshableGridFragment extends RefreshableFragment {

	protected GridLayoutManager gm;

	protected abstract int spanCount();

	protected abstract int verticalSpace();

	protected abstract int horizontalSpace();

	protected abstract int spaceColor();

	@Override
	protected void setUI() {
		// Only the left and bottom padding are set, from horizontalSpace and verticalSpace, while
		// top and right stay zero. With HunterModelFragment's 10 and 10, both sides get
		// dip2px(activity(), 10).
		recycler.setPadding(Utils.dip2px(activity(), horizontalSpace()),
							0,
							0,
							Utils.dip2px(activity(), verticalSpace()));
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		// The manager is kept in gm so subclasses can reach grid-specific settings later.
		return gm = new GridLayoutManager(activity(), spanCount(), GridLayoutManager
			.VERTICAL /*垂直*/,
										  false);
	}

	@Override
	protected List<RecyclerView.ItemDecoration> addDecor() {
		ArrayList<RecyclerView.ItemDecoration> decors = new ArrayList<>();
		Paint paint = new Paint();
		// The horizontal divider's stroke comes from horizontalSpace, and the vertical divider's
		// stroke below comes from verticalSpace.
		paint.setStrokeWidth(Utils.dip2px(activity(), horizontalSpace()));
		paint.setColor(spaceColor());
		paint.setAntiAlias(true);
		decors.add(new HorizontalDividerItemDecoration.Builder(activity())
			.paint(paint)
			.build());

		// A separate Paint is built for the vertical divider so it carries its own stroke width,
		// not the one set on the first paint.
		paint = new Paint();
		paint.setStrokeWidth(Utils.dip2px(activity(), verticalSpace()));
		paint.setColor(spaceColor());
		paint.setAntiAlias(true);
		decors.add(new VerticalDividerItemDecoration.Builder(activity())
			.paint(paint)
			.build());
		return decors;
	}
}
