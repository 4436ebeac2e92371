/*
 * Shows a bottom sheet where the anchor sees pending lianmai applicants and switches the feature
 * on or off for the session. The constructor stores the activity, session and request listener,
 * builds the list and switch in initViews, then sizes the window in initDialog; the list is
 * fetched only when the session already supports mixing. A switch tap dismisses the sheet and then
 * either asks for confirmation before calling the disable service, or checks live state before
 * calling the enable service. Each success rewrites the switch label and the adapter, so a later
 * show reflects the new state.
 */
package com.obtara.easylive.live.publisher.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.AnchorLianMaiListAdapter;
import com.obtara.easylive.live.listener.UserRequestListener;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

public class AnchorLianmaiApplicantsDialog extends Dialog {

    /**
     * Filled by loadApplicants, emptied with null after a successful disable, and given callback
     * so each row's actions go to the dialog's creator.
     */
    private AnchorLianMaiListAdapter applicantsAdapter;
    private LiveBaseActivity activity;
    private SessionInfo sessionInfo;
    /**
     * Passed straight into the adapter; this class never calls it itself.
     */
    private final UserRequestListener callback;
    /**
     * Kept as a field because the enable and disable success handlers rewrite its label after the
     * sheet has already been dismissed.
     */
    private TextView switchButton;

    public AnchorLianmaiApplicantsDialog(LiveBaseActivity activity, SessionInfo sessionInfo, UserRequestListener listener) {
        super(activity, R.style.ElTransparentBottomDialog);
        this.activity = activity;
        this.sessionInfo = sessionInfo;
        this.callback = listener;
        // initViews reads activity, sessionInfo and callback, so the three assignments above have
        // to run before it.
        initViews();
        initDialog();
    }

    private void initDialog() {
        // Pins the sheet to the bottom edge at full screen width.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = 0;
        wl.width = ScreenUtils.getScreenWidth();
        wl.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true);
        // Turns a cancel, from an outside touch or back press, into a plain dismiss.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismiss();
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.el_anchor_lianmai_applicants_list);
        PullToRefreshView refreshView = ((PullToRefreshView) findViewById(R.id.admin_live_list_listview));
        refreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Swipe-to-refresh is off, so the list changes only through loadApplicants and the switch
        // handlers.
        refreshView.setSwipeEnable(false);
        RecyclerView recyclerView = refreshView.getRecyclerView();

        RecyclerView.ItemDecoration defaultDivider = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(activity.getResources().getColor(R.color.el_divider_all_color)).sizeResId(R.dimen.divider_all_height).build();
        recyclerView.addItemDecoration(defaultDivider);

        applicantsAdapter = new AnchorLianMaiListAdapter(activity, callback);
        refreshView.setAdapter(applicantsAdapter);

        // Chooses between two empty layouts by the mix flag, so an empty list with the feature on
        // looks different from one with it off.
        refreshView.setEmptyView(sessionInfo.isSupportMix() ? R.layout.el_anchor_lianmai_applicants_empty : R.layout.el_anchor_lianmai_applicants_close_empty);

        switchButton = findViewById(R.id.el_anchor_video_room_lianmai_swtich);
        switchButton.setText(sessionInfo.isSupportMix() ? "关闭连麦" : "开启连麦");

        // Without mixing support nothing is fetched; the list stays empty until openLianmai
        // succeeds and loads it.
        if (sessionInfo.isSupportMix()) {
            loadApplicants();
        }

        switchButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before either branch runs, and the branch is chosen from
                // the session's mix flag at the moment of the tap.
                AnchorLianmaiApplicantsDialog.this.dismiss();
                if (sessionInfo.isSupportMix()) {
                    confirmCloseLianmai();
                } else {
                    openLianmai();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadApplicants() {
        // A missing session returns without a request and leaves the adapter untouched.
        if (null == sessionInfo) {
            return;
        }

        // Requests the list for this session and anchor on the IO scheduler and delivers the
        // result on the main thread; no failure override is given here.
        ApiFactory.getInstance().getExtraApi()
                .fetchMultiLiveList(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ResultObserver<MCUserListResult>() {
                    @Override
                    public void onSuccess(final MCUserListResult result) {
                        // A null result or an empty list returns early, so the adapter keeps the
                        // rows it already had instead of being cleared.
                        if (ValidateUtils.isNull(result) || ValidateUtils.isEmptyList(result.list)) {
                            return;
                        }

                        // The adapter update is posted through the activity so it runs on the UI
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                applicantsAdapter.setApplicants(result.list);
                            }
                        });
                    }
                });
    }

    private void openLianmai() {
        // When the live state check fails, the anchor gets a toast and no request is sent.
        if (!LiveStateChecker.isLiveStateValid()) {
            ToastUtils.showLongResource(R.string.el_audio_anchor_lianmai_open_error);
            return;
        }
        // The enable request is composed with bindLoading on the activity; only the success path
        // is handled: toast, label flipped to the close text, list fetched, and a click reported
        // with type 1.
        ApiFactory.getInstance().getMultiLiveToggleService().enableMultiLive(sessionInfo.getSessionid(), sessionInfo.getLivetype())
                .compose(ApiTransformers.bindLoading(activity))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        ToastUtils.showShortMessage("打开连麦");
                        switchButton.setText("关闭连麦");
                        // Needed because a sheet built without mixing support never loaded the
                        // list.
                        loadApplicants();
                        ELActionNodeReport.reportClick("直播房间页_连麦申请", "连麦",MapUtils.singletonMap("type", 1));
                    }
                });
    }

    /**
     * Reports the click with type 2 as soon as confirmation is requested, before the anchor
     * chooses; only the confirm button sends the disable request.
     */
    public void confirmCloseLianmai() {
        ELActionNodeReport.reportClick("直播房间页_连麦申请", "连麦",MapUtils.singletonMap("type", 2));
        DialogHelper.showConfirmDialogCancelable(
                activity,
                "关闭后将断开当前所有连麦，并且关闭连麦申请入口",
                "确定要关闭连麦功能吗？",
                "确定",
                "取消",
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On success the label returns to the open text and the adapter is given
                        // null to drop every applicant row.
                        ApiFactory.getInstance().getMultiLiveToggleService()
                                .disableMultiLive(sessionInfo.getSessionid(), sessionInfo.getLivetype())
                                .compose(ApiTransformers.bindLoading(activity))
                                .subscribe(new ResponseObserver<Object>() {
                                    @Override
                                    protected void onSuccess(Object result) {
                                        ToastUtils.showShortMessage("关闭连麦");
                                        switchButton.setText("开启连麦");
                                        applicantsAdapter.setApplicants(null);
                                    }
                                });
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resolves to this sheet's dismiss, since DialogInterface.OnClickListener
                        // declares none; cancelling leaves the feature enabled.
                        dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, false
        );
    }
}
