/*
 * Sets the refreshable list up as a single vertical column with one horizontal divider between
 * rows. Subclasses give the divider height, which goes through Utils.dip2px, and its color. setUI
 * is empty, so nothing is added beyond the base setup.
 */
package fragment;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

public abstract class RefreshableListFragment extends RefreshableFragment {

	protected abstract int dividerHeight();

	protected abstract int dividerColor();

	protected LinearLayoutManager lm;

	@Override
	protected void setUI() {
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		// The manager is kept in lm for subclasses, for example to query visible positions.
		return lm = new LinearLayoutManager(activity(), LinearLayoutManager.VERTICAL, false);
	}

	@Override
	protected List<RecyclerView.ItemDecoration> addDecor() {
		ArrayList<RecyclerView.ItemDecoration> decors = new ArrayList<>();
		Paint paint = new Paint();
		paint.setStrokeWidth(Utils.dip2px(activity(), dividerHeight()));
		paint.setColor(dividerColor());
		paint.setAntiAlias(true);
		decors.add(new HorizontalDividerItemDecoration.Builder(activity())
			.paint(paint)
			.build());
		return decors;
	}
}
