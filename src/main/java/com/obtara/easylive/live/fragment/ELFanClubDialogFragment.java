/*
 * Shows a full-width bottom sheet for the current anchor's fan club. It holds four sub-views (not
 * joined, joined, rights, rank list), and every click handler shows one of them and hides the
 * rest. On each onResume it sends three requests: join details, rank list and rights. The
 * join-status reply decides between the not-joined and joined pages and also stores that status in
 * the host activity's fan-club flag. Joining runs a request, then after a 500 ms timer updates the
 * flag, reloads join details and notifies the FanClubActionListener. Callers set the session,
 * source, listener and pending tab through setters; without a session every request is skipped.
 */
package com.obtara.easylive.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.ELFanClubJoinedView;
import com.obtara.easylive.live.view.ELFanClubListView;
import com.obtara.easylive.live.view.ELFanClubNotJoinView;
import com.obtara.easylive.live.view.ELFanClubRightsView;
import com.obtara.easylive.model.ContributionGiftEvent;
import com.obtara.easylive.model.ELFanClubInfo;
import com.obtara.easylive.model.ELFanClubRankInfo;
import com.obtara.easylive.model.ELFanClubRightsInfo;
import com.obtara.easylive.model.FanClubGiftEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DateUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 粉丝团弹框
 */
public class ELFanClubDialogFragment extends ELBaseDialogFragment {

    /**
     * Tag for the KTVLog lines written after each join-info reply.
     */
    public static final String TAG = ELFanClubDialogFragment.class.getSimpleName();

    /**
     * Host callbacks. onJoinSuccess is only ever called here with 1, 1, 1, and onCardClosed
     * receives pendingTabIndex.
     */
    public interface FanClubActionListener {

        void onJoinSuccess(int anchorId, int viewCount, int fanClubType);

        void onCardClosed(int showIntercept);

        void onRefreshNeeded();
    }

    /**
     * Zero means nothing to report. A non-zero value is passed to onCardClosed in onDestroy, but
     * only when source is "用户资料卡".
     */
    private int pendingTabIndex;
    private FanClubActionListener actionListener;
    private ELFanClubNotJoinView notJoinView;
    private ELFanClubJoinedView joinedView;
    private ELFanClubRightsView rightsView;
    private ELFanClubListView listView;

    /**
     * Every load method and joinFanClub return early while this is null.
     */
    private SessionInfo sessionInfo;
    /**
     * Latest successful replies, kept so they can be handed to the matching sub-view.
     */
    private ELFanClubInfo fanClubInfo;
    private ELFanClubRankInfo rankInfo;
    private ELFanClubRightsInfo rightsInfo;
    /**
     * Cast from getActivity() in onCreate, so the host must be a LiveBaseActivity. Its fan-club
     * flag is shared state that onReturnClick reads to choose a page.
     */
    protected LiveBaseActivity activity;
    private String source;
    /**
     * The pending 500 ms follow-up after a join. It is disposed before a new one starts and again
     * in onDestroy.
     */
    private Disposable timerDisposable;

    public void setActionListener(FanClubActionListener listener) {
        this.actionListener = listener;
    }

    public void setPendingTabIndex(int tabIndex) {
        this.pendingTabIndex = tabIndex;
    }

