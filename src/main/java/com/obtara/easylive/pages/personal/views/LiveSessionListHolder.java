/*
 * Binds up to three session rows inside a root view's list container and wires each row's share
 * and open actions. The constructor caches each row's child views into parallel arrays indexed by
 * row position. bindSessions then fills rows from a session list, hides unused rows and attaches
 * click handlers. A share click takes the SessionInfo stored as the button's tag through
 * confirmShare (a one-entry list dialog), requestShareWord (server share text) and shareSession
 * (user photo plus session extras, then the share dialog). A row click either shows a toast or
 * redirects into the live room at that row's index.
 */
package com.obtara.easylive.pages.personal.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.models.ElExtraData;
import com.tortavio.weex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.ShareWord;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.social.share.activitys.ShareDialogHelper;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.ui.ActionDialog;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.List;

public class LiveSessionListHolder {
    private final ViewGroup rootView;
    /**
     * These parallel arrays have a fixed size of three, and slot i holds the views of the list
     * container's i-th child, so the layout is expected to supply at most three rows.
     */
    private final RelativeLayout[] items = new RelativeLayout[3];
    private final TextView[] titles = new TextView[3];
    private final ImageView[] shareButtons = new ImageView[3];
    private final ImageView[] avatars = new ImageView[3];
    private final TextView[] startTimes = new TextView[3];
    private final TextView[] userCounts = new TextView[3];
    private final TextView[] giftCounts = new TextView[3];
    private final ViewGroup listContainer;
    private final Activity activity;

