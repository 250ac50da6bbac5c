/*
 * Draws one drawable repeated in a horizontal row, with a 2dp gap between copies. The drawable and
 * the starting count come from the ldv_drawable and ldv_number attributes, and setNumber changes
 * the count later. The measured width is the sum of the copies' widths plus the gaps, the height
 * is the tallest copy, and onDraw places each copy at the running x offset.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.vellavia.starshunter.R;

import java.util.ArrayList;

import utils.Utils;

public class LinearDrawableView extends View
{
	private int duplicates = 0;
	private Drawable duplicateDrawable;
	private int gap;
	private ArrayList<Drawable> drawables = new ArrayList<>();

	public LinearDrawableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gap = Utils.dip2px(context, 2);
		TypedArray ats = context.obtainStyledAttributes(attrs, R.styleable.LinearDrawableView);
		// ldv_drawable supplies the resource id of the repeated drawable.
		duplicateDrawable = context.getResources().getDrawable(ats.getResourceId(R.styleable.LinearDrawableView_ldv_drawable, -1));
		duplicates = ats.getInt(R.styleable.LinearDrawableView_ldv_number, 0);
		ats.recycle();

		if (duplicateDrawable != null)
		{
			for (int i = 0; i < duplicates; i++)
			{
				drawables.add(duplicateDrawable);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = 0;
		int height = findMaxHeight();

		// For 3 copies 20px wide with a 4px gap, width is 20*3 + 4*2 = 68.
		for (int i = 0; i < duplicates; i++)
		{
			width += drawables.get(i).getIntrinsicWidth();
			if (i != duplicates - 1)
			{
				width += gap;
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int currentX = 0;
		int currentY = 0;

		for (int i = 0; i < duplicates; i++)
		{
			Drawable d = drawables.get(i);
			// Each copy starts at the current x with its top at 0, and x then advances by that
			// copy's width plus the gap.
			d.setBounds(currentX, currentY, d.getIntrinsicWidth() + currentX, d.getIntrinsicHeight());
			d.draw(canvas);
			currentX += d.getBounds().width();
			if (i != duplicates-1)
			{
				currentX += gap;
			}
		}
	}

	public void setNumber(int number)
	{
		drawables.clear();
		for (int i = 0; i < number; i++)
		{
			drawables.add(duplicateDrawable);
		}
		// The width depends on the count, so a new layout is requested as well as a redraw.
		duplicates = number;
		requestLayout();
		invalidate();
	}

	private int findMaxHeight()
	{
		int max = 0;
		for (Drawable d : drawables)
		{
			if (max < d.getIntrinsicHeight())
			{
				max = d.getIntrinsicHeight();
			}
		}
		return max;
	}

	private int findMaxWidth()
	{
		int max = 0;
		for (Drawable d : drawables)
		{
			if (max < d.getIntrinsicWidth())
			{
				max = d.getIntrinsicWidth();
			}
		}
		return max;
	}
}
