/*
 * Shows a bottom sheet for the fans club of the current live room. showFor must run first, because
 * it stores the SessionInfo that the click handlers and the dismiss handler read. It zips the
 * club-detail and club-name requests into one AnchorLiveClubFansInfo, and bindFansInfo uses it to
 * fill the nickname, member count, club name, anchor head, task list and overlapping member heads.
 * A click on the head row or the arrow fetches a rank list into an ELFanClubListView overlay. The
 * edit label opens a name dialog that writes back to the name text, and the help icon and the
 * overlay's question button both route to a rule URL. Dismissing closes the dialog and the
 * overlay, and can post one profile-sheet event.
 */
package com.obtara.easylive.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.AnchorFansClubMissionAdapter;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.AnchorLiveClubFansInfo;
import com.obtara.easylive.model.AnchorLiveClubFansModel;
import com.obtara.easylive.model.ClubFansHeadInfo;
import com.obtara.easylive.model.ELFanClubName;
import com.obtara.easylive.model.ELFanClubRankInfo;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * 主播-粉丝团操作界面
 */
public class AnchorFansClubPopupWindow extends PopupWindow {
    /**
     * Passed to the PatchProxy.proxy call at the top of each method below. A method returns early,
     * or returns result.result, when that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ELCommonHeadView headView;
    private ImageView helpIcon;
    private TextView nickText;
    private TextView memberNumText;
    private TextView nameText;
    private TextView editNameText;
    private FrameLayout headLayout;
    private RecyclerView missionList;

    /**
     * Null until showFor runs. bindFansInfo writes the club name into it, so the name text, the
     * edit dialog's save callback and the rank request all read the same session.
     */
    private SessionInfo sessionInfo;
    private AnchorFansClubMissionAdapter missionAdapter;
    /**
     * Package-private. showNameEditDialog creates it lazily and dismissDialogs sets it back to
     * null, so the first edit click after each dismissal builds a new dialog from the current
     * sessionInfo.
     */
    AnchorFansClubNameEditDialog nameEditDialog;
    private ELFanClubListView fanClubListView;
    /**
     * Holds the last non-null rank response, which is also handed to the overlay.
     */
    private ELFanClubRankInfo rankInfo;
    /**
     * Holds the last info that passed the null checks in onNext.
     */
    private AnchorLiveClubFansInfo fansInfo;
    private Context context;
    /**
     * One-shot request to post a profile-sheet event when the window is next dismissed.
     */
    private boolean showProfileOnDismiss = false;

