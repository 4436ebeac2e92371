/*
 * Binds one live session to a card in a RecyclerView list and turns taps on the cover image into
 * click reports plus a listener callback. bind stores the session and position in fields and fills
 * the cover, viewer count, audio badge, title, name, tag and dynamic icon; onClick later reads
 * those same fields, so a card is expected to be bound before it is tapped. bindWithAltLine stores
 * a separate line number before binding, and onClick reports it in place of the position only
 * after setUseAltLine(true). Each patched method first offers the call to PatchProxy and returns
 * early if a patch handles it.
 */
package com.obtara.easylive.special.ui.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.MicInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.tracking.PageNameUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ImageLoader;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.StringUtils;

/**
 * 公共直播卡片ViewHolder
 */
public class HotLiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView tagIcon;
    private TextView nameView;
    private SimpleDraweeView audioTagView;
    private TextView userCountView;
    private TextView titleView;
    private ImageView userIconView;
    private ImageView dynamicIconView;
    /**
     * Last bound session and adapter position, read back by onClick for reporting and for the
     * callback.
     */
    private SessionInfo sessionInfo;
    private int position;

    private OnCardClickListener clickListener;

    /**
     * 如果为true,则不上传点击埋点
     */
    private boolean suppressReport = false;
    /**
     * altLine stays -1 until bindWithAltLine sets it, and it is reported only while useAltLine is
     * true.
     */
    private boolean useAltLine = false;
    private int altLine = -1;

    /**
     * Reporting needs this to be true and suppressReport to be false; turning either off stops
     * only the reports, not the listener callback.
     */
    private boolean reportEnabled = true;

    public HotLiveViewHolder(View itemView) {
        super(itemView);
        this.tagIcon = (ImageView) itemView.findViewById(R.id.live_tag_icon);
        this.nameView = (TextView) itemView.findViewById(R.id.nameView);
        this.userIconView = (ImageView) itemView.findViewById(R.id.user_icon_big);
        // Only the big cover image gets the click listener, so taps elsewhere on the card are not
        // handled here.
        userIconView.setOnClickListener(this);
        audioTagView = (SimpleDraweeView) itemView.findViewById(R.id.el_live_room_audio_tag_view);
        userCountView = (TextView) itemView.findViewById(R.id.room_user_count);
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        dynamicIconView = (ImageView) itemView.findViewById(R.id.live_dynamic_icon);
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setUseAltLine(boolean flag) {
        this.useAltLine = flag;
    }

    public void setSuppressReport(boolean suppress) {
        this.suppressReport = suppress;
    }

    public void setClickListener(OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bind(SessionInfo sessionInfo, int position, String imageSize) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, new Integer(position), imageSize}, this, changeQuickRedirect, false, 18723, new Class[]{SessionInfo.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null session returns before any field or view changes, so the card keeps whatever it
        // showed before.
        if (EmptyUtils.isNull(sessionInfo)) {
            return;
        }
        this.position = position;
        this.sessionInfo = sessionInfo;
        BaseUserInfo userInfo = sessionInfo.getAnchorinfo();
        ELImageManager.ImageOptions options = new ELImageManager.ImageOptions();
        options.setPlaceholderResId(R.drawable.el_default_living_bg).setImageView(userIconView);
        options.setUrlSuffix(imageSize);
        // Only this suffix also fixes the decoded size at 320 by 320; any other suffix is just
        // appended to the cover URL.
        if ("_320_320.jpg".equals(imageSize)) {
            options.setOverrideSize(new int[]{320, 320});
        }
        // With no cover object an empty URL is passed, leaving the placeholder drawable shown.
        ELImageManager.loadWithOptions(itemView.getContext(), (EmptyUtils.isNotNull(sessionInfo.getLiveCover()) ? sessionInfo.getLiveCover().getCoverUrl() : ""), options);
        // The count is written before the accessibility text below, which reads it back from
        // userCountView.
        if (sessionInfo.isLiveMode()) {
            userCountView.setText(String.valueOf(sessionInfo.getUsercnt_inner()));
        } else {
            userCountView.setText(String.valueOf(sessionInfo.getUsercnt()));
        }
        if (this.sessionInfo.getAudioTag() == 1) {
            ImageLoader.getInstance().loadResImage(itemView.getContext(), R.drawable.el_live_room_audio_tag_wave, audioTagView);
            audioTagView.setVisibility(View.VISIBLE);
        } else {
            audioTagView.setVisibility(View.INVISIBLE);
        }
        String nickName = "";
        String title = "";
        // Type 0 puts the session title in titleView and the anchor nickname in nameView; type 1
        // puts the current mic user's line (or the no-anchor string) in titleView and the session
        // title in nameView; type 2 shows "PK" with an empty name; any other type leaves both
        // empty.
        switch (sessionInfo.getSessionIdType()) {
            case 0:
                nickName = sessionInfo.getTitle();
                if (EmptyUtils.isNotNull(userInfo)) {
                    title = userInfo.getNickName();
                }
                break;
            case 1:
                MicInfo curmicinfo = sessionInfo.curmicinfo;
                if (curmicinfo != null && curmicinfo.userinfo != null && !TextUtils.isEmpty(curmicinfo.userinfo.nickName)) {
                    nickName = String.format("%s排麦表演中", sessionInfo.curmicinfo.userinfo.nickName);
                } else {
                    nickName = ResourceHelper.getString(R.string.el_mic_no_anchor);
                }
                title = sessionInfo.getTitle();
                break;
            case 2:
                nickName = "PK";
                break;
        }
        // When nickName is empty the content description is not rewritten, so a recycled card
        // keeps the one from its previous bind.
        if (TextUtils.isEmpty(nickName)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(nickName);

            String tail = "人看过";
            if (sessionInfo.isLiveMode()) {
                tail = "人在房间内";
            }
            // For example title "Ann", nickName "Night show", count "120" in live mode gives
            // "Ann,Night show,120人在房间内".
            userIconView.setContentDescription(String.format("%s,%s,%s%s", title, nickName, userCountView.getText(), tail));
        }
        nameView.setText(title);
        // Any other tag visibility value leaves tagIcon untouched, keeping its visibility from the
        // previous bind.
        if (sessionInfo.getTagVisibility() == 0) {
            if (sessionInfo.getTaginfo() != null && !TextUtils.isEmpty(sessionInfo.getTaginfo().image)) {
                tagIcon.setVisibility(View.VISIBLE);
                ELImageManager.loadImageWithSuffix(itemView.getContext(), tagIcon, sessionInfo.getTaginfo().image, "_100_100.jpg");
            } else {
                tagIcon.setVisibility(View.INVISIBLE);
            }
        }
        // isBlank treats whitespace-only as missing; GONE, unlike the INVISIBLE used for the other
        // badges, also frees the icon's space.
        if (!StringUtils.isBlank(sessionInfo.dynamicicon)) {
            ELImageManager.loadImage(itemView.getContext(), dynamicIconView, sessionInfo.dynamicicon);
            dynamicIconView.setVisibility(View.VISIBLE);
        } else {
            dynamicIconView.setVisibility(View.GONE);
        }
    }

    public void bindWithAltLine(SessionInfo sessionInfo, int position, String imageSize, int newAltLine) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, new Integer(position), imageSize, new Integer(newAltLine)}, this, changeQuickRedirect, false, 18722, new Class[]{SessionInfo.class, int.class, String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // altLine is set before bind runs, so it changes even when bind returns early for a null
        // session.
        this.altLine = newAltLine;
        bind(sessionInfo, position, imageSize);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18724, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The click is still passed to the tracking helper when a patch handles it.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.user_icon_big && clickListener != null) {
            int lineCount = useAltLine ? altLine : position;
            // 数据采集-- 卡片点击
            if (reportEnabled && !suppressReport) {
                ELActionNodeReport.reportClick(PageNameUtils.getViewPageName(v), "房间", MapUtils.newHashMap(MapUtils.Pair2.of("cardtype", "normal"), MapUtils.Pair2.of("sessionid", sessionInfo.getSessionid()), MapUtils.Pair2.of("anchorid", sessionInfo.getAnchorid()), MapUtils.Pair2.of("line", lineCount), MapUtils.Pair2.of("livetype", sessionInfo.getLiveTypeName())));

                LiveStatTracker.reportStudioClick(sessionInfo, position, 0, "normal", sessionInfo.isHotCard(), "");
            }
            // The listener is called whether or not the reports above were sent.
            clickListener.onCardClick(v, sessionInfo, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 监听器
     */
    public interface OnCardClickListener {

        /**
         * 卡片点击
         *
         * @param cardView    被点击的View
         * @param sessionInfo SessionInfo对象
         * @param position    卡片位置
         */
        void onCardClick(View cardView, SessionInfo sessionInfo, int position);
    }
}