    /**
     * limitRankListener is only attached to the rank_anchor_limit view; this holder does nothing
     * else with that view.
     */
    public LiveSessionListHolder(ViewGroup rootView, Activity activity, View.OnClickListener limitRankListener) {
        this.activity = activity;
        this.rootView = rootView;
        rootView.findViewById(R.id.rank_anchor_limit).setOnClickListener(limitRankListener);
        listContainer = (ViewGroup) rootView.findViewById(R.id.list_session);
        // bindSessions touches positions 0 to 2 through getChildAt, so the container is expected
        // to have exactly three rows for every slot to be filled here.
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            View child = listContainer.getChildAt(i);
            avatars[i] = (ImageView) child.findViewById(R.id.list_session_bkg);
            shareButtons[i] = (ImageView) child.findViewById(R.id.item_session_share);
            titles[i] = (TextView) child.findViewById(R.id.item_session_desc);
            startTimes[i] = (TextView) child.findViewById(R.id.item_session_time);
            userCounts[i] = (TextView) child.findViewById(R.id.item_session_watch);
            giftCounts[i] = (TextView) child.findViewById(R.id.item_session_gifts);
            items[i] = (RelativeLayout) child.findViewById(R.id.item_session_layout);
        }
    }

    @SensorsDataInstrumented
    private void onShareClick(View view) {
        // The tag is set to the row's SessionInfo in bindSessions, so the share flow acts on the
        // session last bound to this button.
        confirmShare((SessionInfo) view.getTag());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onItemClick(boolean isPersonal, List<SessionInfo> sessionInfos, int i, View v) {
        if (isPersonal) {
            ToastUtils.showShortResId(R.string.el_have_no_session);
        } else {
            LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(activity, sessionInfos).setIndex(i).build());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Adds to the bundle built in requestShareWord rather than a new one: the logged-in user's
     * head photo URL with the _200_200.jpg suffix and an analytics event name.
     */
    private void shareSession(Bundle bundle, SessionInfo item) {

        bundle.putString("imageUrl", ELImageManager.buildImageUrl(UserSession.getUserInfo().getHeadPhoto(), "_200_200.jpg"));
        bundle.putString("umeng_event", "我的直播分享");

        Bundle shareExtras = new Bundle();
        shareExtras.putInt("sessionid", item.getSessionid());
        // Type is "0" for live mode and "1" otherwise, sent in a separate extras bundle alongside
        // the session id.
        shareExtras.putString("type", item.isLiveMode() ? "0" : "1");

        // The next-to-last argument is the server config's isCanTortavioShare flag, read at the
        // moment of sharing.
        new ShareDialogHelper(activity).showShareDialog(activity, bundle, shareExtras, ServerConfigManager.getInstance().getServerConfig().isCanTortavioShare(), null);
    }

    /**
     * The dialog has one entry, so only actionIndex 0 can start the share-word request; any other
     * index does nothing.
     */
    private void confirmShare(final SessionInfo sessionInfo) {
        ActionDialog.ActionSheetListener actionListener = new ActionDialog.ActionSheetListener() {
            @Override
            public void onItemClick(ActionDialog dialog, int actionIndex) {
                if (actionIndex == 0) {
                    requestShareWord(sessionInfo);
                }
            }
        };
        DialogHelper.showListDialog(activity, new String[]{activity.getString(R.string.el_share_my_pager)}, actionListener);
    }

    /**
     * 获取直播的分享信息，然后拼装分享数据
     */
    private void requestShareWord(final SessionInfo sessionInfo) {
        // A null session sends no request and shows nothing.
        if (sessionInfo != null) {
            final int sessionid = sessionInfo.getSessionid();
            // The request carries the session id and anchor id; on success, the server's share
            // text fills the title, target URL, summary and extra fields before shareSession adds
            // the user-specific entries.
            ApiFactory.getInstance().getShareApi()
                    .share(2, sessionid, sessionInfo.getAnchorid(), 0).compose(ApiTransformers.activityTransformer(activity)).subscribe(new ResultObserver<ShareWord>() {
                @Override
                public void onSuccess(ShareWord word) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", word.title);
                    bundle.putString("targetUrl", word.url);
                    bundle.putString("summary", word.desc);
                    bundle.putString("tortavio_target_url", word.url2);
                    // The description fills both the summary and the tortavio_content field.
                    bundle.putString("tortavio_content", word.desc);
                    // The item icon is wrapped in ElExtraData and stored as JSON under
                    // easyliveextradata.
                    bundle.putString("easyliveextradata", new ElExtraData(word.cbItemIcon).toJson());

                    shareSession(bundle, sessionInfo);
                }
            });
        }
    }

    /**
     * An empty list (per ValidateUtils.isEmptyList) hides the whole root view. Otherwise at most
     * the first three sessions are shown; for example, a list of two fills rows 0 and 1, and the
     * second loop hides row 2.
     */
    public void bindSessions(List<SessionInfo> list, boolean isPersonal) {
        if (ValidateUtils.isEmptyList(list)) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            int i = 0;
            // i is declared outside the loop so the second loop resumes at the first unused row.
            for (; i < 3 && i < list.size(); i++) {
                listContainer.getChildAt(i).setVisibility(View.VISIBLE);
                SessionInfo sessionInfo = list.get(i);
                // Without anchor info, no image is loaded, so the avatar keeps whatever it showed
                // from an earlier bind.
                if (sessionInfo.getAnchorinfo() != null) {
                    ELImageManager.loadImageWithSuffix(activity, avatars[i], sessionInfo.getAnchorinfo().getHeadPhoto(), "_200_200.jpg");
                }
                startTimes[i].setText(sessionInfo.getStarttime());
                giftCounts[i].setText(activity.getString(R.string.el_live_record_gift_count, sessionInfo.getGiftcnt()));
                userCounts[i].setText(activity.getString(R.string.el_live_record_people_count, sessionInfo.getUsercnt()));
                // A blank title falls back to the session's hint text.
                if (StringUtils.isBlank(sessionInfo.getTitle())) {
                    titles[i].setText(sessionInfo.getHint());
                } else {
                    titles[i].setText(sessionInfo.getTitle());
                }
                titles[i].setTextColor(activity.getResources().getColor(R.color.el_light_black));
                // The tag and both listeners are reset on every bind, so a rebound row shares and
                // opens its new session.
                shareButtons[i].setTag(sessionInfo);
                shareButtons[i].setOnClickListener(v -> onShareClick(v));
                // The loop variable changes, so the lambda captures this final copy instead.
                final int index = i;
                // The full list is handed to the redirect, including sessions beyond the three
                // shown, together with the tapped index.
                items[i].setOnClickListener(v -> onItemClick(isPersonal, list, index, v));
            }

            for (; i < 3; i++) {
                listContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

}
