/*
 * Wraps a horizontally scrolling RecyclerView in a FrameLayout and tracks where the list sits.
 * Every constructor builds the list, registers the scroll listener and starts in the idle state at
 * the start position. When scrolling settles, the listener records the position (0 at the start
 * edge, 2 at the end edge, 1 in between) and tells an optional ScrollEdgeListener when an edge is
 * reached. Callers read this state through the getters, for example isAtStartIdle.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalListView<VH extends RecyclerView.ViewHolder> extends FrameLayout{
    public interface ScrollEdgeListener{
        void onScrollToStart();
        void onScrollToEnd();
    }

    private RecyclerView recyclerView;
    /**
     * Full width with wrap-content height, so the view's height follows the list's item height.
     */
    private FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private ScrollEdgeListener scrollEdgeListener ;

    public HorizontalListView(Context context) {
        super(context);
        setupRecyclerView();
    }

    /**
     * Field initializers run before any constructor body, so scrollListener and childLayoutParams
     * already exist when this registers them.
     */
    private void setupRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager =new HorizontalLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, childLayoutParams);
        recyclerView.addOnScrollListener(scrollListener);
        setCurScrollState(RecyclerView.SCROLL_STATE_IDLE);
        setCurPosition(0);
    }

    //左右分别有0,1,2位置
    private int curPosition;
    /**
     * Holds the latest RecyclerView scroll state; it is updated on every state change, not only
     * when idle.
     */
    private int curScrollState;

    /**
     * True only when the last idle check found the start edge and the list is not dragging or
     * settling; it is also true right after construction.
     */
    public boolean isAtStartIdle() {
        return getCurPosition()==0 && getCurScrollState()==RecyclerView.SCROLL_STATE_IDLE;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public int getCurScrollState() {
        return curScrollState;
    }

    public void setAdapter(RecyclerView.Adapter<VH> adapter){
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public void setCurScrollState(int curScrollState) {
        this.curScrollState = curScrollState;
    }

    public void setOnScrollListener(ScrollEdgeListener listener){
        scrollEdgeListener = listener;
    }

    /**
     * Edge checks run only when scrolling stops. The start edge is tested first, so a list too
     * short to scroll either way reports position 0 and fires onScrollToStart, never
     * onScrollToEnd.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            setCurScrollState(newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if(!ViewCompat.canScrollHorizontally(recyclerView, -1)) {
                    //不能向左滚动了
                    setCurPosition(0);
                    if (scrollEdgeListener != null) {
                        scrollEdgeListener.onScrollToStart();
                    }
                }else if(!ViewCompat.canScrollHorizontally(recyclerView, 1)) {
                    //不能向右滚动了
                    setCurPosition(2);
                    if (scrollEdgeListener != null) {
                        scrollEdgeListener.onScrollToEnd();
                    }
                }else {
                    // Scrollable in both directions, so the list rests between the edges and no
                    // callback fires.
                    setCurPosition(1);
                }
            }
        }
    };

    /**
     * Adds nothing to LinearLayoutManager; horizontal orientation is set on it after construction.
     */
    private class HorizontalLayoutManager extends LinearLayoutManager{

        public HorizontalLayoutManager(Context context) {
            super(context);
        }
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupRecyclerView();
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRecyclerView();
    }

}
