/*
 * Binds one live session to a discovery card and opens that session's live room when the card is
 * tapped. The constructor caches the icon, topic and audience-count views from the given root
 * view. bindSession fills those views, or hides the whole card when the session is null.
 * bindSession must run before any tap, because it stores the session and makes this object the
 * root view's click listener, and onClick builds its redirect request from that stored session.
 */
package com.obtara.easylive.pages.personal.views;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.EmptyUtils;

public class DiscoverLivingHolder implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView iconView;
    private TextView topicView;
    private TextView peopleNumView;
    /**
     * Holds the last non-null session passed to bindSession, and onClick redirects to it.
     */
    private SessionInfo sessionInfo;
    private final Activity activity;
    private final View rootView;

    public DiscoverLivingHolder(View convertView, Activity activity) {
        this.rootView = convertView;
        iconView = (ImageView) convertView.findViewById(R.id.el_iv_discover_living_icon);
        topicView = (TextView) convertView.findViewById(R.id.el_tv_discover_living_topic);
        peopleNumView = (TextView) convertView.findViewById(R.id.el_tv_discover_living_peopleNum);
        this.activity = activity;
    }

    public void bindSession(SessionInfo sessionInfo) {
        // When the Robust patch proxy reports the call as handled, the patched code has already
        // run and the rest of this body is skipped.
        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 17573, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sessionInfo == null) {
            // With GONE, the card takes no layout space at all instead of leaving an empty gap.
            rootView.setVisibility(View.GONE);
        } else {
            this.sessionInfo = sessionInfo;
            rootView.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(this);
            BaseUserInfo anchorinfo = sessionInfo.getAnchorinfo();
            if (anchorinfo != null) {
                String headPhoto = anchorinfo.getHeadPhoto();
                // A blank head photo URL skips the load, so the view keeps whatever image it
                // already shows.
                if (!TextUtils.isEmpty(headPhoto)) {
                    ELImageManager.loadImageWithSuffix(activity, iconView, headPhoto, "_640_640.jpg");
                }
            }
            // The inner user count is formatted into the localized online-number string.
            peopleNumView.setText(peopleNumView.getContext().getString(R.string.el_discovery_audio_online_number, sessionInfo.getUsercnt_inner()));
            String title = sessionInfo.getTitle();
            // A blank title falls back to the default live title string.
            if (EmptyUtils.isBlank(title)) {
                title = activity.getString(R.string.el_live_title_default);
            }
            topicView.setVisibility(View.VISIBLE);
            topicView.setText(title);
            //标题右侧图标帧动画
            Drawable[] compoundDrawables = topicView.getCompoundDrawables();
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 2
            // is the drawable to the right of the title, and the animation starts only when one is
            // set.
            AnimationDrawable startAnim = (AnimationDrawable) compoundDrawables[2];
            if (startAnim != null) {
                startAnim.start();
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Click tracking runs on both the patched early-return path and the normal path, so each
        // tap is recorded once.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17574, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(activity, sessionInfo).build());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
