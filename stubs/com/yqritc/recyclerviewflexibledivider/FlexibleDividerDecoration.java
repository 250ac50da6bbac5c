// Stand-in for recyclerview-flexibledivider: dividers drawn with a Paint, none after the last item.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    final Paint paint;
    final int size;

    FlexibleDividerDecoration(Paint paint) {
        this.paint = paint;
        this.size = (int) paint.getStrokeWidth();
    }

    static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    /** True when child (at an adapter position) is one the divider is drawn after. */
    abstract boolean hasDivider(int position, int itemCount, int spanCount);

    boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null
                && hasDivider(position, adapter.getItemCount(), spanCount(parent));
    }
}
