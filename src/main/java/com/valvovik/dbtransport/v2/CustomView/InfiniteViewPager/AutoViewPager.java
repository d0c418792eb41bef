/*
 * A ViewPager that moves forward one page every INTERVAL ms by a Handler loop and stops on touch,
 * then starts again RESUME_PERIOD ms after the last touch event. startAutoScroll posts
 * pageLoopingTask, which scrolls and re-posts itself. pauseAutoScroll clears every pending
 * callback and posts checkContinueTask, which calls startAutoScroll again. isAutoScrolling keeps a
 * second loop from being posted. The Handler is made on the first start, so a pause before any
 * start posts nothing.
 */
package com.valvovik.dbtransport.v2.CustomView.InfiniteViewPager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valvovik.dbtransport.v2.adapter.TimeTableViewPager;

public class AutoViewPager extends ViewPager {

    //AutoScroll
    private Handler mHandler;
    private boolean isAutoScrolling;

    private long INTERVAL = 5000; // in millisecond
    private long RESUME_PERIOD = 3000;

    private Runnable pageLoopingTask = new Runnable() {
        public void run() {
            scrollToNextPage();
            // Re-posting itself keeps the loop going until removeAllCallback clears the Handler.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    private Runnable checkContinueTask = new Runnable() {
        public void run() {
            startAutoScroll();
        }
    };

    private TimeTableViewPager mLandingPageAdapter;

    public AutoViewPager(@NonNull Context context) {
        super(context);
        mLandingPageAdapter = (TimeTableViewPager) getAdapter();
    }

    public AutoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLandingPageAdapter = (TimeTableViewPager) getAdapter();
    }

    public void startAutoScroll() {
        // Returns early so that repeated calls do not stack a second looping task.
        if (isAutoScrolling) return;
        try {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            isAutoScrolling = true;
            mHandler.postDelayed(pageLoopingTask, INTERVAL);
        } catch (Exception e) {
            isAutoScrolling = false;
        }
    }

    public void pauseAutoScroll() {
        removeAllCallback();
        if (mHandler != null) {
            // Each touch event clears the earlier resume task first, so the delay counts from the
            // latest touch.
            mHandler.postDelayed(checkContinueTask, RESUME_PERIOD);
        }
    }

    public void removeAllCallback() {
        isAutoScrolling = false;
        if (mHandler != null) {
            // A null token removes both the looping task and any pending resume task.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void scrollToNextPage() {
        int max = getAdapter().getCount() - 1;
        // With 5 pages, max is 4, and any index up to 4 steps forward with animation; a larger
        // index jumps to page 1 without animation.
        if (getCurrentItem() <= max) {
            setCurrentItem(getCurrentItem() + 1, true);
        } else {
            setCurrentItem(1, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pauseAutoScroll();
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Scrolls, always smoothly, only when the target differs from the current page.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }
}
