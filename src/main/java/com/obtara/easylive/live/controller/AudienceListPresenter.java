/*
 * Keeps two horizontal user strips and an audience counter in the live room's float layer in step
 * with audience-list messages. onReceiveAudienceList is the entry point: it drops messages with a
 * negative amount, then routes by the fragment's chat bar height either to the mic strip, which is
 * replaced wholesale from a MicInfoListModel, or to the audience strip, which is paged by the
 * message's start offset. Both adapters get read-only views of sets this class owns, so the sets
 * are changed here and only notifyDataSetChanged makes a change show. Taps on either strip post a
 * profile-sheet event unless the tapped user is noble-invisible.
 */
package com.obtara.easylive.live.controller;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.adapter.LiveAudienceAdapter;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.AudienceItemView;
import com.obtara.easylive.live.view.HorizontalListView;
import com.obtara.easylive.live.websocket.model.AudienceListModel;
import com.obtara.easylive.live.websocket.model.MicInfoListModel;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AudienceListPresenter extends BaseController implements com.obtara.easylive.live.adapter.LiveAudienceAdapter.OnAudienceClickListener {
    public static final String TAG = "d0";
    public static ChangeQuickRedirect changeQuickRedirect;
    private IntermediaryFloatLayerFragment fragment;
    private HorizontalListView<AudienceItemView> audienceListView;
    private HorizontalListView<AudienceItemView> micListView;
    private LiveAudienceAdapter audienceAdapter;
    private LiveAudienceAdapter micAdapter;
    /**
     * Keeps insertion order and drops entries equal to ones already present; iterations see a
     * snapshot taken when they start, so the adapter can read while a message is being applied.
     */
    private Set<ContributionUserInfo> audiences = new CopyOnWriteArraySet<>();
    private Set<ContributionUserInfo> micUsers = new CopyOnWriteArraySet<>();
    private long audienceAmount = 0;
    private TextView audienceCountView;

    public AudienceListPresenter(IntermediaryFloatLayerFragment fragment) {
        this.fragment = fragment;
        audienceListView = fragment.audienceListView;
        micListView = fragment.audienceList;
        audienceListView.setOnScrollListener(new HorizontalListView.OnScrollListener() {
            @Override
            public void onScrollToStart() {
            }

            @Override
            public void onScrollToEnd() {
            }
        });
        // The adapter reads this same set through an unmodifiable view, so clear and addAll below
        // change what it shows on the next notify without the adapter being able to add or remove
        // entries.
        audienceAdapter = new LiveAudienceAdapter(fragment.getActivity(), Collections.unmodifiableSet(audiences));
        audienceListView.setAdapter(audienceAdapter);
        audienceAdapter.setOnAudienceClickListener(this);

        micAdapter = new LiveAudienceAdapter(fragment.getActivity(), Collections.unmodifiableSet(micUsers));
        micListView.setAdapter(micAdapter);
        micAdapter.setOnAudienceClickListener(this);
        // Only the mic strip's adapter is switched into rank mode; the audience strip keeps the
        // adapter's default mode.
        micAdapter.enableRankMode();

        audienceCountView = fragment.audienceCountText;

    }

    private void refreshAudienceList() {
        // When PatchProxy reports the call as supported, the body is skipped and the method
        // returns at once; every method in this file except the constructor opens with the same
        // check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        audienceAdapter.notifyDataSetChanged();
    }

    /**
     * Start 0 is a first page and replaces the set, but only while the strip is scrolled to its
     * start; any other start appends. For example, a start-0 page arriving after the user scrolled
     * right is dropped so the list is not reset under them, while a page with start 20 is added at
     * any scroll position.
     */
    private void handleAudienceList(AudienceListModel entity) {

        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8989, new Class[]{AudienceListModel.class}, Void.TYPE).isSupported) {
            return;
        }

        ArrayList<ContributionUserInfo> audiencelist = entity.audiencelist;
        if (audienceListView.isScrolledToStart() && entity.start == 0) {
            this.audiences.clear();
            this.audiences.addAll(audiencelist);
            refreshAudienceList();
        } else if (entity.start != 0) {
            // addAll skips users equal to ones already held, so a page that overlaps the previous
            // one adds only the new users.
            this.audiences.addAll(audiencelist);
            refreshAudienceList();
        }
    }

    private void handleMicList(MicInfoListModel entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8990, new Class[]{MicInfoListModel.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<ContributionUserInfo> micList = entity.micList;
        // Clearing first means each message replaces the whole mic strip, and the adapter is
        // notified even when the new list is empty so the old rows go away.
        this.micUsers.clear();
        if (!EmptyUtils.isListEmpty(micList)) {
            micListView.setVisibility(View.VISIBLE);
            this.micUsers.addAll(micList);
        } else {
            micListView.setVisibility(View.GONE);
        }
        micAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAudienceClick(ContributionUserInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 8993, new Class[]{ContributionUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (info == null) {
            return;
        }
        // Users with noble invisibility turned on get no profile sheet; for anyone else only the
        // user id is posted on RxBus.
        if (!info.isOpenNobleInvisible()) {
            RxBus.getInstance().post(new ElShowProfileSheetEvent(info.getUserId()));
        }
    }

    /**
     * A positive count shows the counter with the number as text, for example 1234 shows "1234";
     * zero or less hides the counter.
     */
    public void updateAudienceCount(long count) {
        if (PatchProxy.proxy(new Object[]{new Long(count)}, this, changeQuickRedirect, false, 8991, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        audienceAmount = count;
        if (audienceAmount > 0) {
            audienceCountView.setVisibility(View.VISIBLE);
            audienceCountView.setText(String.valueOf(audienceAmount));
        } else {
            audienceCountView.setVisibility(View.GONE);
        }
    }

    public void onReceiveAudienceList(AudienceListModel entity) {

        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8988, new Class[]{AudienceListModel.class}, Void.TYPE).isSupported) {
            return;
        }
        KTVLog.commonLog(TAG, " onReceiveAudienceList:" + entity.audienceamount);
        // A negative amount discards the whole message, its user list included.
        if (entity.audienceamount < 0) {
            return;
        }
        // Height 1 sends a MicInfoListModel to the mic strip and any other message to
        // handleAudienceList; height 0 applies the same paging rule inline to the audience strip
        // and never touches the mic strip; any other height, or a null fragment, updates no list.
        if (fragment != null && fragment.getChatBarHeight() == 1) {
            if (entity instanceof MicInfoListModel) {
                handleMicList((MicInfoListModel) entity);
            } else {
                handleAudienceList(entity);
            }
        } else if (fragment != null && fragment.getChatBarHeight() == 0) {
            ArrayList<ContributionUserInfo> audiencelist = entity.audiencelist;
            if (audienceListView.isScrolledToStart() && entity.start == 0) {
                this.audiences.clear();
                this.audiences.addAll(audiencelist);
                refreshAudienceList();
            } else if (entity.start != 0) {
                this.audiences.addAll(audiencelist);
                refreshAudienceList();
            }
        }

        // Only positive amounts reach updateAudienceCount, so an amount of 0 leaves the counter as
        // it was rather than hiding it.
        if (entity.audienceamount > 0) {
            updateAudienceCount(entity.audienceamount);
        }
    }
}