    public AnchorFansClubPopupWindow(Context context, ELBaseFragment fragment) {
        super();
        this.context = context;
        // The root is inflated without a parent, so its layout params are ignored and the size
        // comes from setWidth and setHeight below.
        View view = LayoutInflater.from(context).inflate(R.layout.el_pop_anchor_fans_club_operate, null);
        // Must run before bindClickListeners, which attaches listeners to the views found here.
        initViews(view);
        bindClickListeners(view);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(DisplayUtils.dp2px(440.0F));
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.ActionSheetAnimation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15074, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                // Closes the name dialog and hides the rank overlay before any profile sheet is
                // requested, so neither stays behind the new sheet.
                dismissDialogs();
                if (showProfileOnDismiss) {
                    // Needs sessionInfo, so the flag should only be set after showFor has run. It
                    // holds for this opening only: the window is kept for later openings.
                    showProfileOnDismiss = false;
                    RxBus.getInstance().post(new ElShowProfileSheetEvent(sessionInfo.getAnchorid()));
                }
            }
        });
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15060, new Class[]{View.class}, Void.TYPE).isSupported){
            return;
        }
        headView = (ELCommonHeadView) view.findViewById(R.id.el_anchor_fansclub_head_chv);
        helpIcon = (ImageView) view.findViewById(R.id.el_anchor_fansclub_name_help_iv);
        nameText = (TextView) view.findViewById(R.id.el_anchor_fansclub_name_tv);
        nickText = (TextView) view.findViewById(R.id.el_anchor_fansclub_nick_tv);
        memberNumText = (TextView) view.findViewById(R.id.el_anchor_fansclub_num_tv);
        editNameText = (TextView) view.findViewById(R.id.el_anchor_fansclub_name_edit_tv);
        headLayout = (FrameLayout) view.findViewById(R.id.el_anchor_fansclub_head_ll);
        missionList = (RecyclerView) view.findViewById(R.id.el_anchor_fansclub_mission_rv);
        fanClubListView = view.findViewById(R.id.el_fan_club_list_view);
        // Clears whatever padding the layout gives the overlay, so it fills the sheet edge to
        // edge.
        fanClubListView.setPadding(0, 0, 0, 0);
        missionAdapter = new AnchorFansClubMissionAdapter();
        missionList.setLayoutManager(new LinearLayoutManager(context));
        missionList.setAdapter(missionAdapter);
    }

    /**
     * Fills the sheet from the zipped club and name responses. onNext passes only an info whose
     * model and name object are present; the model's fans info is read without a null check.
     */
    private void bindFansInfo(AnchorLiveClubFansInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 15063, new Class[]{AnchorLiveClubFansInfo.class}, Void.TYPE).isSupported){
            return;
        }
        fansInfo = info;
        AnchorLiveClubFansModel fansModel = this.fansInfo.getFansModel();
        ELFanClubName name = this.fansInfo.getName();
        // Copies the server's club name into the session, so the name text here and the edit
        // dialog start from the same value.
        sessionInfo.setmFansNick(name.getName());
        bindMemberCount(fansModel, R.string.el_anchor_fansclub_member_num_tv);
        nameText.setText(sessionInfo.getmFansNick());
        headView.setHeadPhotoWithBorder(sessionInfo.getAnchorinfo().headPhoto, sessionInfo.getAnchorinfo().getHeadphotoborder(), "_200_200.jpg");
        missionAdapter.setMissions(fansModel.getTaskList());
        // The member heads come from the nested fans info of the model; a null list there would
        // fail in renderFanHeads.
        renderFanHeads(fansModel.getFansInfo().getMembersList());
    }

    /**
     * memberNumRes is used as a format string that takes the member count as its single argument.
     */
    private void bindMemberCount(AnchorLiveClubFansModel model, int memberNumRes){
        if (PatchProxy.proxy(new Object[]{model, new Integer(memberNumRes)}, this, changeQuickRedirect, false, 15066, new Class[]{AnchorLiveClubFansModel.class, Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        nickText.setText(String.format(ResourceHelper.getString(R.string.el_anchor_fansclub_member_nick_tv), sessionInfo.getAnchorinfo().nickName));
        // A count of 0 or below hides the label instead of showing "0"; for example, 12 members
        // shows the formatted text with 12.
        if (model.getFansInfo().getMembersNum() > 0) {
            memberNumText.setVisibility(View.VISIBLE);
            memberNumText.setText(String.format(ResourceHelper.getString(memberNumRes), model.getFansInfo().getMembersNum()));
        } else {
            memberNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Each handler calls trackViewOnClick on both the early-return path and the normal path, so
     * the tracking helper records every click.
     */
    private void bindClickListeners(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15061, new Class[]{View.class}, Void.TYPE).isSupported){
            return;
        }
        editNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15077, new Class[]{View.class}, Void.TYPE).isSupported){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Rapid repeated taps are dropped, so the dialog is not shown twice.
                if (!DeviceInfoUtils.isRapidClick()){
                    showNameEditDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15078, new Class[]{View.class}, Void.TYPE).isSupported){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                openRuleUrl();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The head row and the arrow icon next to it both load the rank list.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15079, new Class[]{View.class}, Void.TYPE).isSupported){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                loadFanClubRank();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        view.findViewById(R.id.el_anchor_fansclub_arrow_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15080, new Class[]{View.class}, Void.TYPE).isSupported){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                loadFanClubRank();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        fanClubListView.setOnClickListener(new ELFanClubListView.ListClickListener() {
            @Override
            public void onReturnClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15081, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                // Hides only the overlay; the sheet underneath stays open.
                fanClubListView.setVisibility(View.GONE);
            }

            @Override
            public void onQuestionClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15082, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                openRuleUrl();
            }
        });
    }

    private void showNameEditDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15065, new Class[0], Void.TYPE).isSupported){
            return;
        }

        ELActionNodeReport.reportClick("查看粉丝团页", "编辑粉丝团名称");
        // The dialog is reused while it exists, and the save listener is attached once when it is
        // created.
        if (nameEditDialog == null) {
            nameEditDialog = AnchorFansClubNameEditDialog.newInstance(sessionInfo);
            nameEditDialog.setSaveListener(new AnchorFansClubNameEditDialog.FansNickSaveListener() {
                @Override
                public void onSaved() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15088, new Class[0], Void.TYPE).isSupported){
                        return;
                    }
                    // Reads the nick back from sessionInfo, the shared object the dialog was
                    // created with.
                    nameText.setText(sessionInfo.getmFansNick());
                }
            });
        }
        // The context must be a LiveBaseActivity, because its fragment manager hosts the dialog;
        // any other context throws ClassCastException.
        nameEditDialog.show(((LiveBaseActivity) context).getSupportFragmentManager(), "AnchorFansClubNameEditDialog");
    }

    private void openRuleUrl(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15067, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // The context is cast to Activity for routing, so the window must be built with an
        // Activity.
        SchemeRouter.route((Activity) context, ResourceHelper.getString(R.string.el_fan_club_rule_url));
    }

    private void loadFanClubRank() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15068, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Requests the rank list for the viewer and the current anchor. The request is bound to
        // the activity's lifecycle, and setShowErrorToast(true) makes failures show a toast.
        ApiManager.getInstance().getHistoryApi().fans_list(CurrentUser.getUserInfo().getUserId(), this.sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindActivity((LiveBaseActivity) context))
                .subscribe(new ResponseObserver<ELFanClubRankInfo>() {
                    @Override
                    public void onSuccess(ELFanClubRankInfo data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15076, new Class[]{Object.class}, Void.TYPE).isSupported){
                            return;
                        }
                        handleRankInfo(data);
                    }

                    public void handleRankInfo(ELFanClubRankInfo data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15075, new Class[]{ELFanClubRankInfo.class}, Void.TYPE).isSupported){
                            return;
                        }
                        // A null body leaves the overlay hidden and the previous rankInfo
                        // unchanged.
                        if (EmptyUtils.isNull(data)) {
                            return;
                        }
                        rankInfo = data;
                        fanClubListView.setData(sessionInfo, rankInfo);
                        fanClubListView.setVisibility(View.VISIBLE);
                    }
                }.setShowErrorToast(true));
    }

    /**
     * Public so the host can close the child views; onDismiss also calls it. Setting the dialog to
     * null forces a new one on the next edit.
     */
    public void dismissDialogs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15069, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (null != this.nameEditDialog) {
            this.nameEditDialog.dismissAllowingStateLoss();
            this.nameEditDialog = null;
        }
        if (null != this.fanClubListView) {
            this.fanClubListView.setVisibility(View.GONE);
        }
    }

    /**
     * Draws up to headsList.size() round 20dp heads, each offset 14dp from the next, so neighbours
     * overlap by 6dp. Each head is an image with a white ring drawable layered on top. Existing
     * head views are removed first, so repeated binds do not stack.
     */
    public void renderFanHeads(List<ClubFansHeadInfo> headsList) {
        if (PatchProxy.proxy(new Object[]{headsList}, this, changeQuickRedirect, false, 15064, new Class[]{List.class}, Void.TYPE).isSupported){
            return;
        }
        headLayout.removeAllViews();
        // The cast requires headLayout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        // Sizes the row to fit the heads exactly: with 3 heads the width is 2×14dp + 20dp = 48dp.
        // An empty list gives width 0.
        layoutParams.width = headsList.size() > 0 ? (headsList.size() - 1) * DisplayUtils.dp2px(14) + DisplayUtils.dp2px(20) : 0;
        headLayout.setLayoutParams(layoutParams);
        // Iterating from last to first adds the first head last, so it is drawn on top and sits
        // leftmost.
        for (int i = headsList.size() - 1; i >= 0; i--) {
            FrameLayout frameLayout = new FrameLayout(this.context);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(20), DisplayUtils.dp2px(20));
            frameParams.gravity = Gravity.RIGHT;
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ImageView head = new ImageView(this.context);
            ELImageManager.loadImageWithPlaceholderAndSuffix(this.context, head, headsList.get(i).getImg(), R.drawable.el_default_header_small, "_100_100.jpg");
            frameLayout.addView(head, headParams);
            LinearLayout.LayoutParams ringParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ImageView frame = new ImageView(this.context);
            frame.setBackgroundResource(R.drawable.el_corner_solid_white_1);
            frameLayout.addView(frame, ringParams);
            // For 3 heads, index 2 gets margin 0 (right edge), index 1 gets 14dp and index 0 gets
            // 28dp.
            frameParams.rightMargin = (headsList.size() - 1 - i) * DisplayUtils.dp2px(14f);
            headLayout.addView(frameLayout, frameParams);
        }
    }

    /**
     * Stores the session, shows the edit label only when the anchor is the current user, then
     * loads and binds the club data. The fragment scopes the requests' lifecycle.
     */
    public void showFor(SessionInfo sessionInfo, ELBaseFragment fragment) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, fragment}, this, changeQuickRedirect, false, 15062, new Class[]{SessionInfo.class, ELBaseFragment.class}, Void.TYPE).isSupported){
            return;
        }

        ELActionNodeReport.reportShow("查看粉丝团页","");
        this.sessionInfo = sessionInfo;
        if (CurrentUser.isSelfUserId(sessionInfo.getAnchorinfo().getUserId())) {
            editNameText.setVisibility(View.VISIBLE);
        } else {
            editNameText.setVisibility(View.GONE);
        }

        Observable<NewResponse<AnchorLiveClubFansModel>> club = ApiManager.getInstance().getHistoryApi().anchor_fans_detail(this.sessionInfo.getAnchorid());
        Observable<NewResponse<ELFanClubName>> name = ApiManager.getInstance().getHistoryApi().fans_club_get_name(this.sessionInfo.getAnchorid());

        // zip emits once both requests have produced a response. If either request fails, the pair
        // goes to onError and nothing is bound.
        Observable.zip(club, name, new BiFunction<NewResponse<AnchorLiveClubFansModel>, NewResponse<ELFanClubName>, AnchorLiveClubFansInfo>() {
            @NonNull
            @Override
            public AnchorLiveClubFansInfo apply(@NonNull NewResponse<AnchorLiveClubFansModel> clubResponse, @NonNull NewResponse<ELFanClubName> nameResponse) throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{clubResponse, nameResponse}, this, changeQuickRedirect, false, 15086, new Class[]{NewResponse.class, NewResponse.class}, AnchorLiveClubFansInfo.class);
                if (result.isSupported) {
                    return (AnchorLiveClubFansInfo) result.result;
                }

                AnchorLiveClubFansInfo info = new AnchorLiveClubFansInfo();
                // Response data may be null; onNext then leaves the sheet as it was.
                info.setFansModel(clubResponse.data);
                info.setName(nameResponse.data);
                return info;
            }
        }).compose(LifecycleTransformers.bindFragment(fragment))
                .subscribe(new Observer<AnchorLiveClubFansInfo>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull AnchorLiveClubFansInfo info) {
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 15083, new Class[]{AnchorLiveClubFansInfo.class}, Void.TYPE).isSupported){
                            return;
                        }
                        // All three checks must pass; otherwise the sheet keeps whatever was bound
                        // before.
                        if (EmptyUtils.isNotNull(info) && EmptyUtils.isNotNull(info.getFansModel()) && EmptyUtils.isNotNull(info.getName())) {
                            bindFansInfo(info);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 15084, new Class[]{Throwable.class}, Void.TYPE).isSupported){
                            return;
                        }
                        throwable.printStackTrace();
                        // Any failure of either request, or of the zip function, ends in one
                        // generic network toast.
                        ToastUtils.showLongResource(R.string.error_network_simple);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * @param showProfileOnDismiss 关闭后是否显示用户资料小页
     */
    public void setShowProfileOnDismiss(boolean showProfileOnDismiss) {
        this.showProfileOnDismiss = showProfileOnDismiss;
    }
}
