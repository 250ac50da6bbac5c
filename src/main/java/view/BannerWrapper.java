/*
 * Drives a ViewPager as an auto-scrolling banner over a list of prebuilt item views. A background
 * thread sleeps five seconds per cycle and posts a step to the pager's UI thread. Each step moves
 * one page in the current direction and turns around at either end. While the user drags, the
 * page-scroll-state callback clears a volatile flag, and the thread skips its step. start() and
 * stop() toggle a second volatile flag that ends the thread's loop.
 */
package view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import utils.Utils;

/**
 * 
 * 滚动的横幅
 * 
 */
public class BannerWrapper implements ViewPager.OnPageChangeListener {

	/**
	 * One banner page; the adapter shows its view directly as the page.
	 */
	public static abstract class BannerItem {
		private View itemView;

		public View getItemView() {
			return itemView;
		}

		public void setItemView(View itemView) {
			this.itemView = itemView;
		}
	}

	private OnBannerSelected listener;

	/**
	 * Direction of the next auto step: true moves to higher indices, false to lower. The trigger
	 * flips it at each end.
	 */
	private boolean isRight = true;
	/**
	 * Starts true so nothing scrolls until start(); volatile because the runner thread reads it.
	 */
	private volatile boolean isPaused = true;
	/**
	 * False while the pager is being dragged or settling, so auto steps posted then are skipped.
	 */
	private volatile boolean canScroll = true;

	private Runnable trigger, loop;
	private Thread runner;

	private PAdapter adapter;

	private ViewPager pager;
	private ArrayList<BannerItem> items;

	public BannerWrapper(final ViewPager pager, ArrayList<BannerItem> items) {
		this.pager = pager;
		this.items = items;
		this.adapter = new PAdapter();
		this.pager.addOnPageChangeListener(this);
		this.pager.setAdapter(this.adapter);

		// Runs on the UI thread via post. With 3 items at index 2 moving right, current + 1 ==
		// max, so it goes to 1 and turns left. With a single item neither branch can move.
		trigger = new Runnable() {
			@Override
			public void run() {
				int current = pager.getCurrentItem();
				int max = adapter.getCount();
				if (isRight) {
					if (current < max && current + 1 < max) {
						pager.setCurrentItem(current + 1, true);
					} else if (current + 1 == max && current - 1 >= 0) {
						pager.setCurrentItem(current - 1, true);
						isRight = false;
					}
				} else {
					if (current > 0 && current - 1 >= 0) {
						pager.setCurrentItem(current - 1, true);
					} else if (current == 0) {
						pager.setCurrentItem(current + 1, true);
						isRight = true;
					}
				}
			}
		};

		// A thread can only be started once, so start() after stop() runs this loop on a new one.
		runner = new Thread(loop = new Runnable() {
			@Override
			public void run() {
				// The flag is read only between sleeps, so after stop() one more step can still be
				// posted when the current sleep ends.
				while (!isPaused) {
					try {
						Thread.sleep(5000);
						if (canScroll) pager.post(trigger);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Utils.log("thread finished");
			}
		});
	}

	public void stop() {
		isPaused = true;
	}

	public void start() {
		Utils.log("start");
		if (isPaused) {
			isPaused = false;
			// 已结束的线程换成新线程；还在休眠的线程醒来后继续循环
			if (runner.getState() == Thread.State.TERMINATED) runner = new Thread(loop);
			if (runner.getState() == Thread.State.NEW) runner.start();
		}
	}
	
	public ViewPager getPager() {
		return pager;
	}

	/**
	 * The page object is the item view itself, which is why isViewFromObject compares by identity.
	 */
	class PAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			if (items.size() > 0) {
				v = items.get(position).getItemView();
				container.addView(v);
			}
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(items.get(position).getItemView());
		}
	}

	/**
	 * Invalidates the parent on every scroll frame so it redraws while pages move.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		((View) pager.getParent()).invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		if (listener != null) listener.onBannerSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Any non-idle state blocks auto steps until the pager settles again.
		if (state != ViewPager.SCROLL_STATE_IDLE) {
			canScroll = false;
		} else {
			canScroll = true;
		}
	}

	public interface OnBannerSelected {
		void onBannerSelected(int index);
	}

	public void setOnBannerSelectedListener(OnBannerSelected listener) {
		this.listener = listener;
	}
}
