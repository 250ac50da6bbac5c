/*
 * Draws a row of page dots: mIndicatorCount circles of the given radius, separated by gap, with
 * the circle at mCurrentIndicator in pageColor and the rest in fillColor. onMeasure ignores the
 * parent's measure specs and sizes the view to fit the row exactly. The count, radius and gap
 * setters reject negative values, then request a new layout and a redraw; setCurrentIndicator only
 * redraws.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PagerIndicator extends View
{
	private int mIndicatorCount = 3;
	private int mCurrentIndicator = 0;
	private float radius = 15;
	private float gap = 20;
	private float mWidth;
	private float mHeight;
	private float mStrokeWidth = 1;
	private int fillColor = Color.rgb(229, 229, 229);
	private int pageColor = Color.rgb(102, 102, 102);
	private int strokeColor = Color.rgb(204, 204, 204);
	private Paint mPaint = new Paint();
	private int mMeasuredHeight;
	private int mMeasuredWidth;

	public PagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		mHeight = 2 * radius;
		// With 3 dots, radius 15 and gap 20, width is 3*30 + 2*20 = 130 and height is 30.
		mWidth = mIndicatorCount * 2 * radius + (mIndicatorCount - 1) * gap;

		mMeasuredHeight = (int) mHeight;
		mMeasuredWidth = (int) mWidth;
		// 设置宽高的测量结果
		setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
	}

	/**
	 * 设置 Indicator 总个数
	 */
	public void setIndicatorCount(int n)
	{
		if (n < 0)
		{
			throw new RuntimeException("number of indicators can not be less than 0!");
		}

		mIndicatorCount = n;
		requestLayout();
		invalidate();
	}

	/**
	 * 指定要选中的 indicator
	 */
	public void setCurrentIndicator(int index)
	{
		if (index < 0)
		{
			mCurrentIndicator = 0;
		}
		if (index >= mIndicatorCount)
		{
			mCurrentIndicator--;
		}
		mCurrentIndicator = index;
		invalidate();
	}

	public void setRadius(float radius)
	{
		if (radius < 0)
		{
			throw new RuntimeException("radius can not be less than 0!");
		}
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public void setGap(float gap)
	{
		if (gap < 0)
		{
			throw new RuntimeException("gap can not be less than 0!");
		}
		this.gap = gap;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (int i = 0; i < mIndicatorCount; i++)
		{
			mPaint.setColor(fillColor);
			if (i == mCurrentIndicator)
			{
				mPaint.setColor(pageColor);
			}
			if (i == 0)
			{
				// The first center lies at radius, which the general formula below also gives for
				// i = 0.
				canvas.drawCircle(radius, radius, radius, mPaint);
			}
			else
			{
				// Each center moves right by one diameter plus one gap per index. For example, i =
				// 1 with radius 15 and gap 20 gives 30 + 20 + 15 = 65.
				canvas.drawCircle(i * 2 * radius + i * gap + radius, radius,
						radius, mPaint);
			}
		}

	}
}
