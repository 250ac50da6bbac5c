package utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 日历控件的绘制辅助方法。
 */
public class DrawUtils {

    /** 文字高度：descent - ascent */
    public static float getStringHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** 文字在矩形内水平、垂直居中 */
    public static void drawStringOnCenter(Canvas canvas, Paint paint, RectF rect, String text) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = rect.centerX() - paint.measureText(text) / 2;
        float y = rect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, x, y, paint);
    }

    /** 用画笔颜色填充矩形 */
    public static void drawSolid(Canvas canvas, Paint paint, RectF rect) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        paint.setStyle(style);
    }

    /** 按边距缩小矩形（负值则放大），返回同一个矩形 */
    public static RectF applyMarginToRect(RectF rect, float left, float top, float right, float bottom) {
        rect.left += left;
        rect.top += top;
        rect.right -= right;
        rect.bottom -= bottom;
        return rect;
    }
}
