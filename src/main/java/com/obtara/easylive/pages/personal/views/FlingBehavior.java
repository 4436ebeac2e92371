/*
 * App bar behavior that adjusts how flings from a nested scrolling list move the AppBarLayout.
 * onNestedPreScroll records the direction of the latest scroll. onNestedFling then corrects the
 * fling's sign to match it, decides whether the fling counts as consumed, and passes it to the
 * base behavior; on the way it attaches a scroll listener to the RecyclerView being flung. On each
 * scroll event that listener polls the FlingListener list, and once the settling list reaches its
 * top it hands a stored third of the fling velocity to the app bar. The fields coordinatorLayout,
 * appBarLayout, targetView and flingVelocity are filled only by flingAppBar, so the listener
 * depends on a fling having happened first.
 */
package com.obtara.easylive.pages.personal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlingBehavior extends AppBarLayout.Behavior {
    public interface FlingListener {
        boolean canFling();

        void doFling();

    }

    /**
     * Callbacks polled on every scroll event of the attached list; doFling runs only for those
     * whose canFling returns true at that moment.
     */
    private List<FlingListener> listeners = new ArrayList<>();
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    /**
     * Always a RecyclerView when set, since flingAppBar stores only RecyclerView targets; the
     * casts elsewhere rely on this.
     */
    private View targetView;
    /**
     * A third of the last fling velocity after sign correction, reused by settleFling.
     */
    private float flingVelocity;
    /**
     * True when the latest nested pre-scroll had positive dy.
     */
    private boolean scrollingDown;

    public FlingBehavior() {
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{rv, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 17572, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // When a settling list can no longer scroll up, the remaining fling is handed to the
            // app bar so it expands.
            if (rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING && !rv.canScrollVertically(-1)) {
                settleFling();
            }

            // This loop runs on every onScrolled call, not only at the top, so canFling decides by
            // itself when to act.
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                FlingListener l = (FlingListener) iterator.next();
                if (l.canFling()) {
                    l.doFling();
                }
            }

        }
    };


    private void settleFling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17563, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reuses the stored velocity with consumed false. flingAppBar divides by three again and
        // stores the result, so each repeat during the same settle is weaker: a fling of -3000
        // stores -1000, which is used here, and the next repeat uses -333.
        this.flingAppBar(this.coordinatorLayout, this.appBarLayout, this.targetView, 0f, this.flingVelocity, false);
    }

    public boolean flingAppBar(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{coordinatorLayout, appBarLayout, target, new Float(velocityX), new Float(velocityY), new Byte((byte) (consumed ? 1 : 0))}, this, changeQuickRedirect, false, 17564, new Class[]{CoordinatorLayout.class, AppBarLayout.class, View.class, Float.TYPE, Float.TYPE, Boolean.TYPE},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Align the fling direction with the direction of the last pre-scroll.
        if (velocityY > 0 && !scrollingDown || velocityY < 0 && scrollingDown) {
            // Example: a velocity of 1200 after an upward pre-scroll (scrollingDown false) becomes
            // -1200. && binds tighter than ||, so each pair forms one case.
            velocityY *= -1;
        }

        boolean flag;
        // For an upward fling on a RecyclerView, the fling is reported as consumed while the first
        // visible child is past adapter position 0, that is, while the list is not at its top.
        // Every other case keeps the caller's consumed value.
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            View firstChild = recyclerView.getChildAt(0);
            int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            flag = childAdapterPosition > 0;
        } else {
            flag = consumed;
        }

        // Switching to a new RecyclerView moves the scroll listener off the old one, so only one
        // list drives settleFling. Repeated flings on the same list don't add the listener twice.
        if (this.targetView != target && target instanceof RecyclerView) {
            if (this.targetView != null) {
                ((RecyclerView) this.targetView).removeOnScrollListener(scrollListener);
            }
            this.coordinatorLayout = coordinatorLayout;
            this.appBarLayout = appBarLayout;
            this.targetView = target;
            RecyclerView recyclerView = (RecyclerView) target;
            recyclerView.addOnScrollListener(scrollListener);
        }

        this.flingVelocity = velocityY / 3;
        return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, flag);
    }

    public void recordPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.proxy(new Object[]{coordinatorLayout, child, target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, 17565, new Class[]{CoordinatorLayout.class, AppBarLayout.class, View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
            return;
        }

        // The base behavior runs first so the app bar still takes its share of the scroll; only
        // then is the direction recorded.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        this.scrollingDown = dy > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, child, ev}, this, changeQuickRedirect, false, 17568, new Class[]{CoordinatorLayout.class, View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target,
                                 float velocityX, float velocityY, boolean consumed) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{coordinatorLayout, child, target, new Float(velocityX), new Float(velocityY), new Byte((byte) (consumed ? 1 : 0))}, this, changeQuickRedirect, false, 17569, new Class[]{CoordinatorLayout.class, View.class, View.class, Float.TYPE, Float.TYPE,
                Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return this.flingAppBar(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        if (PatchProxy.proxy(new Object[]{coordinatorLayout, child, target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, 17570, new Class[]{CoordinatorLayout.class, View.class, View.class, Integer.TYPE, Integer.TYPE,
                int[].class}, Void.TYPE).isSupported) {
            return;
        }

        this.recordPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, child, ev}, this, changeQuickRedirect, false, 17567, new Class[]{CoordinatorLayout.class, View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.onTouchEvent(parent, child, ev);
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
