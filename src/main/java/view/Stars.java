/*
 * Draws a row of five-pointed orange stars, each starWidth wide and separated by gap, with sizes
 * given in dp and converted to pixels. The helper methods work out each star's proportions from
 * the golden ratio (the sqrt(5) terms) and the Pythagorean theorem. draw() traces all stars into
 * one Path and fills it in a single drawPath call.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import utils.Utils;

public class Stars extends View
{
	private float starWidth = 50;

	private int stars = 1;

	private float gap = 10;

	private int backColor = 0;

	private Paint paint = new Paint();


	public Stars(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setAntiAlias(true);
		starWidth = Utils.dip2px(context, 16);
		gap = Utils.dip2px(context, 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// With 3 stars 32px wide and a 4px gap, width is 96 + 8 = 104; the height comes from
		// height().
		setMeasuredDimension((int) (starWidth * stars + (stars - 1) * gap), (int) height());
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(255, 141, 58));

		float startY = 0;

		float starWidth = this.starWidth;

		// The measured height from onMeasure sets the star's bottom edge.
		float height = getMeasuredHeight();
		float gap = this.gap;

		float segmentWidth = sideWidth();
		float bottomHeight = bottomHeight();
		float sideHeight = sideHeight();

		Path out = new Path();

		// 一个星星就是 构成五个小三角形
		for (int i = 0; i < stars; i++)
		{
			// Each star starts one star width plus one gap to the right of the previous star.
			float startX = i * gap + i * starWidth;

			Point A = new Point(startX + starWidth / 2, 0 + startY);
			Point B = new Point(startX + segmentWidth, 0 + startY + bottomHeight);
			Point C = new Point(startX, 0 + startY + bottomHeight);
			Point D = new Point(startX + (1 + (float) Math.sqrt(5)) * segmentWidth / 4, 0 + startY + sideHeight + bottomHeight);
			Point E = new Point(startX + (3 - (float) Math.sqrt(5)) * starWidth / 4, 0 + startY + height);
			Point F = new Point(A.x, 0 + startY + height - (height - bottomHeight) * (segmentWidth / starWidth));
			Point G = new Point(startX + starWidth + (startX - E.x), 0 + startY + E.y);
			Point H = new Point(startX + starWidth + (startX - D.x), 0 + startY + D.y);
			Point I = new Point(startX + starWidth, 0 + startY + B.y);
			Point J = new Point(startX + starWidth + (startX - B.x), 0 + startY + B.y);

			// Tracing the ten points in order gives the star outline; close() joins J back to the
			// top tip A.
			out.moveTo(A.x, A.y);
			out.lineTo(B.x, B.y);
			out.lineTo(C.x, C.y);
			out.lineTo(D.x, D.y);
			out.lineTo(E.x, E.y);
			out.lineTo(F.x, F.y);
			out.lineTo(G.x, G.y);
			out.lineTo(H.x, H.y);
			out.lineTo(I.x, I.y);
			out.lineTo(J.x, J.y);
			out.close();
		}

		canvas.drawPath(out, paint);
	}

	private float height()
	{
		// 勾股定理
		float x = bottomWidth();
		// The height of an isosceles triangle with legs starWidth and base bottomWidth. For
		// starWidth 100, the base is about 61.8 and the height about 95.1.
		return (float) Math.sqrt(starWidth * starWidth - (x * x) / 4f);
	}

	private float bottomWidth()
	{
		return (float) (starWidth * (Math.sqrt(5) - 1) / 2);
	}

	private float sideWidth()
	{
		// For starWidth 100 this gives about 38.2.
		return (float) (2 * starWidth / (Math.sqrt(5) + 3));
	}

	/**
	 * 底部与对顶点连线的两边其中一边等于侧面的一条边的长度
	 *
	 * @return 星星中落点的线段长度
	 */
	private float bottomSideWidth()
	{
		return (float) (sideWidth() * ((Math.sqrt(5) - 1) / 2));
	}

	/**
	 * 顶点A到B、C的高度
	 */
	private float bottomHeight()
	{
		float y = sideWidth();
		float x = bottomSideWidth();
		return (float) Math.sqrt(y * y - (x * x / 4f));
	}

	/**
	 * 线段CD的高度
	 */
	private float sideHeight()
	{
		return (float) (bottomHeight() * ((Math.sqrt(5) - 1) / 2));
	}

	class Point
	{
		public Point(float x, float y)
		{
			this.x = x;
			this.y = y;
		}

		float x;
		float y;
	}

	/**
	 * The width depends on the count, so a new layout is requested as well as a redraw.
	 */
	public void setStars(int number)
	{
		this.stars = number;
		requestLayout();
		invalidate();
	}

	public void setGap(int gap)
	{
		// The argument is in dp and is stored in pixels.
		this.gap = Utils.dip2px(getContext(), gap);
		invalidate();
	}


	public void setStartSize(int dp)
	{
		// Takes dp and stores the width of one star in pixels.
		this.starWidth = Utils.dip2px(getContext(), dp);
		invalidate();
	}


}
