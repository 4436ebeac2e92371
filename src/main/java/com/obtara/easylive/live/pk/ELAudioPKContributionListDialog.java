/*
 * Bottom sheet that lists PK contributors for one side of an audio PK. newInstance packs the
 * anchor ids, PK id and two flags into arguments. onCreateView sizes the window, starts the list
 * request and inflates the views. When the response arrives, bindList picks the header art and
 * button visibility from the flags, then either shows the empty layout or puts the first
 * contributor in the header block and hands the rest to the adapter. Clicks on the header avatar
 * and the action button go through onClick, which posts bus events.
 */
package com.obtara.easylive.live.pk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.ContributionGiftEvent;
import com.obtara.easylive.model.ELPKContributionItemInfo;
import com.obtara.easylive.model.ELPKContributionResult;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

/**
 * 连麦PK 主播/贡献列表
 */
public class ELAudioPKContributionListDialog extends ELBaseDialogFragment implements View.OnClickListener {
    /**
     * These five values are filled from the fragment arguments in loadData; without arguments they
     * keep the field defaults of 0 and false.
     */
    private int anchorId;
    private int targetAnchorId;
    private int pkId;
    /**
     * The defaults differ: if arguments exist but lack the key, this becomes true, but if there
     * are no arguments at all it stays false.
     */
    private boolean isHostRank;
    private boolean isAnchorForSelf;

    private ConstraintLayout emptyLayout;
    private ConstraintLayout contentLayout;
    private ImageView headerBackground;
    private ImageView profilePhoto;
    private TextView nicknameText;
    private ImageView userLevelIcon;
    private ImageView fanClubLevelIcon;
    private TextView pkValueText;
    private PullToRefreshView recyclerView;
    private TextView actionButton;

    /**
     * Set by bindTopItem and read by the avatar click to post the first-place user's id.
     */
    private ELPKContributionItemInfo topItem;
    private ELAudioPKContributionListAdapter adapter;

    /**
     * The keys must match those read in loadData.
     */
    public static ELAudioPKContributionListDialog newInstance(int anchorId, int targetAnchorId, int pkId, boolean isHostRank, boolean isAnchorForSelf) {
        Bundle args = new Bundle();
        args.putInt("anchorId", anchorId);
        args.putInt("targetAnchorId", targetAnchorId);
        args.putInt("pkId", pkId);
        args.putBoolean("isHostRank", isHostRank);
        args.putBoolean("isAnchorForSelf", isAnchorForSelf);
        ELAudioPKContributionListDialog fragment = new ELAudioPKContributionListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**************************************** LifeCycle ********************************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is already in place when the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists here because DialogFragment creates it before calling
        // onCreateView, so configureWindow can reach its window.
        configureWindow();
        // The request starts before inflation, but bindList in its callback writes to views
        // assigned by initViews, so it relies on the response arriving after initViews has run
        // below.
        loadData();
        View root = inflater.inflate(R.layout.el_pk_audio_contributation_list_dialog, container, false);
        initViews(root);
        return root;
    }

    /**************************************** Processor ********************************************/

