/*
 * Shows the invitation panel for a viewer who has not joined the fan club. It holds the anchor's
 * avatar, a title naming the anchor with or without the member count, a three-column grid filled
 * by ELFanClubNotJoinAdapter, and a join button whose text comes from the club info. setData
 * stores the session and club info, passes the club info to the adapter and calls refreshViews.
 * refreshViews dereferences the stored fields without checks, so it relies on setData having run
 * with a complete session and club info. Taps on the button, question icon and fans-list icon go
 * to one NotJoinClickListener.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.adapter.ELFanClubNotJoinAdapter;
import com.obtara.easylive.model.ELFanClubInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;

public class ELFanClubNotJoinView extends ConstraintLayout implements View.OnClickListener {

    /**
     * As in the sibling views, each method first asks PatchProxy.proxy and returns at once when
     * the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ELCommonHeadView avatarView;
    private TextView titleView;
    private ELFanClubNotJoinAdapter adapter;

    private TextView joinButtonView;

    /**
     * These fields stay null until setData runs; refreshViews uses them without checking.
     */
    private SessionInfo session;
    private ELFanClubInfo fanClubInfo;
    /**
     * This listener may be null; each branch in onClick checks it before calling.
     */
    private NotJoinClickListener clickListener;

    public interface NotJoinClickListener {
        void onJoinClick();

        void onQuestionClick();

        void onFansListClick();
    }

    public void setOnClickListener(NotJoinClickListener listener) {
        clickListener = listener;
    }

    public ELFanClubNotJoinView(Context context) {
        super(context);
        initView();
    }

    public ELFanClubNotJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ELFanClubNotJoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15177, new Class[0], Void.TYPE).isSupported)
            return;

        inflate(getContext(), R.layout.el_view_fan_club_not_join, this);
        avatarView = findViewById(R.id.el_fan_club_not_join_avatar_chv);
        ImageView fansListView = findViewById(R.id.el_fan_club_not_join_fans_list_iv);
        fansListView.setOnClickListener(this);
        ImageView questionView = findViewById(R.id.el_fan_club_not_join_question_mark_iv);
        questionView.setOnClickListener(this);
        titleView = findViewById(R.id.el_fan_club_not_join_title_tv);

        RecyclerView recyclerView = findViewById(R.id.el_fan_club_not_join_recycle_view);
        // The adapter's items are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ELFanClubNotJoinAdapter();
        recyclerView.setAdapter(adapter);

        joinButtonView = findViewById(R.id.el_fan_club_not_join_btn_tv);
        joinButtonView.setOnClickListener(this);
    }

    public void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15179, new Class[0], Void.TYPE).isSupported)
            return;

        avatarView.setHeadPhotoWithoutDecor(session.getAnchorinfo().getHeadPhoto(), "_200_200.jpg");
        // A member count above 0 selects the title that includes the count; 0 or below falls back
        // to the title that carries only the nickname.
        if (fanClubInfo.getFansInfo().getMembersNum() > 0) {
            titleView.setText(getResources().getString(R.string.el_fan_club_not_join_title,
                    session.getAnchorinfo().getNickName(), fanClubInfo.getFansInfo().getMembersNum()));
        } else {
            titleView.setText(getResources().getString(R.string.el_fan_club_not_join_title_empty,
                    session.getAnchorinfo().getNickName()));
        }
        // The button label comes from the not-joined part of the club info.
        joinButtonView.setText(fanClubInfo.getNotJoinInfo().getButtonText());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tap is tracked on this early-return path as well as at the end, so each tap is
        // reported once.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15180, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int id = v.getId();
        if (id == R.id.el_fan_club_not_join_btn_tv) {
            // Join and fans-list taps are dropped when DeviceInfoUtils.isRapidClick reports a
            // rapid repeat; question taps are not filtered.
            if (clickListener != null && !DeviceInfoUtils.isRapidClick()) {
                clickListener.onJoinClick();
            }
        } else if (id == R.id.el_fan_club_not_join_question_mark_iv) {
            if (clickListener != null) {
                clickListener.onQuestionClick();
            }
        } else if (id == R.id.el_fan_club_not_join_fans_list_iv) {
            if (!DeviceInfoUtils.isRapidClick() && clickListener != null) {
                clickListener.onFansListClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(SessionInfo session, ELFanClubInfo fanClubInfo) {
        if (PatchProxy.proxy(new Object[]{session, fanClubInfo}, this, changeQuickRedirect, false, 15178, new Class[]{SessionInfo.class, ELFanClubInfo.class}, Void.TYPE).isSupported)
            return;

        // adapter is null only when initView's body was skipped by PatchProxy; in that case
        // nothing is stored.
        if (EmptyUtils.isNull(adapter)) {
            return;
        }

        this.session = session;
        this.fanClubInfo = fanClubInfo;
        adapter.setFanClubInfo(fanClubInfo);
        refreshViews();
    }
}
