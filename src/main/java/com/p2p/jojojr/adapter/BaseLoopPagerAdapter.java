/*
 * Makes a ViewPager loop endlessly by padding the real items with a copy of the last item in front
 * and a copy of the first item at the end. When a swipe comes to rest on one of the copies, the
 * pager jumps without animation to the matching real page. The adapter also serves as the pager's
 * touch listener and as a Runnable posted on a main-looper Handler that advances one page each
 * interval. Touching the pager pauses this auto-advance and releasing it resumes it. Subclasses
 * supply the real count, the items, the views and a selection callback, and notifyDataSetChanged
 * rebuilds the padded lists from them.
 */
package com.p2p.jojojr.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * onPageSelected and onPageScrollStateChanged run only if the caller also registers this adapter
 * as the pager's page-change listener, because the constructor sets only the touch listener.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener, View.OnTouchListener, Runnable {

	/** 数据项的容器 */
	private final List items;

	/** 关联的ViewPager */
	private final ViewPager viewPager;


	/**
	 * 构造器。
	 * 
	 * viewPager 关联的ViewPager对象，用于获取当前数据项索引。
	 */
	public BaseLoopPagerAdapter(ViewPager viewPager) {
		// Holds the padded item list; its size is the pager's page count.
		this.items = new ArrayList();
		// Keeps one slot per pager position, left null until that page is first instantiated.
		this.views = new LinkedList<View>();
		this.viewPager = viewPager;
		this.viewPager.setOnTouchListener(this);
	}

	/****************** 控制广告轮播的相关属性和方法 ******************/

	/** 默认广告切换间隔(当用户设置的切换间隔小于或等于0时使用默认间隔) */
	private static final int defaultInterval = 5000;
	/**
	 * Uses the main looper so run() can call setCurrentItem on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 广告切换间隔(ms) */
	private int interval = defaultInterval;
	/** 是否开启自动播放 */
	private boolean autoPlay = true;
	/** 是否正在自动轮播 */
	private boolean autoScrolling;

	/** 刷新后仍需返回POSITION_NONE的页面数量 */
	private int refreshCount;

	/** 刷新adapter */
	@Override
	public void notifyDataSetChanged() {
		// Example: real items A, B, C become [C, A, B, C, A] with five null view slots. One real
		// item becomes [A] with no padding. A real count of 0 changes nothing and keeps the old
		// pages.
		final int realCount = getRealCount();
		if (realCount > 0) {
			this.items.clear();
			this.views.clear();
			if (realCount == 1) {
				if (realCount != this.items.size()) {
					this.items.clear();
					this.items.add(getItem(0));
				}
				if (realCount != this.views.size()) {
					this.views.clear();
					this.views.add(null);
				}
			} else if (realCount > 1) {
				// The containers are cleared above, so every refresh rebuilds the cached items
				// and views.
				if (realCount + 2 != this.items.size()) {
					this.items.clear();
					this.items.add(getItem(realCount - 1));
					for (int i = 0; i < realCount; i++) {
						this.items.add(getItem(i));
					}
					this.items.add(getItem(0));
				}
				if (realCount + 2 != this.views.size()) {
					this.views.clear();
					for (int i = 0; i < this.items.size(); i++) {
						this.views.add(null);
					}
				}
			}

			// refreshCount is set to the new page count, so that many following getItemPosition
			// calls return POSITION_NONE and those pages are rebuilt from the new lists.
			super.notifyDataSetChanged();
			this.refreshCount = getCount();

			// With padding, position 0 holds the copy of the last item, so the pager is moved to
			// 1, the real first item.
			if (this.viewPager.getCurrentItem() == 0 && this.refreshCount != 1) {
				// 悄悄的跳转到真实的0项
				this.viewPager.setCurrentItem(1, false);
			}
			// 重新开始滚动
			stopAutoScroll();
			// Stopping first cancels any pending tick, so the next advance comes a full interval
			// after the refresh. Starting does nothing when autoPlay is false.
			startAutoScroll();

		}
	}

	/** 设置是否开启自动轮播功能，需在notifyDataSetChanged之前调用 */
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	/**
	 * 设置自动轮播的间隔
	 * 
	 * @param interval
	 *            间隔时长(ms)，小于或等于0时使用默认间隔
	 */
	public void setInterval(int interval) {
		// The interval is read on every post, so a new value takes effect from the next scheduled
		// tick.
		this.interval = interval;
		if (interval <= 0) {
			this.interval = defaultInterval;
		}
	}

	/** 开始轮播 */
	public void startAutoScroll() {
		// The autoScrolling flag stops a second runnable from being posted, which would make the
		// pages advance twice as often.
		if (autoPlay && !autoScrolling) {
			scheduleNext();
			autoScrolling = true;
		}
	}

	/** 停止轮播 */
	public void stopAutoScroll() {
		if (autoScrolling) {
			this.handler.removeCallbacks(this);
			autoScrolling = false;
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			stopAutoScroll();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			startAutoScroll();
		}
		// Returning false leaves the touch for the pager to handle, so swiping still works.
		return false;
	}

	@Override
	public final void run() {
		int selecting = this.viewPager.getCurrentItem();
		// On a padding position, or with a single page where size - 1 is 0, the tick ends without
		// scheduling another.
		if (selecting <= 0 || selecting >= this.items.size() - 1) {
			return;
		}
		// Example with [C, A, B, C, A]: from position 3 the next position would be 4, the padding
		// copy, so the target becomes 1 instead. From position 1 the target becomes 2.
		if (selecting + 1 == this.items.size() - 1) {
			selecting = 1;
		} else {
			selecting++;
		}
		this.viewPager.setCurrentItem(selecting, true);
		scheduleNext();
	}

	private void scheduleNext() {
		// Posting this object itself lets stopAutoScroll cancel it with removeCallbacks(this).
		this.handler.postDelayed(this, this.interval);
	}

	/****************** ViewPager的相关方法 ******************/

	/** 所有广告图像 */
	private final List<View> views;

	/**
	 * Example with five positions and three real items: position 0 maps to real index 2, position
	 * 4 to 0, and position 2 to 1. The slot passed to getView is always null at that point, so the
	 * view is built once per position and reused afterward without being bound again.
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int realIndex = 0;
		if (position == 0) {
			realIndex = getRealCount() - 1;
		} else if (position == this.items.size() - 1) {
			realIndex = 0;
		} else if (position > 0 && position < this.items.size() - 1) {
			realIndex = position - 1;
		}
		if (this.views.get(position) == null) {
			this.views.set(position,
					getView(realIndex, this.views.get(position), container));
		}

		container.addView(this.views.get(position));
		return this.views.get(position);
	}

	@Override
	public final int getItemPosition(Object object) {
		// POSITION_NONE is returned for the number of calls set by the last refresh; after that
		// the parent class decides.
		if (this.refreshCount > 0) {
			this.refreshCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		// The view is only detached here and stays cached in views until the next refresh.
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		// Each page uses its own view as its key object.
		return arg0 == arg1;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
		// Padding positions are not reported; real pages are reported as position - 1.
		if (position > 0 && position < this.items.size() - 1) {
			onRealPageSelected(position - 1);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// A size above 3 means at least two real items. Example with a size of 5: coming to rest
		// on 0 jumps to 3 (the real last item), and resting on 4 jumps to 1.
		if (state == ViewPager.SCROLL_STATE_IDLE && this.items.size() > 3) {
			if (this.viewPager.getCurrentItem() == 0) {
				// 悄悄的跳转到新的倒数第二项
				this.viewPager.setCurrentItem(this.items.size() - 2, false);
			} else if (this.viewPager.getCurrentItem() == this.items.size() - 1) {
				// 悄悄的跳转到新的第1项
				this.viewPager.setCurrentItem(1, false);
			}
		}
	}

	/** 获取真实的广告数量 */
	public abstract int getRealCount();

	/** 获取真实广告 */
	public abstract Object getItem(int position);

	/** 获取真实广告对应的View */
	public abstract View getView(int position, View convertView,
			ViewGroup parent);

	/** 真实广告被选中时回调，参见{@link ViewPager.OnPageChangeListener#onPageSelected(int)} */
	public abstract void onRealPageSelected(int position);
}
