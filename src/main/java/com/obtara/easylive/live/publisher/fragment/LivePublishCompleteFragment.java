/*
 * Shows the end-of-broadcast summary: the anchor's head photo and five figures (duration, stars
 * given, total viewers, paying viewers, new followers), plus buttons that finish the host activity
 * or open the strategy, feedback and live-data pages. F1 looks up the views and wires the
 * listeners, and K1 fills the views from the SessionInfo passed in the arguments, so K1 depends on
 * F1 having assigned the fields first. The figures come from a session-info request, and if that
 * request errors, a second room-info request by anchor id and session id fills the same fields.
 * Each click and each resume is reported through ELActionNodeReport.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.overlay.LiveMessageDispatcher;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.live.feedback.LiveFeedbackRouter;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;

public class LivePublishCompleteFragment extends ELBaseFragment {
    /**
     * 主播头像
     */
    private ELCommonHeadView anchorHeadView;
    /**
     * 直播时长
     */
    private TextView durationText;
    /**
     * 送出星光
     */
    private TextView starsText;
    /**
     * 累计观众
     */
    private TextView viewersText;
    /**
     * 付费观众
     */
    private TextView payViewersText;
    /**
     * 新增关注
     */
    private TextView newFollowersText;

    /**
     * One shared listener serves the strategy row, the feedback row and the live-data text, and
     * handleItemClick tells them apart by view id.
     */
    private final View.OnClickListener clickListener = v -> handleItemClick(v);

    @SensorsDataInstrumented
    private void onFinishClick(View view) {
        finishPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void handleItemClick(View v) {
        if (v.getId() == R.id.el_live_complete_strategy) {
            ELActionNodeReport.reportClick("直播结束页", "界面展示", MapUtils.singletonMap("type", "人气提升秘诀"));
            @SuppressWarnings("ConstantConditions")
            final String url = getResources().getString(R.string.el_live_complete_strategy_url);
            SchemeRouter.handleUrl(getActivity(), url);
        }
        if (v.getId() == R.id.el_live_complete_problem_feedback) {
            ELActionNodeReport.reportClick("直播结束页", "界面展示", MapUtils.singletonMap("type", "直播问题反馈"));
            LiveFeedbackRouter.openFeedback(getActivity());
        }
        if (v.getId() == R.id.show_live_data_tv) {
            ELActionNodeReport.reportClick("直播结束页", "界面展示", MapUtils.singletonMap("type", "直播数据"));
            @SuppressWarnings("ConstantConditions")
            final String url = getResources().getString(R.string.el_live_complete_live_data_url);
            SchemeRouter.handleUrl(getActivity(), url);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void F1(View view, Bundle savedInstanceState) {
        super.F1(view, savedInstanceState);

        final RelativeLayout strategyLayout = (RelativeLayout) view.findViewById(R.id.el_live_complete_strategy);
        final RelativeLayout problemFeedbackLayout = (RelativeLayout) view.findViewById(R.id.el_live_complete_problem_feedback);
        anchorHeadView = (ELCommonHeadView) view.findViewById(R.id.el_live_complete_new_headphoto);
        durationText = (TextView) view.findViewById(R.id.el_live_complete_new_duration);
        starsText = (TextView) view.findViewById(R.id.el_live_complete_new_stars);
        viewersText = (TextView) view.findViewById(R.id.el_live_complete_new_viewers);
        payViewersText = (TextView) view.findViewById(R.id.el_live_complete_new_pay_viewers);
        newFollowersText = (TextView) view.findViewById(R.id.el_live_complete_new_focus);
        final TextView finishButton = (TextView) view.findViewById(R.id.el_live_complete_new_finish);
        TextView mLiveDataTv = view.findViewById(R.id.show_live_data_tv);

        finishButton.setOnClickListener(this::onFinishClick);
        strategyLayout.setOnClickListener(clickListener);
        problemFeedbackLayout.setOnClickListener(clickListener);
        mLiveDataTv.setOnClickListener(clickListener);
    }

    @Override
    public void K1(Bundle savedStateInstance) {
        // Arguments may be absent or may lack the "EXTRA_LIVE_SESSION_INFO" entry. In either case
        // nothing below runs, so no reconnect, no photo and no stats request happen, and the
        // layout's own placeholder text stays.
        SessionInfo sessionInfo = getArguments() != null ? (SessionInfo) getArguments().getSerializable("EXTRA_LIVE_SESSION_INFO") : null;
        if (null == sessionInfo) return;

        LiveMessageDispatcher.getInstance().reconnect(true);
        // Passes "_200_200.jpg" as the second argument to the head view; getAnchorHeadPhoto yields
        // "" when the session has no anchor info.
        anchorHeadView.setHeadPhotoWithoutDecor(getAnchorHeadPhoto(sessionInfo), "_200_200.jpg");

        // The outer value is copied into session so that handleError can reach the original anchor
        // and session ids, while both callbacks reuse the name sessionInfo for their own
        // parameters.
        final SessionInfo session = sessionInfo;
        ApiFactory.getInstance().getRoomApi().getSessionInfo(sessionInfo.getSessionid())
                .compose(ApiTransformers.bindToFragment(this))
                .subscribe(new ResultObserver<SessionInfo>() {
                    @Override
                    public void onSuccess( SessionInfo sessionInfo) {
                        // Counts are shown as plain numbers through String.valueOf; for example, a
                        // cost_bought_coins of 1500 appears as "1500". A null result leaves all
                        // five fields untouched.
                        if (null != sessionInfo) {
                            durationText.setText(sessionInfo.getDurationdate());
                            starsText.setText(String.valueOf(sessionInfo.getCost_bought_coins()));
                            viewersText.setText(String.valueOf(sessionInfo.getUsercnt()));
                            payViewersText.setText(String.valueOf(sessionInfo.getCostpeoplenum()));
                            newFollowersText.setText(String.valueOf(sessionInfo.getNewfollownum()));
                        }
                    }


                    @Override
                    public void handleError( Throwable e) {
                        //获取数据失败时,改用另一接口获取数据
                        ApiFactory.getInstance().getLiveRoomService().fetchSimpleRoomInfo(session.getAnchorid(), session.getSessionid())
                                .compose(ApiTransformers.bindToFragmentLifecycle(LivePublishCompleteFragment.this))
                                .subscribe(new ResponseObserver<SessionInfo>() {
                                    @Override
                                    protected void onSuccess( SessionInfo sessionInfo) {
                                        // Fills the same five fields with the same formatting as
                                        // the first request's success callback.
                                        durationText.setText(sessionInfo.getDurationdate());
                                        starsText.setText(String.valueOf(sessionInfo.getCost_bought_coins()));
                                        viewersText.setText(String.valueOf(sessionInfo.getUsercnt()));
                                        payViewersText.setText(String.valueOf(sessionInfo.getCostpeoplenum()));
                                        newFollowersText.setText(String.valueOf(sessionInfo.getNewfollownum()));
                                    }
                                });
                    }
        });
    }

    protected void finishPage() {
        // Reported with type "完成" before finishing. When the fragment is no longer attached,
        // getActivity() is null and only the report happens.
        ELActionNodeReport.reportClick("直播结束页", "界面展示", MapUtils.singletonMap("type", "完成"));
        if (getActivity()!=null) {
            getActivity().finish();
        }
    }

    public String getAnchorHeadPhoto(SessionInfo sessionInfo) {
        // Returns an empty string rather than null when anchor info is missing, so the head view
        // always receives a string.
        return sessionInfo.getAnchorinfo() != null ? sessionInfo.getAnchorinfo().getHeadPhoto() : "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a page opened by a row click reports the page
        // as shown again.
        ELActionNodeReport.reportShow("直播结束页", "界面展示");
    }

    @SuppressLint("InflateParams")
    @Override
    protected View y1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so inflate returns the layout root unattached, and container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.el_live_fragment_publish_complete, container, false);
    }
}
