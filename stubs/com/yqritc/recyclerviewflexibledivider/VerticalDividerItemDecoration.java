// Stand-in for recyclerview-flexibledivider: a line right of each item but the last one and, in
// a grid, those of the last column.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    private VerticalDividerItemDecoration(Paint paint) {
        super(paint);
    }

    @Override
    boolean hasDivider(int position, int itemCount, int spanCount) {
        return position < itemCount - 1 && (spanCount == 1 || position % spanCount != spanCount - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, hasDivider(view, parent) ? size : 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float x = child.getRight() + params.rightMargin + child.getTranslationX() + size / 2f;
            c.drawLine(x, child.getTop(), x, child.getBottom(), paint);
        }
    }

    public static class Builder {
        /**
         * A new Paint has stroke width 0, so size is 0 and nothing shows, whereas the library by
         * default draws the theme's list divider.
         */
        private Paint paint = new Paint();

        /**
         * The context is unused.
         */
        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(paint);
        }
    }
}
