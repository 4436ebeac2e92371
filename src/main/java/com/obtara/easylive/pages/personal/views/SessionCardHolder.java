/*
 * Shows one session as a tappable card that opens its live room. bind stores the session, fills
 * the avatar, viewer count and title, starts the title's animated drawable, and registers this
 * holder as the card's click listener. onClick then redirects using the stored session. Binding
 * null only hides the card.
 */
package com.obtara.easylive.pages.personal.views;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.ValidateUtils;

public class SessionCardHolder implements View.OnClickListener {
    private final View rootView;
    private ImageView avatar;
    private TextView countView;
    private TextView titleView;
    private final Activity activity;
    /**
     * Set only by a non-null bind, which also attaches the click listener, so onClick sees the
     * session from the latest non-null bind.
     */
    private SessionInfo session;

    public SessionCardHolder(View rootView, Activity activity) {
        this.rootView = rootView;
        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        titleView = (TextView) rootView.findViewById(R.id.live_desc);
        countView = (TextView) rootView.findViewById(R.id.live_viewers);
        this.activity = activity;
    }

    public void bind(SessionInfo session) {
        if (session == null) {
            rootView.setVisibility(View.GONE);
        } else {
            this.session = session;
            rootView.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(this);
            BaseUserInfo anchorinfo = session.getAnchorinfo();
            if (anchorinfo != null) {
                String headPhoto = anchorinfo.getHeadPhoto();
                // An empty head photo skips loading, which leaves the previous image; a non-empty
                // one loads with the _640_640.jpg suffix.
                if (!TextUtils.isEmpty(headPhoto)) {
                    ELImageManager.loadImageWithSuffix(activity, avatar, headPhoto, "_640_640.jpg");
                }

            }
            // The viewer count comes from getUsercnt_inner, formatted into the el_people_watch
            // string.
            countView.setText(countView.getContext().getString(R.string.el_people_watch, session.getUsercnt_inner()));
            String title = session.getTitle();
            // A blank title is replaced with the default session title resource.
            if (ValidateUtils.isBlank(title)) {
                title = activity.getString(R.string.el_default_session_title);
            }
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            // Index 2 of getCompoundDrawables is the right-hand drawable; the cast expects it to
            // be an AnimationDrawable when set, and null means nothing to animate.
            AnimationDrawable drawable = (AnimationDrawable) titleView.getCompoundDrawables()[2];
            if (drawable != null) {
                drawable.start();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(activity, session).build());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
