// Stand-in for recyclerview-flexibledivider: a line under each item but those of the last row.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalDividerItemDecoration(Paint paint) {
        super(paint);
    }

    @Override
    boolean hasDivider(int position, int itemCount, int spanCount) {
        int lastRow = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        return position < itemCount - lastRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float y = child.getBottom() + params.bottomMargin + child.getTranslationY() + size / 2f;
            c.drawLine(child.getLeft(), y, child.getRight(), y, paint);
        }
    }

    public static class Builder {
        /**
         * A default Paint has stroke width 0, so size is 0 and no divider shows; the library's
         * default draws the theme's list divider.
         */
        private Paint paint = new Paint();

        /**
         * The context is ignored.
         */
        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(paint);
        }
    }
}
