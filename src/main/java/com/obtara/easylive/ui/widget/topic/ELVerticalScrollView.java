/*
 * Shows one adapter-supplied view at a time and cycles it through the adapter's items with a
 * vertical slide. refresh() builds and binds the single child. When there are two or more items,
 * it queues a message to a weakly referencing handler that alternates two steps: slide the child
 * up and out, then rebind it to the next position and slide it back up from below. Animators are
 * built lazily in onDraw because they need the laid-out height. The loop stops on refresh, on
 * detaching, or once the view is garbage collected.
 */
package com.obtara.easylive.ui.widget.topic;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** 当item是一个 View时使用 Vertical滚动轮播控件 */
public class ELVerticalScrollView extends RelativeLayout implements View.OnClickListener {

    /**
     * Supplies the count, the reusable item view and its binding; while this is null, refresh()
     * only clears the view and adds nothing.
     */
    private TopicAdapter adapter;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * view, so the rotation steps run there; it holds this view only weakly.
     */
    private ScrollHandler handler = new ScrollHandler(this);
    /**
     * One animator per child, rebuilt on the first draw after refresh() sets these lists back to
     * null.
     */
    private List<ObjectAnimator> inAnimators;
    private List<ObjectAnimator> outAnimators;
    /**
     * The single child: it is passed back to getView as convertView on each refresh so the adapter
     * can reuse it, and it is rebound in place on every rotation.
     */
    private View currentView;
    /**
     * Index of the item bound to currentView; it is also the value a click reports.
     */
    private int currentPosition;
    private OnItemClickListener onItemClickListener;

    public ELVerticalScrollView(Context context) {
        this(context, null);
    }

    public ELVerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        // ViewGroups skip onDraw by default, and without this the animators would never be built,
        // so items would change with no slide.
        this.setWillNotDraw(false);
    }

    /**
     * Built on the first draw after each refresh, because getHeight() is only known after layout.
     */
    private void initOutAnimators() {
        // Targets the children present at first draw and moves each one from rest to one full view
        // height above, over 250 ms, so it slides out the top.
        if (outAnimators == null) {
            outAnimators = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(getChildAt(i), "translationY", 0.0F, -getHeight());
                anim.setDuration(250L);
                outAnimators.add(anim);
            }
        }
    }

    /**
     * Mirror of the out animators: each child starts one view height below and slides up to rest
     * in 250 ms, matching the delay before the next step.
     */
    private void initInAnimators() {
        if (inAnimators == null) {
            inAnimators = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(getChildAt(i), "translationY", getHeight(), 0.0F);
                anim.setDuration(250L);
                inAnimators.add(anim);
            }
        }
    }

    /**
     * Advances the field and wraps it, so with three items the sequence is 0, 1, 2, 0.
     */
    private int getNextPosition() {
        if (++currentPosition < adapter.getCount())
            return currentPosition;
        currentPosition = 0;
        return currentPosition;
    }

    private void playOutAnimators() {
        // The list is null until the first draw after refresh, so a step that fires earlier just
        // skips the slide.
        if (outAnimators != null) {
            for (ObjectAnimator anim : outAnimators) {
                anim.start();
            }
        }
    }

    private void playInAnimators() {
        if (inAnimators != null) {
            for (ObjectAnimator anim : inAnimators) {
                anim.start();
            }
        }
    }

    private void showNextView() {
        // Rebinds the same view rather than adding a second one, so the rotation works with a
        // single child.
        adapter.bindView(currentView, getNextPosition());
    }

    /**
     * Time in milliseconds an item stays shown. It is static, so every instance shares it, and it
     * is read each time a cycle is scheduled.
     */
    private static int turningDuration = 3000;

    public static void setTurningDuration(int turningDuration) {
        // Takes seconds, so passing 5 gives 5000 ms.
        ELVerticalScrollView.turningDuration = turningDuration * 1000;
    }

    public void refresh() {
        // Clears the child, the animators and any queued step so an old cycle cannot act on the
        // new content.
        removeAllViews();
        outAnimators = null;
        inAnimators = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            currentView = adapter.getView(currentView);
            // Keeps the shown index while it is still in range; if the item count has shrunk to it
            // or below, starts over at 0.
            if (adapter.getCount() <= currentPosition) {
                currentPosition = 0;
            }
            adapter.bindView(currentView, currentPosition);

            addView(currentView);
            // With zero or one item there is nothing to rotate, so no cycle starts; otherwise the
            // first slide-out comes after one second.
            if (adapter.getCount() > 1) {
                handler.sendEmptyMessageDelayed(1111, 1000);
            }
        }
    }

    public TopicAdapter getmAdapter() {
        return adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (this.onItemClickListener != null) {
            // Reports the index of the item currently bound, not anything about the child view.
            onItemClickListener.onItemClick(currentPosition);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending steps so the cycle stops while detached; only refresh() starts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Height is known by the first draw, and the null checks make later draws reuse the same
        // animators.
        initOutAnimators();
        initInAnimators();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(TopicAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static class ScrollHandler extends Handler {
        /**
         * Weak, so queued messages do not keep a discarded view alive; a cleared reference makes
         * the handler ignore the message.
         */
        WeakReference<ELVerticalScrollView> viewRef;

        public ScrollHandler(ELVerticalScrollView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }
            ELVerticalScrollView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                // Step one: slide out, then wait the 250 ms animation length before swapping the
                // content.
                case 1111:
                    view.playOutAnimators();
                    sendEmptyMessageDelayed(1112, 250);
                    break;
                // Step two: rebind to the next item, slide it in, and schedule the next slide-out
                // after turningDuration, which keeps the loop going.
                case 1112:
                    view.showNextView();
                    view.playInAnimators();
                    sendEmptyMessageDelayed(1111, turningDuration);
                    break;
            }
        }
    }
}
