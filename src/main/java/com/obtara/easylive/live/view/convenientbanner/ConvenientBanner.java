/*
 * Shows a list of pages in a ViewPager with a row of indicator dots along the bottom edge, and can
 * turn the pages on a timer. setPages copies the data and installs an adapter that builds each
 * page from a holder made by the creator. setPageIndicator supplies the dot images, and each dot
 * is redrawn when the pager reports a page selection. startTurning posts a task that advances one
 * page and posts itself again. A touch holds the timer from the down event until the finger lifts.
 */
package com.obtara.easylive.live.view.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtara.easylive.live.view.convenientbanner.holder.BannerHolder;
import com.obtara.easylive.live.view.convenientbanner.holder.HolderCreator;
import com.obtara.easylive.live.view.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of banner pages with a row of page indicators, turning to the next page on a timer; a
 * touch holds the turning until it ends.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * Where the indicator row sits along the bottom edge; any null value falls back to centred.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * One dot per page in data, in page order; it is empty when no indicator images are set.
     */
    private final List<ImageView> indicators = new ArrayList<>();
    private final List<T> data = new ArrayList<>();
    private HolderCreator holderCreator;
    /**
     * Index 0 is the image for an unselected dot and index 1 for the selected one; with fewer than
     * two entries no dots are built.
     */
    private int[] indicatorIds;
    /**
     * When false, turning stops at the last page instead of wrapping to the first.
     */
    private boolean canLoop = true;
    private boolean turning;
    /**
     * Delay between automatic page turns, in milliseconds, as given to postDelayed.
     */
    private long turningTime;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Each run moves one page forward and schedules itself again after turningTime, so only a
     * single chain of turns runs at a time.
     */
    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages the task ends without posting itself again, so turning
            // stays idle until it is restarted or a touch ends.
            if (!turning || data.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // Example with 3 pages on page 2: next is 3, which is not below 3, so it wraps to 0
            // when looping; otherwise turning is switched off.
            if (next >= data.size()) {
                if (!canLoop) {
                    turning = false;
                    return;
                }
                next = 0;
            }
            // The wrap back to page 0 jumps without animation, and every forward step animates.
            viewPager.setCurrentItem(next, next != 0);
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Android saves and restores view state only for views that have an id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        // Density converts 8dp to pixels, e.g. 16px at density 2.0.
        indicatorParams.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorLayout, indicatorParams);
        // The pager's own listener updates the dots first and then forwards every callback to the
        // listener set from outside, if there is one.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * A null list leaves the banner empty; the dots are built after the data is copied because
     * their count is the page count.
     */
    public ConvenientBanner<T> setPages(HolderCreator holderCreator, List<T> pages) {
        this.holderCreator = holderCreator;
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        buildIndicators();
        return this;
    }

    /**
     * Rebuilds the dots at once, so this works whether it is called before or after setPages.
     */
    public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        buildIndicators();
        return this;
    }

    /**
     * All three horizontal rules are removed first so that only the chosen one is left on the
     * indicator row.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        params.removeRule(ALIGN_PARENT_LEFT);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? ALIGN_PARENT_LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /**
     * Stopping first clears any pending task, so calling this twice does not speed up the turning.
     */
    public ConvenientBanner<T> startTurning(long turningTime) {
        stopTurning();
        this.turning = true;
        this.turningTime = turningTime;
        postDelayed(turningTask, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turningTask);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * A down event cancels the pending turn but keeps the turning flag set; up or cancel then
     * restarts the full delay, but only while turning is on. The event always goes on to super, so
     * the pager still scrolls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turningTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            removeCallbacks(turningTask);
            postDelayed(turningTask, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each dot gets 3dp of margin on its left and right.
     */
    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        indicators.clear();
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(dot, params);
            indicators.add(dot);
        }
        // Marks the dot of the page already showing, for example after the pages are replaced.
        updateIndicators(viewPager.getCurrentItem());
    }

    private void updateIndicators(int selected) {
        for (int i = 0; i < indicators.size(); i++) {
            // Example with selected 1: dot 1 gets indicatorIds[1] and every other dot gets
            // indicatorIds[0].
            indicators.get(i).setImageResource(indicatorIds[i == selected ? 1 : 0]);
        }
    }

    /**
     * Pages are not reused: each call to instantiateItem makes a new holder and view, and
     * destroyItem removes the view.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            // The creator must return a BannerHolder for this banner's data type, or this cast
            // fails.
            BannerHolder<T> holder = (BannerHolder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.bindData(getContext(), position, data.get(position));
            // The click reports the position this page was built for.
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
