/*
 * Keeps the live room's horizontal viewer strip and viewer count in step with list messages from
 * the socket, and opens a profile sheet when an entry is tapped. The constructor binds the
 * fragment's list view and count text to an adapter that reads a read-only view of one shared set.
 * onReceiveAudienceList rewrites or extends that set and notifies the adapter, and onAudienceClick
 * walks the same set to the tapped position. In live mode 1 the set holds the mic list; in mode 0
 * it holds pages of the audience list.
 */
package com.obtara.easylive.live.overlay;

import android.widget.TextView;

import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.adapter.LiveAudienceAdapter;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.AudienceItemView;
import com.obtara.easylive.live.view.HorizontalListView;
import com.obtara.easylive.live.websocket.model.AudienceListModel;
import com.obtara.easylive.live.websocket.model.MicInfoListModel;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.personal.ContributionUserInfo;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AudienceListPresenter extends BaseController implements LiveAudienceAdapter.AudienceClickListener {
    public static final String TAG = "h0";
    /**
     * Keeps insertion order, drops entries equal to ones already held, and iterates over a
     * snapshot, so a click walking it while a message rewrites it does not throw.
     */
    private Set<ContributionUserInfo> audienceSet = new CopyOnWriteArraySet<>();

    private HorizontalListView<AudienceItemView> audienceListView;
    private LiveAudienceAdapter audienceAdapter;
    private TextView audienceCountView;//观众人数
    private long audienceAmount = 0l;
    private IntermediaryFloatLayerFragment fragment;

    public AudienceListPresenter(IntermediaryFloatLayerFragment fragment) {
        this.fragment = fragment;
        audienceListView = fragment.audienceListView;
        audienceListView.setOnScrollListener(new HorizontalListView.ScrollEdgeListener() {
            @Override
            public void onScrollToStart() {

            }

            @Override
            public void onScrollToEnd() {

            }


        });
        // The unmodifiable wrapper is a live view, so later changes to the set reach the adapter
        // once it is notified.
        audienceAdapter = new LiveAudienceAdapter(fragment.getActivity(), Collections.unmodifiableSet(audienceSet));
        audienceListView.setAdapter(audienceAdapter);
        audienceAdapter.setClickListener(this);
        audienceCountView = fragment.audienceCountView;
    }

    private void refreshAudienceAdapter() {
        audienceAdapter.notifyDataSetChanged();
    }
    public void setAudienceAmount(long audienceAmount) {
        this.audienceAmount = audienceAmount;
        // A count of zero or less leaves the shown text unchanged.
        if (audienceAmount > 0) {
            audienceCountView.setText(String.valueOf(audienceAmount));
        }
    }

   public void onReceiveAudienceList(AudienceListModel audienceListModel) {
       KTVLog.commonLog(TAG, " onReceiveAudienceList:" + audienceListModel.audienceamount);
       // A negative count drops the whole message, so the set and the count stay as they were.
       if (audienceListModel.audienceamount < 0) {
           return;
       }
       // type 1 shows the mic list, type 0 the audience list
       if (fragment != null && fragment.getLiveMode() == 1){
           // In mode 1 only mic-list messages are used; any other model is ignored, its count
           // included.
           if (!(audienceListModel instanceof MicInfoListModel)) return;
           ArrayList<ContributionUserInfo> micList = ((MicInfoListModel) audienceListModel).micList;
           audienceSet.clear();
           if (!ValidateUtils.isEmptyList(micList)) {
               audienceSet.addAll(micList);
           }
           refreshAudienceAdapter();
       }else if (fragment != null && fragment.getLiveMode() == 0){

           ArrayList<ContributionUserInfo> infoList = audienceListModel.audiencelist;
           // A first page (start 0) replaces the set only while the list is idle at its start, and
           // is dropped otherwise. Later pages are appended, and the set skips entries it already
           // holds.
           if (audienceListView.isAtStartIdle() && audienceListModel.start == 0) {
               audienceSet.clear();
               audienceSet.addAll(infoList);
               refreshAudienceAdapter();
           } else if (audienceListModel.start != 0) {
               audienceSet.addAll(infoList);
               refreshAudienceAdapter();
           }
       }
       if (audienceListModel.audienceamount > 0) {//观众人数
           setAudienceAmount(audienceListModel.audienceamount);
       }
    }

    @Override
    public void onAudienceClick(int pos) {
        // The set has no index access, so the iterator is advanced pos entries: with 3 entries and
        // pos 2 it skips two and opens the third, and pos 3 or more does nothing.
        Iterator<ContributionUserInfo> iterator = audienceSet.iterator();
        if (audienceSet.size() > pos) {
            for (int i = 0; i < pos; i++) {
                iterator.next();
            }
            BaseUserInfo audience = iterator.next();
            // Entries with noble invisibility on are not opened.
            if (audience != null && !audience.isOpenNobleInvisible()) {
                AnalyticsHelper.onEvent(fragment.getActivity(), "个人资料观众头像", fragment.getReportSource());
                RxBus.getDefault().post(new ElShowProfileSheetEvent(audience.getUserId()));
            }
        }
    }
}
