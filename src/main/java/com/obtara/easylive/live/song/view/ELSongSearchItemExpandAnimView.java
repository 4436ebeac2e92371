/*
 * Shows the extra versions of a song as stacked child rows and grows or shrinks its own layout
 * height to reveal them. showSongs rebuilds the rows and animates the height up from zero.
 * showSongsSpaced rebuilds them and sets the full height at once. collapse animates the height
 * back to zero and then removes the rows. Rows are taken from and returned to a pool through
 * obtainItemView and the overridden removeAllViews, so row views are reused across rebinds.
 * animationTime is shared state: showSongsSpaced rewrites it, which changes the length of later
 * animations and the value that getAnimationTime reports.
 */
package com.obtara.easylive.live.song.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.tortavio.R;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.ELSongSearchItemInfo;
import com.obtara.easylive.model.Song;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 展开的内容容器
 */
public class ELSongSearchItemExpandAnimView extends FrameLayout {

    /**
     * Animation length in milliseconds. It starts at 200, but showSongsSpaced sets it to 100 per
     * song (3 songs give 300), and collapse, showSongs and getAnimationTime use whatever value was
     * set last.
     */
    private int animationTime = 200;
    /**
     * Pool of detached rows. removeAllViews fills it, and obtainItemView takes rows from the
     * front.
     */
    private LinkedList<ELSongSearchSongItemView> recycledViews = new LinkedList<>();

    public ELSongSearchItemExpandAnimView(Context context) {
        this(context, null);
    }

    /**
     * Reuses a pooled row if one exists, otherwise creates one, and attaches it as the last child.
     * Callers add songs from the last to the first, so the last song ends up at child index 0.
     */
    private ELSongSearchSongItemView obtainItemView() {
        ELSongSearchSongItemView itemView;
        if (recycledViews.isEmpty()) {
            itemView = new ELSongSearchSongItemView(getContext());
        } else {
            itemView = recycledViews.removeFirst();
        }
        addView(itemView);
        return itemView;
    }


    public ELSongSearchItemExpandAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELSongSearchItemExpandAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Splits the current height equally among the children and stacks them bottom-up by child
     * index. With 3 children and animHeight 150, each slot is 50, so child 0 gets top margin 100,
     * child 1 gets 50 and child 2 gets 0, which puts the first song at the top. Integer division
     * drops remainders. With no children the loop never runs, so there is no division by zero.
     */
    private void applyChildOffsets(int childCount, int animHeight) {
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int singleWidth = animHeight / childCount;
            int topMargin = singleWidth * (childCount - 1 - i);
            setChildTopMargin(child, topMargin);
        }
    }

    /**
     * The cast works because FrameLayout gives children added through addView margin-capable
     * params. Only the stored params change, so the new margin takes effect on the next layout
     * pass.
     */
    private void setChildTopMargin(View child, int topMargin) {
        if (child != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            layoutParams.setMargins(0, topMargin, 0, 0);
        }
    }

    /**
     * The target height is one row height per child; for example, 3 rows of 60 px give 180. Each
     * frame writes the animated height into this view's layout params, which therefore must
     * already exist. It then re-spreads the rows over that height and requests layout, so the rows
     * fan out from the top as the view grows.
     */
    private void startExpandAnimation() {
        //动画目标高度
        int singleHeight = getResources().getDimensionPixelSize(R.dimen.el_song_search_item_expand_song_height);
        int songCount = getChildCount();
        int animHeightEnd = songCount * singleHeight;

        //动画
        ValueAnimator va = ValueAnimator.ofInt(0, animHeightEnd);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animHeight = (int) animation.getAnimatedValue();

                //设置父View高度
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = animHeight;

                //设置子View偏移
                int childCount = getChildCount();
                applyChildOffsets(childCount, animHeight);

                requestLayout();
            }
        });
        va.setDuration(animationTime);
        va.setInterpolator(new AccelerateInterpolator());
        va.start();
    }


    /**
     * If there are no other songs, the method returns and leaves the current rows untouched. Rows
     * are bound with mode 6 when type is 2 and 9 otherwise. Songs that fail isValid are drawn at
     * half opacity.
     */
    public void showSongs(int type, ELSongSearchItemInfo itemInfo,
                          List<Song> pickNoteInfoList, List<PayPickSongModel> songList, List<Long> noteList, List<PayPickSongModel> payList, Song playingSong, int listPosition, String entranceName) {
        ArrayList<Song> otherSongList = itemInfo.getOtherSongList();
        if (otherSongList.isEmpty()) {
            return;
        }

        removeAllViews();

        Song song;
        ELSongSearchSongItemView songItemView;
        int count = otherSongList.size();
        for (int i = 0; i < count; i++) {
            // Reverse iteration gives the reversed child order that applyChildOffsets needs to
            // keep the first song on top.
            song = otherSongList.get(count - 1 - i);
            songItemView = obtainItemView();

            if (song.isValid()) {
                songItemView.setAlpha(1.0f);
            } else {
                songItemView.setAlpha(.5f);
            }
            if (type == 2) {
                songItemView.bind(6, song, pickNoteInfoList, songList, noteList, payList, playingSong, listPosition, entranceName);
            } else {
                songItemView.bind(9, song, pickNoteInfoList, songList, noteList, payList, playingSong, listPosition, entranceName);
            }
        }

        startExpandAnimation();
    }

    /**
     * Builds the rows the same way as showSongs but skips the animation: the height goes straight
     * to its final value and each row gets a fixed top margin. The view needs layout params before
     * this is called.
     */
    public void showSongsSpaced(int type, ELSongSearchItemInfo itemInfo,
                                List<Song> pickNoteInfoList, List<PayPickSongModel> songList, List<Long> noteList, List<PayPickSongModel> payList, Song playingSong, int listPosition, String entranceName) {
        ArrayList<Song> otherSongList = itemInfo.getOtherSongList();
        if (otherSongList.isEmpty()) {
            return;
        }

        int count = otherSongList.size();
        // Scales the stored duration with the row count, so 4 songs give 400 ms. The next collapse
        // and the fast-click window in the parent item then last longer.
        animationTime = (count * 100);

        removeAllViews();

        Song song;
        ELSongSearchSongItemView songItemView;
        int singleHeight = getResources().getDimensionPixelSize(R.dimen.el_song_search_item_expand_song_height);
        int animHeightEnd = count * singleHeight;
        //展开界面
        getLayoutParams().height = animHeightEnd;
        for (int i = 0; i < count; i++) {
            int index = count - 1 - i;
            song = otherSongList.get(index);
            songItemView = obtainItemView();

            if (song.isValid()) {
                songItemView.setAlpha(1.0f);
            } else {
                songItemView.setAlpha(.5f);
            }
            if (type == 2) {
                songItemView.bind(6, song, pickNoteInfoList, songList, noteList, payList, playingSong, listPosition, entranceName);
            } else {
                songItemView.bind(9, song, pickNoteInfoList, songList, noteList, payList, playingSong, listPosition, entranceName);
            }

            // Song k sits k row heights from the top, which matches where the animated path ends.
            setChildTopMargin(songItemView, index * singleHeight);
        }


    }


    /**
     * Animates from the current measured height down to zero, re-spreading the rows on every frame
     * just as the expand does. A posted task then pools and removes the rows after animationTime,
     * timed to the animation's length rather than its end callback.
     */
    public void collapse() {
        int animHeightStart = getHeight();
        //动画
        ValueAnimator va = ValueAnimator.ofInt(animHeightStart, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animHeight = (int) animation.getAnimatedValue();

                //设置父View高度
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = animHeight;

                //设置子View偏移
                int childCount = getChildCount();
                applyChildOffsets(childCount, animHeight);

                requestLayout();
            }
        });
        va.setDuration(animationTime);
        va.setInterpolator(new AccelerateInterpolator());
        va.start();

        //动画结束后移除子View
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
            }
        }, animationTime);
    }

    /**
     * Collapses immediately with no animation: the rows go back to the pool and the stored height
     * becomes 0.
     */
    public void reset() {
        removeAllViews();
        getLayoutParams().height = 0;
    }

    public int getAnimationTime() {
        return animationTime;
    }

    /**
     * Adds each current child to the pool before detaching it, so later obtainItemView calls reuse
     * it. Because of the cast, only ELSongSearchSongItemView children may ever be added to this
     * container.
     */
    @Override
    public void removeAllViews() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            recycledViews.add((ELSongSearchSongItemView) getChildAt(i));
        }
        super.removeAllViews();
    }
}
