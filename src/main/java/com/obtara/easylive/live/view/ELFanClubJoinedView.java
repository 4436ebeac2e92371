/*
 * Shows a viewer's fan club panel once they have joined. The top part holds the anchor's avatar
 * and name, the member count and a strip of overlapping member avatars. Below it are a task list,
 * then the current user's avatar, level badge, description and experience bar. setData stores the
 * session and club info, hands the club info to the task adapter and then calls refreshViews,
 * which reads only those stored fields, so setData is the way to show data. Taps on the rights
 * text, help icon, arrow and avatar strip go through onClick to one JoinedClickListener, and task
 * taps from the adapter go to a separate JoinedItemClickListener.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.adapter.ELFanClubTaskAdapter;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.ELFanClubInfo;
import com.obtara.easylive.model.ELFanClubMemberListInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.ArrayList;

public class ELFanClubJoinedView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Every method first passes its arguments to PatchProxy.proxy together with this field and a
     * per-method integer; when the result reports isSupported, the method returns without running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Header widgets for the anchor; headLayout is the member-avatar strip whose width and
     * children setMemberHeads rebuilds on every refresh.
     */
    private ELCommonHeadView anchorHeadView;
    private TextView titleView;
    private TextView fansNumView;
    private ViewGroup headLayout;
    private ELFanClubTaskAdapter taskAdapter;

    /**
     * Widgets for the current user's own membership, filled from the joined part of the club info.
     */
    private ELCommonHeadView avatarView;
    private ImageView levelView;
    private TextView descView;
    private ELFanClubProgressBarView progressBarView;

    /**
     * Both are stored by setData and read by refreshViews; until setData runs they are null and
     * refreshViews draws nothing.
     */
    private SessionInfo session;
    private ELFanClubInfo fanClubInfo;
    /**
     * Either listener may be null; every call site checks before calling, so with no listener set
     * a tap is only tracked.
     */
    private JoinedClickListener clickListener;
    private JoinedItemClickListener itemClickListener;

    /**
     * onArrowClick fires for both the arrow icon and the member-avatar strip.
     */
    public interface JoinedClickListener {
        void onRightsClick();

        void onHelpClick();

        void onArrowClick();
    }

    public void setOnClickListener(JoinedClickListener listener) {
        clickListener = listener;
    }

    public interface JoinedItemClickListener {
        void onItemClick(int taskType, int taskStatus);
    }

    public void setOnItemClickListener(JoinedItemClickListener listener) {
        itemClickListener = listener;
    }

    public ELFanClubJoinedView(Context context) {
        super(context);
        initView();
    }

    public ELFanClubJoinedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ELFanClubJoinedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15167, new Class[0], Void.TYPE).isSupported)
            return;

        // With this view passed as the root, inflate attaches the layout to this view and returns
        // this view, so the 26dp top padding applies to the whole panel.
        ViewGroup container = (ViewGroup) inflate(getContext(), R.layout.el_view_fan_club_joined, this);
        container.setPadding(0, DisplayUtils.dp2px(26), 0, 0);
        anchorHeadView = findViewById(R.id.el_anchor_fansclub_head_chv);
        // Forces the title block visible whatever visibility the layout gives it.
        findViewById(R.id.el_viewer_fan_club_title_cl).setVisibility(VISIBLE);
        titleView = findViewById(R.id.el_viewer_fan_club_title_tv);
        fansNumView = findViewById(R.id.el_anchor_fansclub_num_tv);
        headLayout = findViewById(R.id.el_anchor_fansclub_head_ll);
        // Taps on the avatar strip are routed in onClick to the same callback as the arrow.
        headLayout.setOnClickListener(this);

        ImageView helpView = findViewById(R.id.el_anchor_fansclub_name_help_iv);
        helpView.setOnClickListener(this);
        ImageView arrowView = findViewById(R.id.el_anchor_fansclub_arrow_iv);
        arrowView.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.el_fan_club_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        taskAdapter = new ELFanClubTaskAdapter();
        // Task taps from the adapter pass the same PatchProxy check, then reach itemClickListener
        // only when one is set.
        taskAdapter.setTaskClickListener(new ELFanClubTaskAdapter.TaskClickListener() {

            @Override
            public void onTaskClick(int taskStatus, int viewType) {
                if (PatchProxy.proxy(new Object[]{taskStatus, viewType}, this, changeQuickRedirect, false, 15172, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(taskStatus, viewType);
                }
            }
        });
        recyclerView.setAdapter(taskAdapter);

        avatarView = findViewById(R.id.el_fan_club_avatar_chv);
        levelView = findViewById(R.id.el_fan_club_level_iv);
        descView = findViewById(R.id.el_fan_club_desc_tv);
        TextView rightsView = findViewById(R.id.el_fan_club_rights_tv);
        rightsView.setOnClickListener(this);
        progressBarView = findViewById(R.id.el_fan_club_progressbar_view);
    }

    /**
     * Rebuilds the strip from scratch on each call, so avatars from an earlier call never pile up.
     * The first avatar takes 20dp and each further one adds 14dp: three members give 14*2+20 =
     * 48dp, one member gives 20dp, and an empty list gives width 0 with no children.
     */
    public void setMemberHeads(ArrayList<ELFanClubMemberListInfo> members) {
        if (PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 15169, new Class[]{ArrayList.class}, Void.TYPE).isSupported)
            return;

        headLayout.removeAllViews();
        // The cast requires the strip to sit directly inside a RelativeLayout in the inflated
        // layout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        param.width = members.size() > 0 ? DisplayUtils.dp2px(14) * (members.size() - 1) + DisplayUtils.dp2px(20) : 0;
        headLayout.setLayoutParams(param);

        int width = DisplayUtils.dp2px(20);
        int height = DisplayUtils.dp2px(20);
        // Member avatars overlap, each shifted left from the right edge by its position
        for (int i = members.size() - 1; i >= 0; i--) {
            // Each avatar is a 20dp square frame pinned to the right edge of the strip, holding
            // the photo with a mask over it.
            FrameLayout frameLayout = new FrameLayout(headLayout.getContext());
            FrameLayout.LayoutParams nicknameParams = new FrameLayout.LayoutParams(width, height);
            nicknameParams.gravity = Gravity.RIGHT;

            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView avatar = new ImageView(headLayout.getContext());
            // Loads the member's image with a small default header as placeholder and a size
            // suffix appended to the image address.
            ELImageManager.loadImageWithPlaceholderAndSuffix(avatar.getContext(), avatar, members.get(i).getImage(),
                    R.drawable.el_default_header_small, "_100_100.jpg");
            frameLayout.addView(avatar, avatarParams);

            LinearLayout.LayoutParams maskParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView mask = new ImageView(headLayout.getContext());
            // The mask is added after the photo, so it draws above it with the white corner
            // drawable.
            mask.setBackgroundResource(R.drawable.el_corner_solid_white_1);
            frameLayout.addView(mask, maskParams);

            // The offset from the right edge grows with distance from the end of the list. With
            // three members, index 2 gets 0dp, index 1 gets 14dp and index 0 gets 28dp, which puts
            // index 0 exactly at the left edge of the 48dp strip (48 - 28 - 20 = 0). Because the
            // loop runs backwards, index 0 is added last and, under the usual child drawing order,
            // sits on top of the overlap.
            nicknameParams.rightMargin = (members.size() - 1 - i) * DisplayUtils.dp2px(14);
            headLayout.addView(frameLayout, nicknameParams);
        }
    }

    /**
     * Returns without touching any widget if the session, anchor, club info or either fans-info
     * object is missing, so a partial payload leaves the previous display in place.
     */
    public void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15168, new Class[0], Void.TYPE).isSupported)
            return;

        if (EmptyUtils.isNull(session) || EmptyUtils.isNull(session.getAnchorinfo())
                || EmptyUtils.isNull(fanClubInfo) || EmptyUtils.isNull(fanClubInfo.getFansInfo())
                || EmptyUtils.isNull(fanClubInfo.getJoinedInfo())
                || EmptyUtils.isNull(fanClubInfo.getJoinedInfo().getFansInfo())
        ) {
            return;
        }

        anchorHeadView.setHeadPhotoWithoutDecor(session.getAnchorinfo().getHeadPhoto(), "_200_200.jpg");
        titleView.setText(session.getAnchorinfo().getNickName());
        fansNumView.setText(String.format(ResourceHelper.getString(R.string.el_fan_club_fans_amount), fanClubInfo.getFansInfo().getMembersNum()));
        setMemberHeads(fanClubInfo.getFansInfo().getMembersList());
        // The photo comes from the signed-in user, while the border comes from the club info's
        // user data.
        avatarView.setHeadPhotoWithBorder(CurrentUser.getUserInfo().getHeadPhoto(), fanClubInfo.getUserInfo().getHeadphotoborder(), "_200_200.jpg");
        // A level outside 1 to 16 draws no badge, and the image is not cleared, so the level view
        // keeps whatever bitmap it last showed.
        boolean validLevel = fanClubInfo.getJoinedInfo().getFansInfo().getLevel() >= 1
                && fanClubInfo.getJoinedInfo().getFansInfo().getLevel() <= 16;
        if (validLevel) {
            // The badge combines the club name from the general fans info with the level and top
            // level from the joined fans info.
            levelView.setImageBitmap(LevelIconHelper.createFanClubLevelBitmap(levelView.getContext(), fanClubInfo.getFansInfo().getName(), fanClubInfo.getJoinedInfo().getFansInfo().getLevel(), fanClubInfo.getJoinedInfo().getFansInfo().getTopLevel()).getBitmap());
        }
        descView.setText(fanClubInfo.getJoinedInfo().getFansInfo().getText());
        // The joined fans-info object passed here was already checked for null by the guard above.
        progressBarView.updateProgress(fanClubInfo.getJoinedInfo().getFansInfo());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both the early-return path and the normal path report the tap to
        // SensorsDataAutoTrackHelper, so each tap is tracked once whichever way the method exits.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15171, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int id = v.getId();
        if (id == R.id.el_fan_club_rights_tv) {
            if (clickListener != null) {
                clickListener.onRightsClick();
            }
        } else if (id == R.id.el_anchor_fansclub_name_help_iv) {
            if (clickListener != null) {
                clickListener.onHelpClick();
            }
        } else if (id == R.id.el_anchor_fansclub_arrow_iv || id == R.id.el_anchor_fansclub_head_ll) {
            if (clickListener != null) {
                clickListener.onArrowClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(SessionInfo session, ELFanClubInfo fanClubInfo) {
        if (PatchProxy.proxy(new Object[]{session, fanClubInfo}, this, changeQuickRedirect, false, 15170, new Class[]{SessionInfo.class, ELFanClubInfo.class}, Void.TYPE).isSupported)
            return;

        // adapter is null only when initView's body was skipped by the PatchProxy check; in that
        // case nothing is stored and the view stays empty.
        if (EmptyUtils.isNull(taskAdapter)) {
            return;
        }

        this.session = session;
        this.fanClubInfo = fanClubInfo;
        // The adapter gets the club info before refreshViews runs, so the task list and the header
        // are filled from the same object.
        taskAdapter.setFanClubInfo(fanClubInfo);
        refreshViews();
    }
}
