/*
 * Shows the fan club ranking page. It holds the anchor's title and fan count, a ranked member list
 * driven by ELFanClubListAdaptor, and a bottom banner with the current user's own rank, avatar,
 * level badge and fan value. setData stores the session and rank info, passes the rank info to the
 * adapter and calls refreshViews. refreshViews reads the stored fields without null checks on
 * session or rankInfo, so it needs setData to have run first. The back arrow and question icon
 * report through one ListClickListener.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.live.adapter.ELFanClubListAdaptor;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.RankIconProvider;
import com.obtara.easylive.model.ELFanClubRankInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.utils.StringUtils;

public class ELFanClubListView extends ConstraintLayout implements View.OnClickListener {

    /**
     * This is the same PatchProxy gate as in the other fan club views: a supported result makes a
     * method return at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView titleView;
    private TextView fansAmountView;
    private ELFanClubListAdaptor adapter;

    /**
     * The bottom banner describes the current user's own entry and is hidden completely for users
     * whose join status is 0.
     */
    private ConstraintLayout bottomBanner;
    private ImageView rankIconView;
    private TextView rankView;
    private ELCommonHeadView avatarView;
    private TextView nicknameView;
    private ImageView levelView;
    private TextView valueView;

    private SessionInfo session;
    private ELFanClubRankInfo rankInfo;
    /**
     * This field may be null; onClick checks it before each callback.
     */
    private ListClickListener clickListener;

    public interface ListClickListener {
        void onReturnClick();

        void onQuestionClick();
    }

    public void setOnClickListener(ListClickListener listener) {
        clickListener = listener;
    }

    public ELFanClubListView(Context context) {
        super(context);
        initView();
    }

    public ELFanClubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ELFanClubListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15173, new Class[0], Void.TYPE).isSupported)
            return;

        ViewGroup container = (ViewGroup) inflate(getContext(), R.layout.el_view_fan_club_list, this);
        // inflate returns this view as the root, so the 26dp top padding lands on the whole page.
        container.setPadding(0, DensityUtils.dpToPx(26), 0, 0);
        ImageView backView = findViewById(R.id.el_fan_club_list_return_iv);
        backView.setOnClickListener(this);

        titleView = findViewById(R.id.el_fan_club_list_title_tv);
        ImageView questionView = findViewById(R.id.el_fan_club_list_question_mark_iv);
        questionView.setOnClickListener(this);
        fansAmountView = findViewById(R.id.el_fan_club_list_fans_amount_tv);
        RecyclerView recyclerView = findViewById(R.id.el_fan_club_list_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled only through setData.
        adapter = new ELFanClubListAdaptor();
        recyclerView.setAdapter(adapter);

        bottomBanner = findViewById(R.id.el_fan_club_list_bottom_banner_cl);
        rankIconView = findViewById(R.id.el_fan_club_list_rank_iv);
        rankView = findViewById(R.id.el_fan_club_list_rank_tv);
        avatarView = findViewById(R.id.el_fan_club_list_avatar_chv);
        nicknameView = findViewById(R.id.el_fan_club_list_nickname_tv);
        levelView = findViewById(R.id.el_fan_club_list_level_iv);
        valueView = findViewById(R.id.el_fan_club_list_value_tv);
    }

    public void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15175, new Class[0], Void.TYPE).isSupported)
            return;

        // The title and fan count come from string resources, formatted with the anchor's nickname
        // and the fan count as arguments.
        titleView.setText(getResources().getString(R.string.el_fan_club_list_title, session.getAnchorinfo().getNickName()));
        fansAmountView.setText(getResources().getString(R.string.el_fan_club_list_fans_amount, rankInfo.getFansNum()));

        // A join status of 0 hides the banner and stops here, so rank, avatar, nickname, level and
        // value are left unchanged.
        if (rankInfo.getMyself().getJoinStatus() == 0) {
            bottomBanner.setVisibility(GONE);
            return;
        }

        bottomBanner.setVisibility(VISIBLE);
        // With a blank or missing rank, neither rank widget changes visibility, so whichever one
        // showed before keeps its old content.
        if (EmptyUtils.isNotNull(rankInfo.getMyself()) && StringUtils.isNotBlank(rankInfo.getMyself().getRank())) {
            // The top three ranks are shown as icons, the others as text
            if ("1".equals(rankInfo.getMyself().getRank()) || "2".equals(rankInfo.getMyself().getRank())
                    || "3".equals(rankInfo.getMyself().getRank())) {
                rankIconView.setVisibility(VISIBLE);
                rankView.setVisibility(GONE);
                // The rank string is parsed to an int to pick the icon; for example, "2" becomes 2
                // for RankIconProvider.getRankIcon.
                ELImageManager.loadResourceImage(rankIconView.getContext(), rankIconView,
                        RankIconProvider.getRankIcon(NumberUtils.parseInt(rankInfo.getMyself().getRank())));
            } else {
                rankIconView.setVisibility(GONE);
                rankView.setVisibility(VISIBLE);
                // Other ranks are shown as plain text; for example, "15" appears as 15.
                rankView.setText(String.valueOf(rankInfo.getMyself().getRank()));
            }
        }

        avatarView.setHeadPhotoWithBorder(rankInfo.getMyself().getHeadPhoto(),
                rankInfo.getMyself().getHeadPhotoBorder(), "_200_200.jpg");
        nicknameView.setText(rankInfo.getMyself().getNickname());
        // A level outside 1 to 16 leaves the level image as it was instead of clearing it.
        boolean validLevel = rankInfo.getMyself().getLevel() >= 1
                && rankInfo.getMyself().getLevel() <= 16;
        if (validLevel) {
            levelView.setImageBitmap(LevelIconHelper.createFanClubLevelBitmap(levelView.getContext(),
                    rankInfo.getFansName(), rankInfo.getMyself().getLevel(),
                    rankInfo.getTopLevel()).getBitmap());
        }
        // The fan value is turned into a string before StringUtils.formatCountWithUnit formats it.
        valueView.setText(StringUtils.formatCountWithUnit(String.valueOf(rankInfo.getMyself().getFansValue())));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tap is tracked on this early-return path as well as at the end, so each tap is
        // reported once.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15176, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int id = v.getId();
        if (id == R.id.el_fan_club_list_return_iv) {
            if (clickListener != null) {
                clickListener.onReturnClick();
            }
        } else if (id == R.id.el_fan_club_list_question_mark_iv) {
            if (clickListener != null) {
                clickListener.onQuestionClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(SessionInfo session, ELFanClubRankInfo rankInfo) {
        if (PatchProxy.proxy(new Object[]{session, rankInfo}, this, changeQuickRedirect, false, 15174, new Class[]{SessionInfo.class, ELFanClubRankInfo.class}, Void.TYPE).isSupported)
            return;

        // adapter is null only when initView's body was skipped; in that case nothing is stored
        // and no refresh happens.
        if (EmptyUtils.isNull(adapter)) {
            return;
        }

        this.session = session;
        this.rankInfo = rankInfo;
        // The list adapter and the header are filled from the same rankInfo object, with the
        // adapter updated first.
        adapter.setRankInfo(rankInfo);
        refreshViews();
    }

}