    private void loadData() {
        if (getArguments() != null) {
            anchorId = getArguments().getInt("anchorId");
            targetAnchorId = getArguments().getInt("targetAnchorId");
            pkId = getArguments().getInt("pkId");
            isAnchorForSelf = getArguments().getBoolean("isAnchorForSelf", false);
            isHostRank = getArguments().getBoolean("isHostRank", true);
        }

        // The second argument selects whose list is fetched. For example, with anchorId 10,
        // targetAnchorId 20 and isHostRank false, the call is made with 10, 20 and pkId.
        ApiFactory.getInstance().getLiveRoomService()
                .fetchPkUserList(anchorId, isHostRank ? anchorId : targetAnchorId, pkId)
                .compose(ApiTransformers.bindToLifecycle(this))
                .subscribe(new ResponseObserver<ELPKContributionResult>() {
                    @Override
                    protected void onSuccess(ELPKContributionResult result) {
                        // A null result binds nothing, leaving both header layouts as inflated.
                        if (ValidateUtils.isNull(result)) {
                            return;
                        }
                        bindList(result.getList());
                    }
                });
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        View decorView = window.getDecorView();
        // Decor padding is cleared so the MATCH_PARENT width spans the window edge to edge.
        decorView.setPadding(0, 0, 0, 0);
        layoutParams.x = 0;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A fixed height of 352 dp, converted to pixels for the current screen density.
        layoutParams.height = DisplayUtil.dpToPx(352.0F);
        window.setAttributes(layoutParams);

        // A transparent window background means only the inflated layout's own background is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));

        getDialog().setCanceledOnTouchOutside(true);

        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    private void initViews(View root) {
        emptyLayout = root.findViewById(R.id.el_pk_list_header_empty_cl);
        contentLayout = root.findViewById(R.id.el_pk_list_header_not_empty_cl);
        headerBackground = root.findViewById(R.id.el_pk_contribution_list_dialog_header_bg);
        profilePhoto = root.findViewById(R.id.el_pk_contribution_list_dialog_iv_profile_photo);
        nicknameText = root.findViewById(R.id.el_pk_contribution_list_dialog_tv_nickname);
        userLevelIcon = root.findViewById(R.id.el_pk_contribution_list_dialog_iv_user_level);
        fanClubLevelIcon = root.findViewById(R.id.el_pk_contribution_list_dialog_iv_fan_club_level);
        pkValueText = root.findViewById(R.id.el_pk_contribution_list_dialog_tv_pk_value);
        recyclerView = root.findViewById(R.id.el_pk_contribution_list_dialog_rv_detail);
        actionButton = root.findViewById(R.id.el_pk_contribution_list_dialog_tv_button);

        actionButton.setOnClickListener(this);
        profilePhoto.setOnClickListener(this);

        // Swipe refresh is turned off, so the list is loaded only by the single request made in
        // loadData.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ELAudioPKContributionListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setSwipeEnable(false);
    }

    private void bindTopItem(ELPKContributionItemInfo item) {
        // A null item is ignored; the header keeps its current content and topItem keeps its
        // previous value.
        if (ValidateUtils.isNull(item)) {
            return;
        }

        topItem = item;
        ELImageManager.loadImageWithPlaceholderAndSuffix(profilePhoto.getContext(), profilePhoto, item.getHeadphoto(), R.drawable.el_default_header_small, "_100_100.jpg");
        nicknameText.setText(item.getNickname());
        pkValueText.setText(pkValueText.getContext().getString(R.string.el_pk_contribution_list_pk_value, item.getPkNum()));

        // Same 1 to 16 fan level rule as the adapter rows, but outside that range the badge view
        // is hidden rather than cleared.
        if (ValidateUtils.isNotNull(item.getFansInfo()) && item.getFansInfo().getFansLevel() >= 1 && item.getFansInfo().getFansLevel() <= 16) {
            fanClubLevelIcon.setImageBitmap(LevelIconHelper.createFanClubLevelBitmap(fanClubLevelIcon.getContext(), item.getFansInfo().getFansClubName(), item.getFansInfo().getFansLevel(), 16).getBitmap());
        } else {
            fanClubLevelIcon.setVisibility(View.GONE);
        }

        // The level icon needs level info; without it the icon view is hidden.
        if (ValidateUtils.isNotNull(item.getLevelinfo())) {
            userLevelIcon.setImageResource(LevelIconHelper.getUserLevelIcon(item.getLevelinfo().getUserlevel().getLevel()));
        } else {
            userLevelIcon.setVisibility(View.GONE);
        }
    }

    private void bindList(List<ELPKContributionItemInfo> items) {
        // The header art depends only on isHostRank.
        headerBackground.setImageResource(isHostRank ? R.drawable.el_pk_contributation_list_host_top_bg : R.drawable.el_pk_contributation_list_anchor_top_bg);
        // The action button shows only when isHostRank is true and isAnchorForSelf is false; the
        // empty-view choice below uses the same condition.
        actionButton.setVisibility(isHostRank && !isAnchorForSelf ? View.VISIBLE : View.GONE);
        if (ValidateUtils.isEmptyList(items) || items.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            recyclerView.setEmptyView(isHostRank && !isAnchorForSelf
                    ? R.layout.el_pk_contributation_empty_hostroom_viewer_layout
                    : R.layout.el_pk_contributation_empty_other_layout);
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // The first item fills the header, and subList passes the rest as a view of the same list.
        // For example, 4 items give a header for first place and 3 adapter rows ranked 2, 3 and 4;
        // a single item gives the adapter an empty list.
        bindTopItem(items.get(0));
        adapter.setItems(items.subList(1, items.size()));
    }

    /**************************************** Event Handler ****************************************/

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.el_pk_contribution_list_dialog_tv_button) {
            //贡献礼物
            RxBus.getDefault().post(new ContributionGiftEvent());
            // The event is posted before the sheet is closed.
            dismiss();
        } else if (viewId == R.id.el_pk_contribution_list_dialog_iv_profile_photo) {
            // Uses the first-place item stored by bindTopItem.
            RxBus.getDefault().post(new ElShowProfileSheetEvent(topItem.getUserid()));
        }
        // Tracking runs for every click, after whichever branch matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
