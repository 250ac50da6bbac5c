/*
 * Custom view that draws a month grid: a row of seven weekday titles above 6×7 cells, with day
 * numbers starting at the cell of the month's first weekday. onMeasure computes each cell's pixel
 * bounds into a fixed list of Blocks, and both drawing and tap hit testing read those bounds. When
 * the view is editable, a tap cycles the tapped cell through three marker states. It then reports
 * that cell's date as yyyy-MM-dd and the new state to a listener. The shared Calendar is reset to
 * day 1 of the shown month before each index/day conversion, because setBlockSate moves it to the
 * parsed date.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.vellavia.starshunter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import utils.DrawUtils;
import utils.Utils;

public class CalendarView extends View {

	/**
	 * One grid cell: its bounds and its marker state, which decides the colours drawItem uses.
	 */
	class Block {
		static final int STATE_NORMAL = 0;
		static final int STATE_NOT_RECEIVE = 1;
		static final int STATE_HAS_ANNOUNCE = 2;

		int currentState = STATE_NORMAL;
		/**
		 * Bounds in pixels, ordered left, top, right, bottom.
		 */
		int[] position = new int[4];

		void setPosition(int left, int top, int right, int bottom) {
			position[0] = left;
			position[1] = top;
			position[2] = right;
			position[3] = bottom;
		}

		void reset() {
			currentState = STATE_NORMAL;
		}
	}

	public interface onBlockClickListener {
		void onClick(String date, int state);
	}

	/**
	 * Six rows of seven give 42 cells, enough for any month's leading blanks plus up to 31 days.
	 */
	private static int MAX_ROWS = 6;

	private float titleTopMargin = 10;
	private float titleBottomMargin = 10;
	private float itemTopMargin = 15;
	private float itemBottomMargin = 15;
	private float itemLeftMargin = 15;
	private float itemRightMargin = 15;
	/**
	 * Added to each cell's height on top of its width; with 0 the cells are square.
	 */
	private float itemHeightExtra = 0;

	private int textColor = Color.WHITE;

	/**
	 * Shown month; month is 1-based, which is why every Calendar.set call passes month - 1.
	 */
	private int year = 2016;
	private int month = 3;

	private Paint paint;
	private GestureDetector detector;
	private RectF rect;

	private Calendar cal;

	private ArrayList<Block> blocks;
	private boolean editable = false;

	private onBlockClickListener listener;

	/**
	 * Created lazily on the first setBlockSate call.
	 */
	private SimpleDateFormat format;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		detector = new GestureDetector(context,
				new GestureDetector.OnGestureListener() {

					@Override
					public void onShowPress(MotionEvent e) {

					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// A tap maps the touch point to a cell; the return value says whether any
						// cell was hit.
						return translate((int) e.getX(), (int) e.getY());
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {

					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						// Returning false on down makes the view ignore the rest of the gesture,
						// so taps only reach translate when editable.
						return editable;
					}
				});

		this.cal = Calendar.getInstance();
		this.cal.set(year, month - 1, 1);

		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(Utils.dip2px(getContext(), 14));

		this.rect = new RectF();

		paint.setColor(Color.WHITE);

		blocks = new ArrayList<Block>();
		for (int i = 0; i < MAX_ROWS * 7; i++)
			blocks.add(new Block());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Integer division: a 1000 px width gives 142 px columns, leaving 6 px unused at the
		// right.
		float width = getMeasuredWidth() / 7;
		float height = width + itemHeightExtra;
		float titleHeight = DrawUtils.getStringHeight(paint) + titleBottomMargin + titleTopMargin;
		for (int i = 0; i < blocks.size(); i++) {
			Block b = blocks.get(i);
			int row = i/7;
			int column = i%7;
			int left = (int)(column * width);
			// Rows start below the title band, whose height matches the one drawTitles uses.
			int top = (int) (row * height + titleHeight);
			int right = (int)(left + width);
			int bottom = (int)(top + height);
			b.setPosition(left, top, right, bottom);
		}
		// Height is fixed at six rows whatever the month, e.g. 6 × 142 plus the title band.
		setMeasuredDimension(getMeasuredWidth(), (int)(MAX_ROWS * height + titleHeight));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawTitles(canvas, paint);
		// Reset, since setBlockSate or translate may have left the Calendar on another day.
		cal.set(year, month - 1, 1);

		int firstDay = Utils.getDayOfWeekStartIMonth(cal);
		int maxDay = Utils.getMaxDayOfMonth(cal);

		int date = 1;
		for (int i = 0; i < MAX_ROWS * 7; i++) {
			// Only cells firstDay - 1 through maxDay + firstDay - 2 get numbers; e.g. firstDay 3
			// and 30 days fill cells 2 to 31.
			if (i >= firstDay-1 && i < (maxDay + firstDay - 1)) {
				drawItem(canvas, paint, i, String.valueOf(date++), true);
			}
		}
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Clears every cell's marker, because block indices map to different dates in another month.
	 */
	public void setYearAndMonth(int year, int month) {
		this.year = year;
		this.month = month;
		this.cal.set(year, month - 1, 1);
		for (Block block : blocks)
			block.reset();
		requestLayout();
		invalidate();
	}
	
	public void initYearAndMonth(int year, int month) {
		this.cal.set(year, month - 1, 1);
		for (Block block : blocks)
			block.reset();
	}

	public void setOnBlockClickListener(onBlockClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Marks the cell of a yyyy-MM-dd date with one of the three states. Other state values leave
	 * the cell unchanged, null dates are skipped, and parse errors are only logged.
	 */
	public void setBlockSate(String date, int state) {
		// 参数格式 yyyy-MM-dd
		if (format == null)
			format = new SimpleDateFormat("yyyy-MM-dd");
		if (date != null) {
			try {
				cal.setTimeInMillis(format.parse(date).getTime());
				int month = cal.get(Calendar.MONTH) + 1;
				// Only dates in the shown month and year are applied; other dates are ignored.
				if (month == this.month && cal.get(Calendar.YEAR) == year) {
					int day = cal.get(Calendar.DAY_OF_MONTH);
					// Moves back to day 1 so the first weekday of the month can be read.
					cal.set(year, month - 1, 1);
					int firstDay = Utils.getDayOfWeekStartIMonth(cal);
					// Example: firstDay 3 and day 10 give index 11 (row 1, column 4).
					int index = firstDay - 1 + day - 1;
					switch (state) {
					case Block.STATE_NORMAL:
						blocks.get(index).currentState = Block.STATE_NORMAL;
						break;
					case Block.STATE_NOT_RECEIVE:
						blocks.get(index).currentState = Block.STATE_NOT_RECEIVE;
						break;
					case Block.STATE_HAS_ANNOUNCE:
						blocks.get(index).currentState = Block.STATE_HAS_ANNOUNCE;
						break;
					}
					invalidate();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Seven equal columns; labels come from converting 1 to 7, centred in a band the same height
	 * as onMeasure's title area.
	 */
	private void drawTitles(Canvas canvas, Paint paint) {
		final int TITLE_COUNT = 7;
		float startX = 0;
		float width = getMeasuredWidth() / TITLE_COUNT;
		paint.setColor(textColor);

		rect.left = startX;
		rect.right = width;
		rect.bottom = DrawUtils.getStringHeight(paint) + titleBottomMargin
				+ titleTopMargin;
		rect.top = 0;

		for (int i = 0; i < TITLE_COUNT; i++) {
			DrawUtils.drawStringOnCenter(canvas, paint, rect,
					Utils.translateNumberInEnglishToChinese(i + 1));
			rect.left += width;
			rect.right += width;
		}
	}

	/**
	 * When shown is false nothing is drawn; the rect is still set to the cell bounds.
	 */
	private void drawItem(Canvas canvas, Paint paint, int index, String number, boolean shown) {
		Block b = blocks.get(index);
		rect.left = b.position[0];
		rect.right = b.position[2];
		rect.top = b.position[1];
		rect.bottom = b.position[3];

		if (shown) {
			switch (b.currentState) {
			case Block.STATE_NORMAL:
				paint.setColor(textColor);
				DrawUtils.drawStringOnCenter(canvas, paint, rect, number);
				break;
			case Block.STATE_NOT_RECEIVE:
				// Shrinks the rect by the item margins for the filled box, then grows it back so
				// the number is centred in the whole cell. White box with yellow number here;
				// HAS_ANNOUNCE uses the reverse.
				rect = DrawUtils.applyMarginToRect(rect, itemLeftMargin,
						itemTopMargin, itemRightMargin, itemBottomMargin);
				paint.setColor(Color.WHITE);
				DrawUtils.drawSolid(canvas, paint, rect);
				rect = DrawUtils.applyMarginToRect(rect, -itemLeftMargin,
						-itemTopMargin, -itemRightMargin, -itemBottomMargin);
				paint.setColor(getResources().getColor(R.color.button_yellow));
				DrawUtils.drawStringOnCenter(canvas, paint, rect, number);
				break;
			case Block.STATE_HAS_ANNOUNCE:
				rect = DrawUtils.applyMarginToRect(rect, itemLeftMargin,
						itemTopMargin, itemRightMargin, itemBottomMargin);
				paint.setColor(getResources().getColor(R.color.button_yellow));
				DrawUtils.drawSolid(canvas, paint, rect);
				rect = DrawUtils.applyMarginToRect(rect, -itemLeftMargin,
						-itemTopMargin, -itemRightMargin, -itemBottomMargin);
				paint.setColor(Color.WHITE);
				DrawUtils.drawStringOnCenter(canvas, paint, rect, number);
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * Finds the first cell whose bounds contain the point, cycles its state, notifies the listener
	 * and redraws.
	 */
	private boolean translate(int x, int y) {
		Block block = null;
		for (int i = 0; i<blocks.size(); i++) {
			Block b = blocks.get(i);
			// Edges are inclusive, so a point on a shared border goes to the lower-index cell.
			boolean isIn = x <= b.position[2] && x >= b.position[0] && y <= b.position[3] && y >= b.position[1];
			if (isIn) {
				block = b;
				break;
			}
		}
		if (block != null) {
			// Cycle: normal, then not-receive, then has-announce, then back to normal.
			switch (block.currentState) {
			case Block.STATE_NORMAL:
				block.currentState = Block.STATE_NOT_RECEIVE;
				break;
			case Block.STATE_NOT_RECEIVE:
				block.currentState = Block.STATE_HAS_ANNOUNCE;
				break;
			case Block.STATE_HAS_ANNOUNCE:
				block.currentState = Block.STATE_NORMAL;
				break;
			}
			if (listener != null) {
				int index = blocks.indexOf(block);
				cal.set(year, month - 1, 1);
				int firstDay = Utils.getDayOfWeekStartIMonth(cal);
				// Inverse of setBlockSate's index formula; e.g. firstDay 3 and index 2 give date
				// 1.
				int date = index - firstDay + 2;
				StringBuilder sb = new StringBuilder();
				// Zero-pads to two digits, so month 3 and date 7 give "2016-03-07" for year 2016.
				sb.append(year).append("-").append(month >= 10 ? month : "0"+month)
					.append("-").append(date >= 10 ? date : "0" + date);
				listener.onClick(sb.toString(), block.currentState);
			}
			invalidate();
		}
		// True whenever any cell was hit, including cells outside the month's days.
		return block != null;
	}
}
