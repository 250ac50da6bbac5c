/*
 * RelativeLayout that draws white 1 px vertical lines above and below its child with id circle.
 * The lines sit at half of that child's width plus 10 dp. The upper line runs from the top to
 * height px above the layout's vertical centre. The lower line runs from height px below the
 * centre to the bottom. Three flags switch the upper line, the lower line, or both off.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellavia.starshunter.R;

import utils.Utils;

/**
 * 在圆形控件上下方绘制竖线的RelativeLayout
 * 
 */
public class EqualLineRelativeLayout extends RelativeLayout {

	/**
	 * When false, neither line is drawn, whatever the top and bottom flags say.
	 */
	boolean isAllOpen = true;
	boolean isTopOpen = true;
	boolean isBottomOpen = true;
	
	Paint paint = new Paint();
	
	public EqualLineRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1);
		// 没有背景时 ViewGroup 默认不绘制自身，onDraw 不会被调用
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getChildCount() > 0 && isAllOpen) {
			View v = findViewById(R.id.circle);
			int height = v.getMeasuredHeight() - v.getPaddingBottom() - v.getPaddingBottom();
			int width = v.getMeasuredWidth() + Utils.dip2px(getContext(), 10);
			if (isTopOpen) canvas.drawLine(width/2,
					0, width / 2, getMeasuredHeight() / 2 - height, paint);
			if (isBottomOpen) canvas.drawLine(width / 2,
					getMeasuredHeight() / 2 + height, width / 2,
					getMeasuredHeight(), paint);
		}
		// Drawn before super so children paint over the lines.
		super.onDraw(canvas);
	}
	
	public void setTopOpen(boolean open) {
		isTopOpen = open;
		invalidate();
	}
	
	public void setBottomOpen(boolean open) {
		isBottomOpen = open;
		invalidate();
	}
	
	public void setAllOpen(boolean open) {
		isAllOpen = open;
		invalidate();
	}
}