    /**
     * Join status 0 shows the not-joined page and 1 shows the joined page. Any other status leaves
     * those two views as they are, but still hides the list and rights views.
     */
    private void loadJoinInfo() {
        if (ValidateUtils.isNull(sessionInfo)) return;
        Observable<NewResponse<ELFanClubInfo>> observable = ApiFactory.getInstance().getLiveRoomService()
                .fetchFansDetail(UserSession.getUserInfo().getUserId(), sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindLifecycle(this));

        ResponseObserver<ELFanClubInfo> observer = new ResponseObserver<ELFanClubInfo>() {
            @Override
            protected void onSuccess(ELFanClubInfo entity) {
                // A reply without fansInfo is dropped, leaving the current page and cached info
                // unchanged.
                if (ValidateUtils.isNull(entity) || ValidateUtils.isNull(entity.getFansInfo())) return;
                fanClubInfo = entity;

                if (entity.getJoinStatus() == 0) {
                    activity.setFanClubFlag(false);
                    notJoinView.setVisibility(View.VISIBLE);
                    //未加团页
                    ELActionNodeReport.reportShow("未加入粉丝团页", "界面展示", MapUtils.singletonMap("source", source));
                    joinedView.setVisibility(View.GONE);
                    notJoinView.setData(sessionInfo, fanClubInfo);
                } else if (entity.getJoinStatus() == 1) {
                    activity.setFanClubFlag(true);
                    notJoinView.setVisibility(View.GONE);
                    joinedView.setVisibility(View.VISIBLE);
                    ELActionNodeReport.reportShow("已加入粉丝团页", "界面展示", MapUtils.singletonMap("source", source));
                    joinedView.setData(sessionInfo, fanClubInfo);
                    // The task-text toast shows at most once per calendar day per anchor user id.
                    // The stored time defaults to 0, and the epoch is never the same day as now,
                    // so the first visit always shows it. Example: a toast at 09:00 stores that
                    // time, so a reload at 20:00 the same day shows nothing, while the next day
                    // shows it again.
                    long lastTimeStamp = PrefsUtils.getLong("fan_club_all_task_save_time_millis" + sessionInfo.getAnchorinfo().getUserId(), 0L);
                    if (entity.getJoinedInfo() != null && StringUtils.isNotBlank(entity.getJoinedInfo().getTaskText())) {
                        if (!DateUtils.isSameDay(new Date(lastTimeStamp), new Date())) {
                            ToastUtils.showShort(entity.getJoinedInfo().getTaskText());
                            PrefsUtils.putLongDirect("fan_club_all_task_save_time_millis" + sessionInfo.getAnchorinfo().getUserId(), System.currentTimeMillis());
                        }
                    }
                }
                // Any accepted reply hides the list and rights pages. A join-info reload that
                // lands while one of them is open therefore drops the user back to a page driven
                // by the join status.
                listView.setVisibility(View.GONE);
                rightsView.setVisibility(View.GONE);
                KTVLog.d(TAG, "onReceiveFanClubJoinInfo - JoinedStatus: " + entity.getJoinStatus());
                KTVLog.d(TAG, "onReceiveFanClubJoinInfo - FanClubName: " + entity.getFansInfo().getName());
            }
        };

        // Error toasts are turned on for this request; what they show is up to ResponseObserver.
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    /**
     * Only fills the list view; the caller decides its visibility.
     */
    private void loadRankInfo() {
        if (ValidateUtils.isNull(sessionInfo)) return;
        Observable<NewResponse<ELFanClubRankInfo>> observable = ApiFactory.getInstance().getLiveRoomService()
                .fetchFansList(UserSession.getUserInfo().getUserId(), sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindLifecycle(this));
        ResponseObserver<ELFanClubRankInfo> observer = new ResponseObserver<ELFanClubRankInfo>() {
            @Override
            protected void onSuccess(ELFanClubRankInfo entity) {
                if (ValidateUtils.isNull(entity)) return;
                rankInfo = entity;
                listView.setData(sessionInfo, rankInfo);
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    /**
     * Like loadRankInfo, this only fills the rights view and leaves visibility to the caller.
     */
    private void loadRightsInfo() {
        if (ValidateUtils.isNull(sessionInfo)) return;
        Observable<NewResponse<ELFanClubRightsInfo>> observable = ApiFactory.getInstance().getLiveRoomService()
                .fetchFansInterests(UserSession.getUserInfo().getUserId(), sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindLifecycle(this));
        ResponseObserver<ELFanClubRightsInfo> observer = new ResponseObserver<ELFanClubRightsInfo>() {
            @Override
            protected void onSuccess(ELFanClubRightsInfo entity) {
                if (ValidateUtils.isNull(entity)) return;
                rightsInfo = entity;
                rightsView.setData(rightsInfo);
            }
        };
        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    /**
     * Anchors the sheet to the bottom at full width with no dimming behind it, and lets an outside
     * tap close it. Returns early if there is no window.
     */
    private void configureDialogWindow() {
        Window dialogWindow = getDialog().getWindow();
        if (null == dialogWindow) return;

        // Zero decor padding keeps MATCH_PARENT from being inset at the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        params.x = 0;
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 自适应内容高度
        dialogWindow.setAttributes(params);

        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent)); // 去除背景
        getDialog().setCanceledOnTouchOutside(true); // 点击外部区域关闭dialog
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
        getDialog().getWindow().setDimAmount(0f); // 完全不暗
    }

    /**
     * Must run before any reply arrives, because the load callbacks touch these four views.
     * onResume comes after onCreateView, so the views exist by the time requests are sent.
     */
    private void bindViews(View view) {
        notJoinView = view.findViewById(R.id.el_fan_club_not_join_view);
        joinedView = view.findViewById(R.id.el_fan_club_joined_view);
        rightsView = view.findViewById(R.id.el_fan_club_rights_view);
        listView = view.findViewById(R.id.el_fan_club_list_view);
        bindListeners();
    }

    /**
     * Sends the session id and anchor id through getPickSongApi, not the live-room service used by
     * the loads.
     */
    private void joinFanClub() {
        if (!ValidateUtils.isNotNull(sessionInfo)) return;
        Observable<NewResponse<Object>> observable = ApiFactory.getInstance().getPickSongApi()
                .joinFansClub(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindLifecycle(this));

        ResponseObserver<Object> observer = new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object entity) {
                ELActionNodeReport.reportClick("未加入粉丝团页", "加入粉丝团", MapUtils.singletonMap("source", source));
                // Cancels any earlier pending follow-up so that two quick successes do not run it
                // twice.
                if (timerDisposable != null) {
                    timerDisposable.dispose();
                }
                // The flag, toast, reload and listener calls run only after the 500 ms delay.
                timerDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(ApiTransformers.bindLifecycle(ELFanClubDialogFragment.this))
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                activity.setFanClubFlag(true);
                                ToastUtils.showShort(activity.getResources().getText(R.string.el_fan_club_join_success));
                                loadJoinInfo();
                                if (actionListener != null) {
                                    actionListener.onJoinSuccess(1, 1, 1);
                                    actionListener.onRefreshNeeded();
                                    // This extra click report is sent only when source is "更多_粉丝团"
                                    // and a listener is set.
                                    if("更多_粉丝团".equals(source)){
                                        ELActionNodeReport.reportClick("直播房间页", "关注", MapUtils.singletonMap("source", "更多_加粉团自动关注"));
                                    }
                                }
                            }
                        });

            }

