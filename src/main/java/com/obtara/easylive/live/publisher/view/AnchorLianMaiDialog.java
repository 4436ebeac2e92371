/*
 * Shows a bottom sheet where the anchor of a live session sees the list of co-host (lianmai)
 * applicants and switches co-hosting on or off for that session. The constructor stores the
 * activity, session and applicant listener, and then builds the views and sizes the window. The
 * views read SessionInfo.isSupportMix() to pick the switch label and the empty view, and to decide
 * whether to fetch applicants. Tapping the switch dismisses the sheet and calls either openLianMai
 * or closeLianMai. Those methods call the comment API and, on success, update the label and the
 * applicant list through the shared switchText and listAdapter fields.
 */
package com.obtara.easylive.live.publisher.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.AnchorLianMaiListAdapter;
import com.obtara.easylive.live.listener.UserRequestListener;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ToastUtils;

public class AnchorLianMaiDialog extends Dialog {
    /**
     * Each method and listener checks this redirect through PatchProxy first and returns without
     * running its body when the proxy reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = AnchorLianMaiDialog.class.getSimpleName();
    private LiveBaseActivity activity;
    private SessionInfo sessionInfo;
    /**
     * Created in initViews and shared by the load, open and close paths, so every result lands in
     * the same list.
     */
    private AnchorLianMaiListAdapter listAdapter;
    /**
     * The open and close callbacks rewrite this label after their requests succeed, so it stays in
     * step with the last successful switch.
     */
    private TextView switchText;
    /**
     * Handed to the list adapter, which passes applicant actions back to the caller.
     */
    private final UserRequestListener applicantModel;

    public AnchorLianMaiDialog(LiveBaseActivity activity, SessionInfo sessionInfo, UserRequestListener applicantModel) {
        super(activity, R.style.ElTransparentBottomDialog);
        this.activity = activity;
        this.sessionInfo = sessionInfo;
        this.applicantModel = applicantModel;
        // initViews runs only after all three fields are assigned, because it builds the adapter
        // from activity and applicantModel and reads sessionInfo.
        initViews();
        setupWindow();
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stretches the window to the full screen width and pins it to the bottom, and
        // onWindowAttributesChanged applies the edited params to the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
        // A tap outside cancels the sheet, and this listener turns that cancel into a dismiss.
        setOnCancelListener(new OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 12438, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView(R.layout.el_anchor_lianmai_applicants_list);
        // Pull-to-swipe is turned off, so the only way to fill the list is a loadApplicants call.
        PullToRefreshView applicantsRecyclerView = findViewById(R.id.admin_live_list_listview);
        applicantsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        applicantsRecyclerView.setSwipeEnable(false);
        applicantsRecyclerView.getRecyclerView().addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .color(activity.getResources().getColor(R.color.el_divider_all_color))
                        .sizeResId(R.dimen.divider_all_height)
                        .build()
        );
        listAdapter = new AnchorLianMaiListAdapter(activity, applicantModel);
        applicantsRecyclerView.setAdapter(listAdapter);
        // While co-hosting is on, the empty view is the "no applicants" layout. Otherwise it is
        // the layout that says co-hosting is closed.
        applicantsRecyclerView.setEmptyView(sessionInfo.isSupportMix() ? R.layout.el_anchor_lianmai_applicants_empty : R.layout.el_anchor_lianmai_applicants_close_empty);
        switchText = findViewById(R.id.el_anchor_video_room_lianmai_swtich);
        switchText.setText(sessionInfo.isSupportMix() ? "关闭连麦" : "开启连麦");
        // Applicants are fetched only while co-hosting is on. openLianMai fetches them later,
        // after it enables co-hosting.
        if (sessionInfo.isSupportMix()) {
            loadApplicants();
        }
        switchText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12433, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The sheet is dismissed before the request starts, so its result updates views
                // that are no longer on screen until the sheet is shown again.
                dismiss();
                // Branches on the session flag rather than on the label text. The label was set
                // from the same flag when the sheet was built.
                if (sessionInfo.isSupportMix()) {
                    closeLianMai();
                } else {
                    openLianMai();
                }
                // Click tracking runs on both the patched path and the normal path, so every tap
                // is recorded.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 加载申请列表
     */
    private void loadApplicants() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a session there are no ids to query, so the list keeps whatever it showed
        // before.
        if (sessionInfo == null) {
            return;
        }

        // The request runs on the IO scheduler and its result is delivered on the main thread.
        ApiManager.getInstance().getMessageApi()
                .getMultiLiveList(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .subscribeOn(IoScheduler.getIoScheduler())
                .observeOn(MainThreadScheduler.getMainThreadScheduler())
                .subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void handleResult(final MCUserListResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 12430, new Class[]{MCUserListResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null result or an empty list returns early without touching the
                        // adapter. An earlier non-empty list therefore stays on screen instead of
                        // being cleared.
                        if (EmptyUtils.isNull(result) || EmptyUtils.isListEmpty(result.list)) {
                            return;
                        }

                        // Posts the adapter update to the activity's UI thread, because the
                        // adapter must only be changed there.
                        activity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12432, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                listAdapter.setApplicants(result.list);
                            }
                        });

                    }

                    @Override
                    public void onSuccess(Object response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12431, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The response is cast to MCUserListResult, so any other response type
                        // would throw ClassCastException here.
                        handleResult((MCUserListResult) response);
                    }
                });
    }

    private void openLianMai() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12425, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // bindActivity ties the request to the activity, so a result that arrives after the
        // activity is gone is not delivered through this observer.
        ApiManager.getInstance().getCommentApi()
                .enableMultiLive(sessionInfo.getSessionid(), sessionInfo.getLivetype())
                .compose(ApiTransformers.bindActivity(activity))
                .subscribe(new ResponseObserver<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 12434, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ToastUtils.showShort("打开连麦");
                        // On success the label flips to the close text and the applicants are
                        // fetched at once. The click is reported with type 1 to mark an open.
                        switchText.setText("关闭连麦");
                        loadApplicants();
                        ELActionNodeReport.reportClick("直播房间页_连麦申请", "连麦", MapUtils.singletonMap("type", 1));
                    }
                });
    }

    /**
     * 关闭连麦
     */
    public void closeLianMai() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The close click is reported with type 2 before the confirmation appears, so it is
        // recorded even if the anchor then cancels.
        ELActionNodeReport.reportClick("直播房间页_连麦申请", "连麦", MapUtils.singletonMap("type", 2));
        DialogHelper.showConfirmDialogCancelable(activity,
                "关闭后将断开当前所有连麦，并且关闭连麦申请入口",
                "确定要关闭连麦功能吗？",
                "确定",
                "取消",
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12435, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                        // Only a confirmed close disables co-hosting on the server. Nothing
                        // changes locally until the request succeeds.
                        ApiManager.getInstance().getCommentApi()
                                .disableMultiLive(sessionInfo.getSessionid(), sessionInfo.getLivetype())
                                .compose(ApiTransformers.bindActivity(activity))
                                .subscribe(new ResponseObserver<Object>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onSuccess(Object
                                                          result) {
                                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 12436, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        ToastUtils.showShort("关闭连麦");
                                        switchText.setText("开启连麦");
                                        // Passing null to the adapter clears the applicant list
                                        // after co-hosting is disabled.
                                        listAdapter.setApplicants(null);
                                    }
                                });
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 12437, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                        // Inside this listener dismiss() resolves to the enclosing
                        // AnchorLianMaiDialog, not to the confirmation dialog.
                        dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                false);
    }
}
