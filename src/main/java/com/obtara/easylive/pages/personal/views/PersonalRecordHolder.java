/*
 * Shows up to three of a user's past live sessions as rows in a container, and handles taps on
 * each row and on each row's more icon. The constructor sends taps on the section title to a
 * listener from the caller and caches each row's subviews into parallel arrays, indexed by row
 * position. bind fills those rows from a session list, hides the container when the list is empty
 * and hides any rows left unused. Tapping a row either shows a blacklist toast or opens the live
 * room at that row's index. Tapping the more icon runs onMoreClick, showShareDialog,
 * fetchShareWordAndShare, the subscriber's onShareWordLoaded and then shareLive.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.R;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.ShareWord;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.social.share.activitys.ShareDialogHelper;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.ui.ActionSheetDialog;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.List;

/**
 * 描述：人录像的记录
 */
public class PersonalRecordHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ViewGroup contentGroup;
    /**
     * Parallel arrays: slot i of each array holds a view from row i of the content group, and each
     * has three slots, matching the three rows that bind fills.
     */
    private final ImageView[] moreIcons = new ImageView[3];

    private final ImageView[] bgImages = new ImageView[3];
    private final TextView[] timeViews = new TextView[3];
    private final TextView[] audienceViews = new TextView[3];
    private final TextView[] likeViews = new TextView[3];
    private final TextView[] titleViews = new TextView[3];
    private final RelativeLayout[] rootLayouts = new RelativeLayout[3];

    private final Activity activity;
    private final ViewGroup container;

    public PersonalRecordHolder(ViewGroup container, Activity activity, View.OnClickListener moreClickListener) {
        this.activity = activity;
        this.container = container;
        container.findViewById(R.id.el_personal_production_record_title).setOnClickListener(moreClickListener);//直播记录的查看按钮
        contentGroup = container.findViewById(R.id.el_personal_production_record_content);//直播记录列表
        // Each child of the content group fills the same index in every array, so the number of
        // rows must not exceed the three array slots.
        for (int i = 0; i < contentGroup.getChildCount(); i++) {
            View childAt = contentGroup.getChildAt(i);
            bgImages[i] = childAt.findViewById(R.id.personal_list_item_live_bg_iv);
            moreIcons[i] = childAt.findViewById(R.id.personal_list_item_live_more_iv);
            titleViews[i] = childAt.findViewById(R.id.personal_list_item_live_title_tv);
            timeViews[i] = childAt.findViewById(R.id.personal_list_item_live_time_tv);
            audienceViews[i] = childAt.findViewById(R.id.personal_list_item_live_audience_tv);
            likeViews[i] = childAt.findViewById(R.id.personal_list_item_live_like_tv);
            rootLayouts[i] = childAt.findViewById(R.id.personal_list_item_record_root);
        }
    }

    /**
     * 绑定直播数据
     */
    public void bind(List<SessionInfo> recordInfoList, boolean isBlackListUser) {
        // When the patch proxy reports the call as handled, the body is skipped. The boolean is
        // boxed as a Byte, 1 or 0, for the argument array.
        if (PatchProxy.proxy(new Object[]{recordInfoList, new Byte(isBlackListUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17578, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list hides the entire section rather than showing empty rows.
        if (EmptyUtils.isListEmpty(recordInfoList)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            int i = 0;
            // Rows are filled up to the smaller of three and the list size. For a list of five,
            // only rows 0 to 2 are filled. For a list of two, rows 0 and 1 are filled and the loop
            // below hides row 2.
            while (i < 3 && i < recordInfoList.size()) {
                contentGroup.getChildAt(i).setVisibility(View.VISIBLE);
                //将数据填充到view中
                final SessionInfo recordInfo = recordInfoList.get(i);
                // Without anchor info, no background image is loaded for this row.
                if (recordInfo.getAnchorinfo() != null) {
                    ELImageManager.loadImageWithSuffix(activity, bgImages[i],
                            recordInfo.getAnchorinfo().getHeadPhoto(), "_200_200.jpg");
                }
                timeViews[i].setText(recordInfo.getStarttime());
                likeViews[i].setText(activity.getString(R.string.el_personal_live_likecount, recordInfo.getGiftcnt()));
                audienceViews[i].setText(activity.getString(R.string.el_personal_live_usercount, recordInfo.getUsercnt()));
                // A blank title falls back to the session's hint text.
                if (StringUtils.isBlank(recordInfo.getTitle())) {
                    titleViews[i].setText(recordInfo.getHint());
                } else {
                    titleViews[i].setText(recordInfo.getTitle());
                }
                titleViews[i].setTextColor(activity.getResources().getColor(R.color.el_light_black));
                // The icon's tag carries the session, so onMoreClick can read back which row's
                // session was tapped.
                moreIcons[i].setTag(recordInfo);
                moreIcons[i].setOnClickListener(view -> onMoreClick(view));
                // The lambda needs a final copy, because the loop counter i keeps changing.
                final int position = i;
                // The whole list and this row's index are passed, so the redirect request is built
                // from the full list with this position selected.
                rootLayouts[i].setOnClickListener(view -> onItemClick(isBlackListUser, recordInfoList, position, view));
                i++;
            }
            // Rows past the list size are hidden, so rows filled from an earlier, longer list do
            // not stay visible.
            while (i < 3) {
                contentGroup.getChildAt(i).setVisibility(View.GONE);
                i++;
            }
        }
    }

    @SensorsDataInstrumented
    private void onMoreClick(View view) {
        // Click tracking still runs on the patched early-return path, so the tap is recorded
        // either way.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17583, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // bind set this tag, so it is the session of the row whose icon was tapped.
        SessionInfo sessionInfo = (SessionInfo) view.getTag();
        showShareDialog(sessionInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onItemClick(boolean isBlackListUser, List<SessionInfo> recordInfoList, int position, View view) {
        if (PatchProxy.proxy(new Object[]{new Byte(isBlackListUser ? (byte) 1 : (byte) 0), recordInfoList, position, view}, this, changeQuickRedirect, false, 17582, new Class[]{Boolean.TYPE, List.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Blacklisted users get a toast and never reach the live room.
        if (isBlackListUser) {//黑名单判断
            ToastUtils.showShortResId(R.string.el_personal_black_list_error);
        } else {
            LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder
                    (activity, recordInfoList).setIndex(position).build());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void shareLive(Bundle bundle, final SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{bundle, sessionInfo}, this, changeQuickRedirect, false, 17581, new Class[]{Bundle.class, SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The share image comes from the current user's head photo, not from the session's anchor,
        // sized with the 200 by 200 suffix.
        String imageUrl = ELImageManager.buildImageUrl(CurrentUser.getUserInfo().getHeadPhoto(), "_200_200.jpg");
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("umeng_event", "我的直播分享");
        // The extra bundle identifies the shared session by its id, and its type is "0" in live
        // mode and "1" otherwise.
        Bundle extra = new Bundle();
        extra.putInt("sessionid", sessionInfo.getSessionid());//直播id
        extra.putString("type", sessionInfo.isLiveMode() ? "0" : "1");
        // The server config is read when the dialog opens, and it decides whether the Tortavio
        // share option is offered.
        new ShareDialogHelper(activity).showShareDialog(activity, bundle, extra, ServerConfigManager.getInstance().getServerConfig().isCanTortavioShare(), null);
    }

    private void showShareDialog(final SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 17579, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ActionSheetDialog.SimpleActionSheetListener listener = new ActionSheetDialog.SimpleActionSheetListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(ActionSheetDialog dialog, int index) {
                if (PatchProxy.proxy(new Object[]{dialog, index}, this, changeQuickRedirect, false, 17586, new Class[]{ActionSheetDialog.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only index 0 reacts. The list shown below has a single share entry, so a tap on
                // it arrives here as index 0.
                if (index == 0) {
                    fetchShareWordAndShare(sessionInfo);
                }
            }
        };
        // The untitled list holds one item, the localized share label.
        LiveDialogs.showListDialogNoTitle(activity, new String[]{activity.getString(R.string.el_share)}, listener);
    }

    private void fetchShareWordAndShare(final SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 17580, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null session sends no request and shows no dialog.
        if (sessionInfo != null) {
            int sessionId = sessionInfo.getSessionid();

            // The request is bound to the activity's lifecycle through bindContext before
            // subscribing. Only onSuccess is overridden here, so the share dialog appears only
            // after a successful response.
            ApiManager.getInstance().getLiveApi().share(2, sessionId, sessionInfo.getAnchorid(), 0)
                    .compose(LifecycleTransformers.bindContext(activity))
                    .subscribe(new ApiSubscriber() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 17588, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The subscriber has no type parameter, so the success payload is cast
                            // to ShareWord here.
                            onShareWordLoaded((ShareWord) data);
                        }

                        public void onShareWordLoaded(ShareWord shareWord) {
                            if (PatchProxy.proxy(new Object[]{shareWord}, this, changeQuickRedirect, false, 17587, new Class[]{ShareWord.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("title", shareWord.title);
                            bundle.putString("targetUrl", shareWord.url);
                            bundle.putString("summary", shareWord.desc);
                            // url2 goes to the Tortavio target URL, separate from the general
                            // targetUrl.
                            bundle.putString("tortavio_target_url", shareWord.url2);
                            // The description is reused as both the summary and the Tortavio
                            // content.
                            bundle.putString("tortavio_content", shareWord.desc);
                            // The item icon is wrapped in ElExtraData, serialized to JSON and
                            // carried in the same bundle.
                            bundle.putString("easyliveextradata", new ElExtraData(shareWord.cbItemIcon).toJson());
                            // shareLive adds the image URL and event name to this same bundle and
                            // then opens the share dialog.
                            shareLive(bundle, sessionInfo);
                        }
                    });
        }
    }
}
