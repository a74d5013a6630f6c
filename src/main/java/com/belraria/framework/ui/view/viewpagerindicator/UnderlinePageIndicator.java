/*
 * A view that draws one bar, 1/count of its width, at the current page plus the scroll fraction.
 * It takes over as the pager's page listener and forwards each event to the optional listener from
 * setOnPageChangeListener. setViewPager must come before setCurrentItem or getCurrentItem, because
 * both call the pager directly.
 */
package com.belraria.framework.ui.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an underline under the current page of its ViewPager, following the scroll, and passes
 * the pager's page events on to the listener given.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int current;
	private float offset;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF2E7D32);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// This replaces any listener already on the pager, so other code must register through
		// this view.
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		invalidate();
	}

	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
		current = pager.getCurrentItem();
		offset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return pager.getCurrentItem();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn without a pager, an adapter or pages, which also avoids dividing by
		// zero.
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float width = getWidth() / (float) count;
		// With 4 pages on a 400 px view the bar is 100 px wide. At page 1, scrolled 0.25 toward
		// page 2, it spans 125 to 225.
		float left = (current + offset) * width;
		canvas.drawRect(left, 0, left + width, getHeight(), paint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a scroll, position is the left page, so current + offset follows the visible
		// position.
		current = position;
		offset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		// A selection clears the fraction so the bar sits exactly on the page.
		offset = 0;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
