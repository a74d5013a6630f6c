/*
 * Wraps a ViewPager and an underline indicator, both looked up after inflation, and advances the
 * banner one page every 2000 ms. A Handler runs mAutoPlay, which moves one page and then re-posts
 * itself. Any scroll with a positive offset cancels the pending run, and reaching the idle state
 * posts it again, so the delay restarts after each page settles. onPause and onResume stop and
 * restart the cycle. The pager's private scroller is replaced by reflection with one that uses a
 * fixed duration and an ease-out curve. setAdapter needs the views found in onFinishInflate, so it
 * must come after inflation.
 */
package com.quabetix.belraria.component;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.belraria.framework.ui.view.viewpagerindicator.UnderlinePageIndicator;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BannerViewPagerAdapter;

import java.lang.reflect.Field;

public class BannerScrollView extends FrameLayout implements
        ViewPager.OnPageChangeListener {

    private static final int TIME_ANIM = 1000;

    private ViewPager mViewPager;

    private UnderlinePageIndicator mIndicator;

    private BannerViewPagerAdapter mPageAdapter;

    private static final long TIME = 2000;

    /**
     * This curve is f(t) = (t-1)^5 + 1. At t = 0.5 it gives 0.96875, so most of the movement
     * happens early and then slows into place.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private Handler mHandler = new Handler();

    /**
     * Each run moves one page and schedules the next, which forms a loop that only removeCallbacks
     * breaks.
     */
    private Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {

            autoPlay();
            addRunnable();

        }
    };

    public BannerScrollView(Context context) {
        super(context);

    }

    public BannerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BannerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setAdapter(BannerViewPagerAdapter pAdaptor) {

        this.mPageAdapter = pAdaptor;
        mViewPager.setAdapter(mPageAdapter);
        mIndicator.setViewPager(mViewPager);

        // The starting page is set through the indicator, which setViewPager has just bound to the
        // pager.
        setCurrentItem(1);
        // Each postDelayed adds another pending run, while removeRunnable clears them all.
        // Starting the cycle here as well as in onResume can queue two runs.
        addRunnable();
    }

    private void initView(Context pContext) {
        mViewPager = (ViewPager) findViewById(R.id.banner_viewpager);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // Page events reach this view through the indicator's listener slot rather than straight
        // from the ViewPager.
        setOnPageChangeListener(this);

        try {
            Field mField;
            // The ViewPager's private scroller field is replaced. If the field is absent, the
            // exception is caught and the default scroll speed stays.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(
                    mViewPager.getContext(), sInterpolator);
            mField.set(mViewPager, mScroller);
            // This overrides the scroller's 1500 ms default with 1000 ms.
            mScroller.setmDuration(TIME_ANIM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(getContext());

    }

    public void setCurrentItem(int pos) {
        mIndicator.setCurrentItem(pos);
    }

    public void onPause() {
        removeRunnable();
    }

    public void onResume() {
        addRunnable();
    }

    public void setTitle(String pTitle) {

    }

    public void setMsg(String pMsg) {
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mIndicator.setOnPageChangeListener(listener);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the pager settles, either after a drag or after an automatic step, the next step is
        // scheduled 2000 ms later.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            addRunnable();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Any positive offset cancels the pending step, including the offset from the automatic
        // scroll itself, so the timer only restarts once the page is idle.
        if (positionOffset > 0) {
            removeRunnable();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    private void autoPlay() {
        // The next page is based on the indicator's current item, not the pager's.
        mViewPager.setCurrentItem(mIndicator.getCurrentItem() + 1);
    }

    private void removeRunnable() {
        mHandler.removeCallbacks(mAutoPlay);
    }

    private void addRunnable() {
        mHandler.postDelayed(mAutoPlay, TIME);
    }

    /**
     * Both startScroll overloads ignore the duration they are given and use mDuration, so every
     * page change, manual or automatic, animates at the same speed.
     */
    private class FixedSpeedScroller extends Scroller {

        private int mDuration = 1500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }
}
