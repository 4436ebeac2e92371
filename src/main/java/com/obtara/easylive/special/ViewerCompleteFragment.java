/*
 * Shows a viewer the screen that appears when a broadcast ends: the final viewer count, the
 * anchor's avatar with a follow button, a go-home button, and up to two recommended sessions. Room
 * state (session info, follow flag, playback mode) is read from the hosting LiveBaseActivity, and
 * a successful follow writes the flag back there. initView must bind the views before onStart,
 * showRecommend or updateFollowButton touch them. initData starts the recommendation request,
 * whose response fills the tiles. Every click goes through onClick, which tells the views apart by
 * reference.
 */
package com.obtara.easylive.special;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.global.EventJson;
import com.obtara.easylive.global.InfoCollector;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.live.util.LiveTextIconUtils;
import com.obtara.easylive.live.view.DrawableCenterTextView;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.RecommendModel;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.ui.widget.SquareRelativeLayout;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.UmengAnalytics;
import com.obtara.easylive.utils.ToastUtils;

import java.util.List;

/**
 * 直播结束页面
 */
public class ViewerCompleteFragment extends ELBaseFragment implements View.OnClickListener {
    /**
     * Robust hot-patch hook. Every method first passes its arguments and a numeric id to
     * PatchProxy.proxy; when a patch reports isSupported, the method returns the patched result,
     * or simply returns, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView viewerNumberText;
    private DrawableCenterTextView followButton;
    private TextView recommendHeaderText;
    private LinearLayout recommendLayout;
    private SquareRelativeLayout leftLayout;
    private SquareRelativeLayout rightLayout;
    private ImageView leftCoverImage;
    private ImageView leftIconImage;
    private ImageView rightCoverImage;
    private ImageView rightIconImage;
    private View goHomeView;
    private ImageView anchorAvatarImage;
    /**
     * Latest recommendation list. onClick passes it with index 0 or 1, so the left and right tiles
     * map to its first and second entries; the tile listeners are set only after this field is
     * assigned in showRecommend.
     */
    private List<SessionInfo> recommendSessions;

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 18108, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        } else {
            // attachToRoot is false, so the caller attaches the view; it is also kept in the
            // inherited rootView field.
            rootView = inflater.inflate(R.layout.el_fragment_live_viewer_complete, container, false);
            return rootView;
        }
    }

    @Override
    public void initView(final View rootView, final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 18109, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        getView().setBackgroundColor(getResources().getColor(R.color.el_base_txt_white1));
        followButton = rootView.findViewById(R.id.live_fl_follow);
        viewerNumberText = (TextView) rootView.findViewById(R.id.live_tv_viewer_number);
        recommendHeaderText = (TextView) rootView.findViewById(R.id.live_recomemnd_header_tv);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.live_ll_botoom_recommend);
        leftLayout = (SquareRelativeLayout) rootView.findViewById(R.id.left_layout);
        rightLayout = (SquareRelativeLayout) rootView.findViewById(R.id.right_layout);
        leftCoverImage = (ImageView) rootView.findViewById(R.id.live_networkimageview_left_recommend_photo);
        leftIconImage = (ImageView) rootView.findViewById(R.id.live_imageview_left_recommend_icon);
        rightCoverImage = (ImageView) rootView.findViewById(R.id.live_networkimageview_right_recommend_photo);
        rightIconImage = (ImageView) rootView.findViewById(R.id.live_imageview_right_recommend_icon);
        goHomeView = rootView.findViewById(R.id.live_fl_go_home);
        // Both listeners point at this fragment, and onClick branches on which view was clicked.
        goHomeView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // Needs followButton bound above; it may hide or disable the button depending on the
        // activity's state.
        updateFollowButton();
        // 主播头像
        anchorAvatarImage = (ImageView) rootView.findViewById(R.id.live_viewer_complete_iv);
        // Runs after anchorAvatarImage is bound, since loading writes into that view.
        loadAnchorAvatar();
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18114, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Asynchronous; the response reaches showRecommend through the subscriber in
        // loadRecommendations.
        loadRecommendations();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18106, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Changes the soft-input mode of the whole host activity window so it pans instead of
        // resizing when a keyboard shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // onStart runs on every return to the foreground, so the count and follow state are
        // rewritten each time; concatenating "" turns the count into text, e.g. 1234 becomes
        // "1234".
        showViewerCount(((LiveBaseActivity) getActivity()).getSessionInfo().getUsercnt() + "");
    }

    /**
     * 主播头像
     */
    private void loadAnchorAvatar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity activity = getActivity();
        // Any other host leaves the avatar at its layout default.
        if (!(activity instanceof LiveBaseActivity)) {
            return;
        }
        SessionInfo sessionInfo = ((LiveBaseActivity) activity).getSessionInfo();
        if (sessionInfo != null && sessionInfo.getAnchorinfo() != null) {
            // Nothing is loaded when the session or its anchor info is missing; the suffix is
            // passed with the head photo URL and the image is drawn as a circle.
            ELImageManager.loadCircleImageWithSuffix(AppContextHolder.getAppContext(), anchorAvatarImage, sessionInfo.getAnchorinfo().getHeadPhoto(), "_100_100.jpg");
        }
    }

    private void followAnchor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An already-followed anchor gets only a toast, so no second request is sent.
        if (((LiveBaseActivity) getActivity()).isFollowed()) {
            ToastUtils.showShortText("你已关注了");
            return;
        }
        // Follows the session's anchor id, with 0 and the activity's shared primaryParam as the
        // other arguments. Only onSuccess is overridden here, so failures are left to
        // ApiSubscriber.
        ApiManager.getInstance().getUserApi()
            .followUser(String.valueOf((((LiveBaseActivity) getActivity()).getSessionInfo()).getAnchorid()), 0, LiveBaseActivity.primaryParam)
            .compose(LifecycleTransformers.bindSupportFragment(this))
            .subscribe(new ApiSubscriber<String>() {
                @Override
                public void onSuccess(String str) {
                    if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18122, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtils.showShortText("关注成功！");
                    // Stores the follow on the activity so later calls to showViewerCount and
                    // updateFollowButton show the followed state.
                    if (getActivity() != null) {
                        ((LiveBaseActivity) getActivity()).setFollowed(true);
                    }
                    followButton.setText("已关注");
                    LiveTextIconUtils.setCompoundDrawableResources(followButton, R.drawable.el_live_icon_already_follow, 0, 0, 0);
                    // Made non-clickable so the same anchor cannot be followed twice from this
                    // screen.
                    followButton.setClickable(false);
                    recordFollowEvent(((LiveBaseActivity) getActivity()).getSessionInfo().getAnchorid());
                    SessionInfo sessionInfo = ((LiveBaseActivity) getActivity()).getSessionInfo();
                    // The position must be set before reportFollow; the nickname falls back to
                    // null when anchor info is missing.
                    LiveStatTracker.setFollowPosition("直播间-直播结束页面");
                    LiveStatTracker.reportFollow(sessionInfo, sessionInfo.getAnchorid(), sessionInfo.getAnchorinfo() != null ? sessionInfo.getAnchorinfo().getNickName() : null, "关注");
                }
            });
    }

    public void recordFollowEvent(int anchorId) {
        if (PatchProxy.proxy(new Object[]{anchorId}, this, changeQuickRedirect, false, 18112, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends two events stamped with the current time in milliseconds: "follow" keyed by the
        // current user's id, and "fans" keyed by the followed anchor's id.
        InfoCollector.report(getActivity(), EventJson.createEvent("follow", CurrentUser.getUserInfo().userId, System.currentTimeMillis()));
        InfoCollector.report(getActivity(), EventJson.createEvent("fans", anchorId, System.currentTimeMillis()));
    }

    private void finishPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18113, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the main tab with arguments 0 and 1, then closes the live activity so the user
        // does not land back on this screen.
        SchemeRouter.openMainTab(0, 1);
        getActivity().finish();
    }

    /**
     * 查询推荐
     */
    public void loadRecommendations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Session id 0 is sent when the host is not a LiveBaseActivity.
        int sessionId = getActivity() instanceof LiveBaseActivity ? ((LiveBaseActivity) getActivity()).getSessionInfo().getSessionid() : 0;
        ApiManager.getInstance().getTaskApi()
            .getRecommendLive(sessionId)
            .compose(LifecycleTransformers.bindSupportFragment(this))
            .subscribe(new ApiSubscriber<RecommendModel>() {
                @Override
                public void onSuccess(RecommendModel data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 18124, new Class[]{RecommendModel.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    showRecommend(data);
                }
            });
    }

    private void showViewerCount(String viewerCount) {
        if (PatchProxy.proxy(new Object[]{viewerCount}, this, changeQuickRedirect, false, 18115, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fills the formatted string resource with the viewer count.
        viewerNumberText.setText(getString(R.string.el_live_room_viewer_finished_number, viewerCount));
        // The followed branch matches the success path of followAnchor. The other branch restores
        // the follow label, enables the button and sets the add icon.
        if (((LiveBaseActivity) getActivity()).isFollowed()) {
            followButton.setText("已关注");
            LiveTextIconUtils.setCompoundDrawableResources(followButton, R.drawable.el_live_icon_already_follow, 0, 0, 0);
            followButton.setClickable(false);
        } else {
            followButton.setText(R.string.el_button_follow_player);
            followButton.setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.el_icon_add);
            // setCompoundDrawables draws only with bounds already set, so the bounds come from the
            // icon's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followButton.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 展示推荐
     */
    private void showRecommend(RecommendModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 18117, new Class[]{RecommendModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Recommend status 1 hides the whole recommendation area and returns before the model is
        // read.
        final int state = CurrentUser.getUserInfo().getRecommendStatus();
        if (state == 1) {
            recommendHeaderText.setVisibility(View.INVISIBLE);
            recommendLayout.setVisibility(View.INVISIBLE);
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
            return;
        }
        recommendSessions = model.getMroomInfoList();
        // A null list counts as empty; with 0 entries the views keep their layout defaults.
        final int recommendNum = recommendSessions == null ? 0 : recommendSessions.size();
        if (recommendNum == 0) {
            return;
        }
        recommendHeaderText.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.VISIBLE);
        // The header and container are already visible, so a null first entry leaves them shown
        // with no tile.
        SessionInfo leftSession = recommendSessions.get(0);
        if (leftSession == null) {
            return;
        }
        leftLayout.setVisibility(View.VISIBLE);
        // The cover URL is loaded with a size suffix, and the badge is the live icon only when the
        // status equals "live", otherwise the playback icon.
        ELImageManager.loadImageWithSuffix(getContext(), leftCoverImage, leftSession.getLiveCover().getCoverUrl(), "_640_640.jpg");
        leftIconImage.setImageResource("live".equals(leftSession.getStatus()) ? R.drawable.el_live : R.drawable.el_personal_list_item_live_playback_icon);
        leftLayout.setOnClickListener(this);
        // With one entry the right tile is hidden. With three or more, only the first two are
        // shown, e.g. a list of 5 fills indexes 0 and 1.
        if (recommendNum == 1) {
            rightLayout.setVisibility(View.INVISIBLE);
            return;
        }
        SessionInfo rightSession = recommendSessions.get(1);
        if (rightSession == null) {
            return;
        }
        rightLayout.setVisibility(View.VISIBLE);
        ELImageManager.loadImageWithSuffix(getContext(), rightCoverImage, rightSession.getLiveCover().getCoverUrl(), "_640_640.jpg");
        rightIconImage.setImageResource("live".equals(rightSession.getStatus()) ? R.drawable.el_live : R.drawable.el_personal_list_item_live_playback_icon);
        rightLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Even when patched, the click is still reported to the tracker, as on every exit path
        // below.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18119, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == goHomeView) {
            UmengAnalytics.onEvent(getActivity(), "goHome");
            finishPage();
        } else if (v == followButton) {
            // In visitor mode the follow does not happen, but the click is still tracked.
            if (CurrentUser.enterVisitorMode()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            followAnchor();
        } else if (v == leftLayout) {
            // The tiles pass fixed indexes 0 and 1 into the stored list.
            openRecommendRoom(recommendSessions, 0);
        } else if (v == rightLayout) {
            openRecommendRoom(recommendSessions, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openRecommendRoom(List<SessionInfo> recommendSessions, int currentIndex) {
        if (PatchProxy.proxy(new Object[]{recommendSessions, currentIndex}, this, changeQuickRedirect, false, 18118, new Class[]{List.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        UmengAnalytics.onEvent(getActivity(), "recommendVideo");
        // The whole list goes to the redirector with the chosen index and a fixed source label, so
        // the target room is picked by position.
        ElRedirectLiveRoomRequest elRedirectLiveRoomRequest = new ElRedirectLiveRoomRequest.Builder(getActivity(), recommendSessions)
            .setIndex(currentIndex).setSource("播放结束推荐").build();
        LiveRoomRedirector.redirectLiveRoom(elRedirectLiveRoomRequest);
    }

    public void updateFollowButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity activity = getActivity();
        // updateFollowButton does nothing unless the host is a LiveBaseActivity.
        if (!(activity instanceof LiveBaseActivity)) {
            return;
        }
        // In playback mode the button is hidden with INVISIBLE, which keeps its layout space.
        if (((LiveBaseActivity) activity).isPlaybackMode()) {
            followButton.setVisibility(View.INVISIBLE);
            return;
        }
        // For a followed anchor, the listener is removed and the button is disabled. This is
        // stricter than showViewerCount, which only makes it non-clickable. A not-followed state
        // changes nothing here.
        if (((LiveBaseActivity) activity).isFollowed()) {
            followButton.setText("已关注");
            LiveTextIconUtils.setCompoundDrawableResources(followButton, R.drawable.el_live_icon_already_follow, 0, 0, 0);
            followButton.setOnClickListener(null);
            followButton.setEnabled(false);
        }
    }

}
