/*
 * Renders one search result: the main song row, a button that toggles the other versions inside an
 * ELSongSearchItemExpandAnimView, and an all-versions button shown only while expanded and when
 * more exist. bind runs again each time the view is reused; it fills the row, replaces both click
 * handlers and restores the expand state kept in ELSongSearchItemInfo, which the toggle handler
 * also updates. The toggle direction is read from the button's current label, so moreText and
 * foldText, reloaded on every bind, must match what updateExpandState and bind write. A delayed
 * restore is tracked in pendingShowTask so that a later bind can make it do nothing.
 */
package com.obtara.easylive.live.song.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.ELSongSearchItemInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.AppUtil;

import java.util.List;

/**
 * 展开/折叠对应的view
 */
public class ELSongSearchItemExpandView extends LinearLayout {
    private OnAllClickListener onItemExpandClickListener;
    private ELSongSearchSongItemView songItemView;
    private TextView moreButton;
    private ELSongSearchItemExpandAnimView expandContainer;
    private TextView allButton;
    /**
     * Delayed restore task of the latest bind; a task that is no longer current does nothing.
     */
    private Runnable pendingShowTask;
    /**
     * These are static, so all instances share them, and they are reloaded from resources at the
     * start of each bind.
     */
    private static String moreText;
    private static String foldText;

    public ELSongSearchItemExpandView(Context context) {
        super(context);
        initView(context);
    }

    public ELSongSearchItemExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ELSongSearchItemExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.el_view_song_search_item_expand, this);

        songItemView = findViewById(R.id.el_song_search_item_expand_view);
        moreButton = findViewById(R.id.el_song_search_item_expand_more_btn_tv);
        expandContainer = findViewById(R.id.el_song_search_item_expand_container);
        allButton = findViewById(R.id.el_song_search_item_expand_all_btn_tv);

        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The label, the selected state and the all button follow isExpand. The more button is hidden
     * whenever there are no other versions, whether or not the item is expanded.
     */
    private void updateExpandState(ELSongSearchItemInfo itemInfo) {
        if (ValidateUtils.isEmptyList(itemInfo.getOtherSongList())) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }

        if (itemInfo.isExpand()) {
            moreButton.setText(foldText);
            moreButton.setSelected(true);

            if (itemInfo.isHasMore()) {
                allButton.setVisibility(View.VISIBLE);
            } else {
                allButton.setVisibility(View.GONE);
            }
        } else {
            moreButton.setText(moreText);
            moreButton.setSelected(false);

            allButton.setVisibility(View.GONE);
        }
    }

    public void bind(int type, ELSongSearchItemInfo itemInfo,
                     List<Song> pickNoteInfoList, List<PayPickSongModel> songList, List<Long> noteList, List<PayPickSongModel> payList, Song playingSong, int listPosition, String entranceName) {

        moreText = moreButton.getResources().getString(R.string.el_song_search_item_more_version);
        foldText = moreButton.getResources().getString(R.string.el_song_search_item_fold);

        if (itemInfo.getSong().isValid()) {
            songItemView.setAlpha(1.0f);
        } else {
            songItemView.setAlpha(.5f);
        }
        songItemView.bind(type, itemInfo.getSong(), pickNoteInfoList, songList, noteList, payList, playingSong, listPosition, entranceName);

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps that AppUtil.isFastClickWithin places inside the container's current
                // animation time are dropped, but they are still reported to analytics.
                if (AppUtil.isFastClickWithin(expandContainer.getAnimationTime())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Marks the item as toggled by the user, which stops later binds from applying the
                // isSpread default below.
                itemInfo.setClickExpand(true);
                CharSequence charSequence = moreButton.getText();

                // The direction comes from the label rather than from itemInfo.isExpand, so
                // expansion happens only when the label exactly equals moreText.
                if (charSequence.toString().equals(moreText)) {
                    expandContainer.showSongs(type, itemInfo, pickNoteInfoList, songList, noteList, payList, playingSong, listPosition, entranceName);
                    itemInfo.setExpand(true);
                } else {
                    expandContainer.collapse();
                    itemInfo.setExpand(false);
                }

                updateExpandState(itemInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Clearing the field first means a task posted by an earlier bind finds it is no longer
        // current and skips its restore, so a reused view does not show the previous item's songs.
        pendingShowTask = null;
        if (itemInfo.isExpand()) {
            pendingShowTask = new Runnable() {
                @Override
                public void run() {
                    if (pendingShowTask != this) {
                        return;
                    }
                    pendingShowTask = null;
                    // Uses the non-animated path, so a restored item appears at full height in one
                    // step.
                    expandContainer.showSongsSpaced(type, itemInfo, pickNoteInfoList, songList, noteList, payList, playingSong, listPosition, entranceName);
                }
            };
            ThreadIoUtils.runOnMainThreadDelayed(pendingShowTask, 200L);
        } else {
            expandContainer.reset();
        }

        updateExpandState(itemInfo);

        // Until the user has toggled this item, isSpread decides its shown state. It overrides the
        // label that updateExpandState just wrote but leaves isExpand unchanged. When isSpread is
        // false, collapse animates down from whatever height the container currently has.
        if (!itemInfo.isClickExpand()) {
            if (itemInfo.isSpread()) {
                moreButton.setText(foldText);
                moreButton.setSelected(true);
                expandContainer.showSongsSpaced(type, itemInfo, pickNoteInfoList, songList, noteList, payList, playingSong, listPosition, entranceName);
            } else {
                moreButton.setText(moreText);
                moreButton.setSelected(false);
                expandContainer.collapse();
            }
        }

        allButton.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // setOnItemExpandClickListener must have been called first, because the listener
                // is used without a null check. It receives the item's music id.
                onItemExpandClickListener.onAllClick(itemInfo.getMusicId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnItemExpandClickListener(OnAllClickListener onItemExpandClickListener) {
        this.onItemExpandClickListener = onItemExpandClickListener;
    }

    public interface OnAllClickListener {
        void onAllClick(Long musicId);
    }
}
