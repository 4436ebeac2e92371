/*
 * Shows a bottom-sheet ranking dialog for the anchor in the supplied session: each entry pairs an
 * anchor with a contributor, with a highlighted top pair, a scrolling list of the rest and a
 * bottom row for the current user. Each onResume calls loadHeadlines, which fetches the rank data
 * and stores it in shared fields. When the response flags a top entry, that entry is split off the
 * list. updateViews then fills the top section and bottom row, startCountdown restarts the timer,
 * and the adapter redraws the list from the same fields. setSessionInfo has to be called before
 * the fragment resumes, otherwise nothing is fetched.
 */
package com.obtara.easylive.live.contendheadline;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.util.RelationshipRankIcons;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.model.ContendHeadlineInfo;
import com.obtara.easylive.model.ContendHeadlineListInfo;
import com.obtara.easylive.model.ContendHeadlineUserInfo;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Dialog fragment that also acts as the click listener for the rule text, both top avatars and the
 * bottom avatar; onClick tells them apart by view id.
 */
public class ContendHeadlineDialogFragment extends ELBaseDialogFragment implements View.OnClickListener {
    private SessionInfo sessionInfo;
    /**
     * True only when the response's chief flag equals 1; it decides whether chiefInfo is read and
     * whether list ranks start at 2 or 1.
     */
    private boolean isChief;
    private ContendHeadlineUserInfo selfInfo;//底部自己的信息
    /**
     * Assigned only when isChief is true; when a later load has no top entry, the old value stays
     * but is not read, because updateViews removes the top avatar click listeners.
     */
    private ContendHeadlineListInfo chiefInfo;//榜首信息
    /**
     * Replaced wholesale on every successful load, and read by the adapter and the list click
     * listeners.
     */
    private ArrayList<ContendHeadlineListInfo> headlineList;//收集数据（可能包含首榜单亦可能不包含，需要根据是否有首榜进行刪除处理）

    private TextView countdownTv;
    private ImageView emptyAnchorIv;
    private ELCommonHeadView anchorAvatarView;
    private ImageView anchorLiveTabIv;
    private TextView anchorNicknameTv;
    private TextView anchorValueTv;
    private ImageView viewerEmptyIv;
    private ELCommonHeadView viewerAvatarView;
    private ImageView wealthyTabIv;
    private TextView viewerNicknameTv;
    private TextView viewerValueTv;
    private HeadlineAdapter headlineAdapter;

    private TextView bottomRankTv;
    private ImageView bottomRankIv;
    private ELCommonHeadView bottomAvatarView;
    private TextView bottomNicknameTv;
    private TextView bottomDescTv;