            @Override
            protected boolean handleBusinessResponse(NewResponse<Object> response) {
                if (ValidateUtils.isNull(response)) return false;
                if (response.code == -3) {
                    if (StringUtils.isNotBlank(response.msg)) {
                        ToastUtils.showShort(response.msg);
                    }
                    dismiss();
                    SchemeRouter.openHalfGolden(activity, "直播_加入粉丝团_金币不足_halfscreen", 1003);
                } else if (StringUtils.isNotBlank(response.msg)) {
                    ToastUtils.showShort(response.msg);
                }
                return false;
            }
        };

        observer.setShowErrorToast(true);
        observable.subscribe(observer);
    }

    /**
     * Every handler leaves exactly one of the four sub-views visible, and most of them send a
     * report when a page appears.
     */
    private void bindListeners() {
        notJoinView.setOnClickListener(new ELFanClubNotJoinView.NotJoinClickListener() {

            @Override
            public void onJoinClick() {
                joinFanClub();
            }

            @Override
            public void onQuestionClick() {
                openRulePage(notJoinView.getContext());
            }

            @Override
            public void onFansListClick() {
                // The rank request starts before the list becomes visible, so the list may briefly
                // show older data until the reply arrives.
                loadRankInfo();
                notJoinView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ELActionNodeReport.reportShow("粉丝团榜单页", "");
                joinedView.setVisibility(View.GONE);
                rightsView.setVisibility(View.GONE);
            }

        });

        joinedView.setOnClickListener(new ELFanClubJoinedView.JoinedClickListener() {


            @Override
            public void onHelpClick() {
                openRulePage(joinedView.getContext());
            }

            @Override
            public void onArrowClick() {
                loadRankInfo();
                joinedView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                ELActionNodeReport.reportShow("粉丝团榜单页", "");
                notJoinView.setVisibility(View.GONE);
                rightsView.setVisibility(View.GONE);
            }

            @Override
            public void onRightsClick() {
                loadRightsInfo();
                joinedView.setVisibility(View.GONE);
                rightsView.setVisibility(View.VISIBLE);
                ELActionNodeReport.reportShow("等级权益页", "");
                notJoinView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        });

        // Types 1 to 3 each dismiss the dialog first. Type 2 posts a generic contribution-gift
        // event, type 3 posts a gift event for giftId, and any other type does nothing.
        joinedView.setOnItemClickListener(new ELFanClubJoinedView.JoinedItemClickListener() {
            @Override
            public void onItemClick(int joinFanClubType, int giftId) {
                if (joinFanClubType == 1) {
                    dismiss();
                    ELActionNodeReport.reportClick("已加入粉丝团页", "看直播");
                } else if (joinFanClubType == 2) {
                    dismiss();
                    RxBus.getDefault().post(new ContributionGiftEvent());
                    ELActionNodeReport.reportClick("已加入粉丝团页", "去赠送礼物");
                } else if (joinFanClubType == 3) {
                    dismiss();
                    RxBus.getDefault().post(new FanClubGiftEvent(giftId));
                    ELActionNodeReport.reportClick("已加入粉丝团页", "去赠送指定礼物");
                }
            }
        });

        rightsView.setOnClickListener(new ELFanClubRightsView.RightsClickListener() {

            @Override
            public void onBackClick() {

                // Shows the joined page immediately while refreshing it; rights can only be opened
                // from the joined page.
                loadJoinInfo();
                rightsView.setVisibility(View.GONE);
                joinedView.setVisibility(View.VISIBLE);
                ELActionNodeReport.reportShow("已加入粉丝团页", "界面展示", MapUtils.singletonMap("source", source));
                notJoinView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

        });

        listView.setOnClickListener(new ELFanClubListView.ListClickListener() {

            @Override
            public void onReturnClick() {
                // The reload is asynchronous, so the page is chosen from the activity flag set by
                // the last join-info reply or join.
                loadJoinInfo();
                if (activity.hasFanClubFlag()) {
                    listView.setVisibility(View.GONE);
                    joinedView.setVisibility(View.VISIBLE);
                    ELActionNodeReport.reportShow("已加入粉丝团页", "界面展示", MapUtils.singletonMap("source", source));
                    notJoinView.setVisibility(View.GONE);
                    rightsView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    notJoinView.setVisibility(View.VISIBLE);
                    //未加团页
                    ELActionNodeReport.reportShow("未加入粉丝团页", "界面展示", MapUtils.singletonMap("source", source));
                    joinedView.setVisibility(View.GONE);
                    rightsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onQuestionClick() {
                openRulePage(listView.getContext());
            }

        });
    }

    /**
     * The context argument is used only to read the rule URL, while routing uses this fragment's
     * context cast to Activity.
     */
    private void openRulePage(Context context) {
        SchemeRouter.handleUrl((Activity) getContext(), context.getResources().getString(R.string.el_fan_club_rule_url));
        ELActionNodeReport.reportShow("粉丝团规则页", "");
    }

    /**
     * A null argument is ignored, so any earlier session is kept.
     */
    public void setSessionInfo(SessionInfo sessionInfo) {
        if (ValidateUtils.isNotNull(sessionInfo)) {
            this.sessionInfo = sessionInfo;
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        // Captured here so the reply callbacks and the join timer can reach the flag and resources
        // later.
        activity = (LiveBaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window can be styled before the
        // layout is inflated.
        configureDialogWindow();
        View view = inflater.inflate(R.layout.el_dialog_fragment_fan_club_viewer, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a delayed join follow-up from touching the activity or listener after
        // destruction.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if("用户资料卡".equals(source) && actionListener != null && pendingTabIndex != 0){
            actionListener.onCardClosed(pendingTabIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three requests start on every resume and may arrive in any order. The join-info
        // reply resets the page to joined or not joined.
        loadJoinInfo();
        loadRightsInfo();
        loadRankInfo();
    }
}