    /**
     * At most one timer runs: it is cancelled before each restart and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Does nothing until setSessionInfo has supplied a non-null session; the request is keyed by
     * the session's anchor id and composed with bindFragment(this).
     */
    private void loadHeadlines() {
        if (ValidateUtils.isNotNull(sessionInfo)) {
            ApiFactory.getInstance().getLiveRoomService().fetchToutiaoRank(sessionInfo.getAnchorid())
                    .compose(ApiTransformers.bindFragment(this)).subscribe(new ResponseObserver<ContendHeadlineInfo>() {
                @Override
                protected void onSuccess(ContendHeadlineInfo contendHeadlineInfo) {
                    if (ValidateUtils.isNotNull(contendHeadlineInfo)) {
                        // List, self row and flag are all taken from the same response, so the
                        // adapter and updateViews always see one consistent snapshot.
                        headlineList = contendHeadlineInfo.getList();
                        selfInfo = contendHeadlineInfo.getSelf();
                        isChief = contendHeadlineInfo.getIsChief() == 1;

                        // Removing index 0 leaves only ranks 2 and up in the list; for example,
                        // five entries with the flag set become chiefInfo plus four rows, which
                        // the adapter ranks 2 to 5.
                        if (isChief) {//如果存在榜首信息，将榜首从列表中移出
                            chiefInfo = headlineList.get(0);
                            headlineList.remove(0);
                        }

                        // chiefInfo and selfInfo must be assigned before updateViews reads them,
                        // and the list must be replaced before notifyDataSetChanged asks the
                        // adapter to rebind.
                        updateViews();
                        startCountdown();
                        headlineAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Pins the dialog window to the bottom edge at full width and 75% of the screen height; for
     * example, a 2000 px tall screen gives a 1500 px sheet. It returns early if the dialog has no
     * window.
     */
    private void configureWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.x = 0;
        attr.gravity = Gravity.BOTTOM;
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = ScreenUtils.getScreenHeight() * 75 / 100;
        window.setAttributes(attr);
        // Transparent background, outside-touch cancel and the sheet animation are applied through
        // the same dialog window.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    /**
     * Arguments stay empty; the session is not carried in the bundle but passed separately through
     * setSessionInfo.
     */
    public static ContendHeadlineDialogFragment newInstance() {
        Bundle args = new Bundle();
        ContendHeadlineDialogFragment fragment = new ContendHeadlineDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts down to the next wall-clock minute that is a multiple of five. For example, at
     * 12:07:20, minute % 5 is 2, so minute = 2 and second = 40, giving 160000 ms, which ends at
     * 12:10:00. At exactly 12:05:00 it gives 4 minutes plus 60 seconds, a full 5:00.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //计算剩余秒数
        int minute = 4 - (Calendar.getInstance().get(Calendar.MINUTE) % 5);
        int second = 60 - Calendar.getInstance().get(Calendar.SECOND);
        int leftTimeMillis = 1000 * second + minute * 60 * 1000;
        // Ticks once per second; the value passed to onTick is the milliseconds still remaining.
        countDownTimer = new CountDownTimer(leftTimeMillis, 1000) {
            @Override
            public void onTick(long l) {
                // The remaining time is at most 300000 ms, so minutes are 0 to 5 and a single "0"
                // prefix always yields two digits, such as "02"; seconds are padded only when they
                // have one digit.
                long minute = l / 1000 / 60;
                long second = l / 1000 % 60;
                String minuteStr = "0" + minute;
                String secondStr = String.valueOf(second);
                if (secondStr.length() <= 1) {
                    secondStr = "0" + secondStr;
                }
                // Ticks can still arrive after the fragment detaches, and getContext() is only
                // reached while a context is attached.
                if (getContext() != null) {
                    // The formatted resource string is parsed as HTML, so markup in that resource
                    // shapes the countdown text.
                    countdownTv.setText(Html.fromHtml(getContext().getResources()
                            .getString(R.string.el_contend_headline_countdown, minuteStr, secondStr)));
                }
            }

            // The timer does not restart itself when it ends; a new countdown begins only when the
            // next load succeeds.
            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Fills the top section from chiefInfo and the bottom row from selfInfo; it runs only after a
     * successful load.
     */
    private void updateViews() {
        // With a top entry, both avatars are shown and made clickable; without one, the empty
        // images and placeholder texts are shown and the click listeners are cleared, so onClick
        // never reaches the chief branches.
        if (isChief) {
            //主播榜首
            emptyAnchorIv.setVisibility(View.GONE);
            anchorAvatarView.setVisibility(View.VISIBLE);
            anchorAvatarView.setHeadPhotoWithBorder(chiefInfo.getAnchor().getHeadPhoto(),
                    chiefInfo.getAnchor().getHeadphotoborder(), "_100_100.jpg");
            anchorAvatarView.setOnClickListener(this);
            // The live tab mark appears only when the anchor has a URL, which is the same test
            // onClick uses to decide between routing and showing a profile.
            if (ValidateUtils.isNotNull(chiefInfo.getAnchor().getUrl())) {
                anchorLiveTabIv.setVisibility(View.VISIBLE);
            } else {
                anchorLiveTabIv.setVisibility(View.GONE);
            }
            anchorNicknameTv.setText(chiefInfo.getAnchor().getNickName());
            // The score is turned into a string and passed through StringUtils.formatWanIfLarge
            // before it is placed in the resource template.
            anchorValueTv.setText(getContext().getResources().getString(R.string.el_contend_headline_anchor_value,
                    StringUtils.formatWanIfLarge(String.valueOf(chiefInfo.getAnchor().getScore()))));
            anchorValueTv.setVisibility(View.VISIBLE);


            //用户榜首
            viewerEmptyIv.setVisibility(View.GONE);
            viewerAvatarView.setVisibility(View.VISIBLE);
            viewerAvatarView.setHeadPhotoWithBorder(chiefInfo.getContributor().getHeadPhoto(),
                    chiefInfo.getContributor().getHeadphotoborder(), "_100_100.jpg");
            viewerAvatarView.setOnClickListener(this);
            wealthyTabIv.setVisibility(View.VISIBLE);
            viewerNicknameTv.setText(chiefInfo.getContributor().getNickName());
            viewerValueTv.setText(getContext().getResources().getString(R.string.el_contend_headline_viewer_value,
                    StringUtils.formatWanIfLarge(String.valueOf(chiefInfo.getContributor().getScore()))));
            viewerValueTv.setVisibility(View.VISIBLE);
        } else {
            //主播榜首
            emptyAnchorIv.setVisibility(View.VISIBLE);
            anchorAvatarView.setVisibility(View.GONE);
            anchorAvatarView.setOnClickListener(null);
            anchorLiveTabIv.setVisibility(View.GONE);
            anchorNicknameTv.setText(getContext().getResources().getString(R.string.el_contend_headline_anchor_empty));
            anchorValueTv.setVisibility(View.GONE);

            //用户榜首
            viewerEmptyIv.setVisibility(View.VISIBLE);
            viewerAvatarView.setVisibility(View.GONE);
            viewerAvatarView.setOnClickListener(null);
            wealthyTabIv.setVisibility(View.GONE);
            viewerNicknameTv.setText(getContext().getResources().getString(R.string.el_contend_headline_viewer_empty));
            viewerValueTv.setVisibility(View.GONE);
        }

        // Ranks are split into three bands: a negative rank shows a dash, a rank up to 3
        // (including 0) shows the rank icon, and a larger rank is shown as a number.
        int rank = selfInfo.getRank();
        if (rank < 0) {
            bottomRankIv.setVisibility(View.GONE);
            bottomRankTv.setVisibility(View.VISIBLE);
            bottomRankTv.setText("—");
        } else if (rank <= 3) {
            bottomRankIv.setVisibility(View.VISIBLE);
            bottomRankIv.setImageResource(RelationshipRankIcons.getRelationshipRankIcon(rank));
            bottomRankTv.setVisibility(View.GONE);
        } else {
            bottomRankIv.setVisibility(View.GONE);
            bottomRankTv.setVisibility(View.VISIBLE);
            bottomRankTv.setText(String.valueOf(rank));
        }
        bottomAvatarView.setHeadPhotoWithBorder(selfInfo.getHeadPhoto(),
                selfInfo.getHeadphotoborder(), "_100_100.jpg");
        bottomNicknameTv.setText(selfInfo.getNickName());
        bottomDescTv.setText(selfInfo.getContent());
    }

    /**
     * Must be called before onResume, because loadHeadlines reads this field and skips the request
     * while it is null.
     */
    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Handles four ids; any other view falls through to the tracking call only.
        int viewId = view.getId();
        if (viewId == R.id.el_dialog_contend_headline_rule_tv) {
            SchemeRouter.handleUrl(getActivity(),
                    getContext().getResources().getString(R.string.el_contend_headline_title_rule_url));
        } else if (viewId == R.id.el_dialog_contend_headline_anchor_avatar_chv) {//主榜单-主播头像点击
            // An anchor with a URL closes the dialog and routes to that URL; otherwise a
            // profile-sheet event with the anchor's user id is posted on RxBus.
            if (ValidateUtils.isNotNull(chiefInfo.getAnchor().getUrl())) {
                dismiss();
                SchemeRouter.handleUrl(getActivity(), chiefInfo.getAnchor().getUrl());
            } else {
                RxBus.getDefault().post(new ElShowProfileSheetEvent(chiefInfo.getAnchor().getUserId()));
            }
        } else if (viewId == R.id.el_dialog_contend_headline_viewer_avatar_chv) { //主榜单-送礼用户头像点击
            RxBus.getDefault().post(new ElShowProfileSheetEvent(chiefInfo.getContributor().getUserId()));
        } else if (viewId == R.id.el_dialog_contend_headline_bottom_avatar_chv) { //自己的用户头像点击
            // selfInfo is null until the first successful load, so a tap before then posts
            // nothing.
            if (ValidateUtils.isNotNull(selfInfo)) {
                RxBus.getDefault().post(new ElShowProfileSheetEvent(selfInfo.getUserId()));
            }
        }

        // Runs for every click, after the branch for that view has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for it to take effect.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called after the dialog exists, so getDialog() can supply the window that gets resized.
        configureWindow();
        View view = inflater.inflate(R.layout.el_dialog_contend_headline, container);

        countdownTv = view.findViewById(R.id.el_dialog_contend_headline_countdown_tv);

        //规则详情
        TextView ruleTv = view.findViewById(R.id.el_dialog_contend_headline_rule_tv);
        ruleTv.setOnClickListener(this);

        //主榜单-未上榜
        emptyAnchorIv = view.findViewById(R.id.el_dialog_contend_headline_anchor_empty_iv);

        //主榜单-主播信息
        anchorAvatarView = view.findViewById(R.id.el_dialog_contend_headline_anchor_avatar_chv);
        anchorLiveTabIv = view.findViewById(R.id.el_dialog_contend_headline_live_tab_iv);
        anchorNicknameTv = view.findViewById(R.id.el_dialog_contend_headline_anchor_nickname_tv);
        anchorValueTv = view.findViewById(R.id.el_dialog_contend_headline_anchor_value_tv);

        //主榜单-未上榜
        viewerEmptyIv = view.findViewById(R.id.el_dialog_contend_headline_viewer_empty_iv);

        //主榜单-用户信息
        viewerAvatarView = view.findViewById(R.id.el_dialog_contend_headline_viewer_avatar_chv);
        wealthyTabIv = view.findViewById(R.id.el_dialog_contend_headline_wealthy_tab_iv);
        viewerNicknameTv = view.findViewById(R.id.el_dialog_contend_headline_viewer_nickname_tv);
        viewerValueTv = view.findViewById(R.id.el_dialog_contend_headline_viewer_value_tv);

        // The adapter is created empty; it reports zero items until a load fills headlineList.
        RecyclerView recyclerView = view.findViewById(R.id.el_dialog_contend_headline_rv);
        headlineAdapter = new HeadlineAdapter();
        recyclerView.setAdapter(headlineAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //底部信息栏
        bottomRankTv = view.findViewById(R.id.el_dialog_contend_headline_bottom_rank_tv);
        bottomRankIv = view.findViewById(R.id.el_dialog_contend_headline_bottom_rank_iv);
        bottomAvatarView = view.findViewById(R.id.el_dialog_contend_headline_bottom_avatar_chv);
        // The bottom avatar's listener is set once here, while the top avatars get theirs in
        // updateViews, depending on isChief.
        bottomAvatarView.setOnClickListener(this);
        bottomNicknameTv = view.findViewById(R.id.el_dialog_contend_headline_bottom_nickname_tv);
        bottomDescTv = view.findViewById(R.id.el_dialog_contend_headline_bottom_desc_tv);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so they no longer drive countdownTv after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches fresh data on every resume, which also restarts the countdown from the current
        // clock.
        loadHeadlines();
    }

    /**
     * Reads the outer headlineList and isChief fields directly, so it has to be notified whenever
     * loadHeadlines replaces them.
     */
    private class HeadlineAdapter extends RecyclerView.Adapter<HeadlineItemViewHolder> {
        @NonNull
        @Override
        public HeadlineItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's own root layout parameters are not
            // applied against the RecyclerView.
            View view = View.inflate(getContext(), R.layout.el_dialog_contend_headline_item, null);
            return new HeadlineItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HeadlineItemViewHolder holder, int position) {
            // The offset depends on whether index 0 was split off. With a top entry, position 0 is
            // rank 2 and shows an icon, while position 2 is rank 4 and shows a number.
            int rank;
            if (isChief) {
                rank = position + 2;
            } else {
                rank = position + 1;
            }
            final ContendHeadlineUserInfo anchor = headlineList.get(position).getAnchor();
            final ContendHeadlineUserInfo contributor = headlineList.get(position).getContributor();
            if (rank <= 3) {
                holder.rankIv.setVisibility(View.VISIBLE);
                holder.rankTv.setVisibility(View.GONE);
                ELImageManager.loadResourceImage(getContext(), holder.rankIv, RelationshipRankIcons.getRelationshipRankIcon(rank));
            } else {
                holder.rankIv.setVisibility(View.GONE);
                holder.rankTv.setVisibility(View.VISIBLE);
                holder.rankTv.setText(String.valueOf(rank));
            }
            holder.anchorAvatarView.setHeadPhotoWithBorder(anchor.getHeadPhoto(),
                    anchor.getHeadphotoborder(), "_100_100.jpg");

            // This listener uses the anchor captured at bind time, and follows the same
            // URL-or-profile rule as the top anchor avatar in onClick.
            holder.anchorAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (ValidateUtils.isNotNull(anchor.getUrl())) {
                        dismiss();
                        SchemeRouter.handleUrl(getActivity(), anchor.getUrl());
                    } else {
                        RxBus.getDefault().post(new ElShowProfileSheetEvent(anchor.getUserId()));
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });

            if (ValidateUtils.isNotNull(anchor.getUrl())) {
                holder.anchorLiveTabIv.setVisibility(View.VISIBLE);
            } else {
                holder.anchorLiveTabIv.setVisibility(View.GONE);
            }
            holder.anchorNicknameTv.setText(anchor.getNickName());
            holder.anchorValueTv.setText(getContext().getResources().getString(R.string.el_contend_headline_anchor_value,
                    StringUtils.formatWanIfLarge(String.valueOf(anchor.getScore()))));
            holder.viewerAvatarView.setHeadPhotoWithBorder(contributor.getHeadPhoto(),
                    contributor.getHeadphotoborder(), "_100_100.jpg");
            // Unlike the anchor listener, this one looks up the contributor through the holder's
            // adapter position at click time, so it reads whatever list is current then.
            holder.viewerAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    RxBus.getDefault().post(
                            new ElShowProfileSheetEvent(headlineList.get(holder.getAdapterPosition())
                                    .getContributor().getUserId()));

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });
            holder.viewerNicknameTv.setText(contributor.getNickName());
            holder.viewerValueTv.setText(getContext().getResources().getString(R.string.el_contend_headline_viewer_value,
                    StringUtils.formatWanIfLarge(String.valueOf(contributor.getScore()))));
        }

        @Override
        public int getItemCount() {
            // Returns 0 unless ValidateUtils.isNotEmptyList accepts the list, so the list shows no
            // rows before the first load.
            return ValidateUtils.isNotEmptyList(headlineList) ? headlineList.size() : 0;
        }
    }

    /**
     * Looks up each row's child views once, when the holder is created, so binding only sets their
     * contents.
     */
    private static class HeadlineItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView rankIv;
        private final TextView rankTv;
        private final ELCommonHeadView anchorAvatarView;
        private final ImageView anchorLiveTabIv;
        private final TextView anchorNicknameTv;
        private final TextView anchorValueTv;
        private final ELCommonHeadView viewerAvatarView;
        private final TextView viewerNicknameTv;
        private final TextView viewerValueTv;

        public HeadlineItemViewHolder(View itemView) {
            super(itemView);
            rankIv = itemView.findViewById(R.id.el_dialog_contend_headline_item_rank_iv);
            rankTv = itemView.findViewById(R.id.el_dialog_contend_headline_item_rank_tv);
            anchorAvatarView = itemView.findViewById(R.id.el_dialog_contend_headline_item_anchor_avatar_chv);
            anchorLiveTabIv = itemView.findViewById(R.id.el_dialog_contend_headline_item_live_tab_iv);
            anchorNicknameTv = itemView.findViewById(R.id.el_dialog_contend_headline_item_anchor_nickname_tv);
            anchorValueTv = itemView.findViewById(R.id.el_dialog_contend_headline_item_anchor_value_tv);
            viewerAvatarView = itemView.findViewById(R.id.el_dialog_contend_headline_item_viewer_avatar_chv);
            viewerNicknameTv = itemView.findViewById(R.id.el_dialog_contend_headline_item_viewer_nickname_tv);
            viewerValueTv = itemView.findViewById(R.id.el_dialog_contend_headline_item_viewer_value_tv);
        }
    }
}
