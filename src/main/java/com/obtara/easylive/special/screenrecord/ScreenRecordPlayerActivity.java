/*
 * Shows a swipeable list of short videos one page at a time, with a single shared video surface in
 * a container behind the pager, and lets the viewer like, share, delete or report them. onCreate
 * reads the owner id, start index and video list from the extras that createIntent writes, builds
 * the pager, creates the player controller and plays the start video directly. Later page
 * selections go through switchToPage, which restores the previous page's cover and loads the new
 * URL. Deletes, likes and shares set the static dataChanged flag, and finish() turns it into
 * RESULT_OK while releasing the player and timer.
 */
package com.obtara.easylive.special.screenrecord;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.tortavio.models.ElExtraData;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.live.replay.player.DefaultVideoPlayerSurfaceView;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.sdk.SdkCallback;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.replay.ReplayPlayerController;
import com.obtara.easylive.special.model.personal.ShortVideo;
import com.obtara.easylive.special.network.ApiFactory;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.ui.ActionDialog;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.PlaybackTimer;
import com.obtara.easylive.utils.ThreadIoUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScreenRecordPlayerActivity extends ObtaRaBaseActivity {
    private ViewPager pager;
    private ReplayPlayerController player;
    private ArrayList<ShortVideo> videos;
    private FrameLayout playerContainer;
    /**
     * Weak references to page fragments keyed by pager position, filled in getItem; a page can be
     * destroyed by the state adapter, so every reader checks both the map entry and its referent
     * for null.
     */
    private SparseArray<WeakReference<InnerFragment>> fragments;
    /**
     * Owner of the listed videos; compared with the signed-in user to choose between delete and
     * report in the menu.
     */
    private int userId;
    private PlaybackTimer playbackTimer;
    /**
     * Static, so it is shared with InnerFragment, which also sets it. onCreate resets it to false
     * on a fresh start. finish() reports RESULT_OK whenever it is true.
     */
    private static boolean dataChanged = false;
    private int startIndex = 0;
    /**
     * Position whose URL was last loaded by switchToPage, or -1 before the first page selection.
     */
    int currentIndex = -1;
    /**
     * Posted by onResume; resumes only if the controller reports ready when it runs, 300 ms later.
     */
    private Runnable delayedResumeTask = new Runnable() {
        @Override
        public void run() {
            resumePlayerIfPaused();
        }
    };

    /**
     * Positions at or past the end are ignored, e.g. position 3 with 3 videos. The cover goes back
     * on the page that was playing so it hides the surface until that page is shown again.
     */
    private void switchToPage(final int position) {
        if (position < videos.size()) {
            if (currentIndex != -1 && fragments != null && fragments.get(currentIndex) != null && fragments.get(currentIndex).get() != null) {
                fragments.get(currentIndex).get().setCoverVisibility(View.VISIBLE);
            }
            currentIndex = position;
            ShortVideo shortVideo = videos.get(position);
            playUrl(shortVideo.url);
        }
    }

    /**
     * The controller's URL list is replaced by a one-entry list, then pause is called through
     * stopPlayback; nothing here starts playback. startTimer only creates the timer on its first
     * call.
     */
    private void playUrl(String url) {
        if (player != null) {
            List<String> urls = new ArrayList<String>();
            urls.add(url);
            player.setVideoUrls(urls);
            stopPlayback();
            startTimer();
        }
    }

    /**
     * The menu has exactly one entry, delete for the owner and report for anyone else, so
     * whichButton is not checked.
     */
    private void showMoreMenu() {
        final boolean isOwner = UserSession.isCurrentUserId(userId);
        DialogHelper.showListDialogWithTitle(this, null, new String[]{isOwner ? getResources().getString(R.string.delete) : getString(R.string.el_report)}, null, new ActionDialog.ActionSheetListener() {
            @Override
            public void onItemClick(ActionDialog dialog, int whichButton) {
                if (isOwner) {
                    // Captured before the request so the same index is reused after removal;
                    // deleting index 1 of 3 leaves 2 videos and switchToPage(1) then plays the
                    // former third one.
                    final int index = pager.getCurrentItem();
                    if (index < videos.size()) {
                        final ShortVideo video = videos.get(index);
                        AnalyticsHelper.onEvent(ScreenRecordPlayerActivity.this, "个人主页_作品_小视频_删除");
                        Observable observable = ApiFactory.getInstance().getMainApi().deleteMyVideo(video.id).compose(ApiTransformers.bindToTag(getTag()));
                        ResultObserver<BaseCommonResponse> observer = new ResultObserver<BaseCommonResponse>() {
                            @Override
                            public void onSuccess(BaseCommonResponse baseResponse) {
                                // Only code 0 counts as deleted; any other code leaves the list
                                // and pager unchanged.
                                if (baseResponse.code == 0) {
                                    dataChanged = true;
                                    videos.remove(video);
                                    ToastUtils.showShort(baseResponse.msg);
                                    if (videos.size() > 0) {
                                        if (pager.getAdapter() != null) {
                                            // Because getItemPosition returns POSITION_NONE, this
                                            // rebuilds every page, so pages after the removed one
                                            // move down one position.
                                            pager.getAdapter().notifyDataSetChanged();
                                        }
                                        switchToPage(index);
                                    } else {
                                        // The list is empty; dataChanged is already true, so the
                                        // caller receives RESULT_OK.
                                        finish();
                                    }
                                }
                            }
                        };
                        observer.withContext(ScreenRecordPlayerActivity.this);
                        observable.subscribe(observer);
                    }
                } else {
                    // Subject type 2 is passed through to the report request for this owner.
                    ScreenRecordReportHelper.showReportDialog(ScreenRecordPlayerActivity.this, userId, 2);
                }
            }
        });


    }

    /**
     * Only pauses; the controller is released in finish.
     */
    private void stopPlayback() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * `index` is stored under "userinfo" and read back as the owner id, while `currentIndex` under
     * "index" is the start page. The list travels as a Serializable extra.
     */
    public static Intent createIntent(Context context, int index, int currentIndex, ArrayList<ShortVideo> shortVideos) {
        Intent intent = new Intent(context, ScreenRecordPlayerActivity.class);
        intent.putExtra("userinfo", index);
        intent.putExtra("index", currentIndex);
        intent.putExtra("mShortVideo", shortVideos);
        return intent;
    }

    /**
     * Any interruption reported by the timer pauses the player. onRecovered does nothing.
     */
    private void startTimer() {
        // Created once and reused across page switches; finish cancels it and clears the field.
        if (playbackTimer == null) {
            playbackTimer = new PlaybackTimer(AppUtils2.getAppContext());
            playbackTimer.setCallback(new PlaybackTimer.TimerCallback() {
                @Override
                public void onRecovered() {

                }

                @Override
                public void onInterrupted() {
                    pausePlayer();
                }
            });
        }

    }

    private void initTitleBar() {
        getTitleBar().setBackgroundColor(getResources().getColor(R.color.el_black));
        getTitleBar().setRightImage(R.drawable.el_preview_gallery_more);
        getTitleBar().setLeftImage(R.drawable.el_backbtn_white);
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getTitleBar().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    private void addPlayerView() {
        // addView throws if the view already has a parent, so the surface is added only when it
        // has none.
        SurfaceView view = DefaultVideoPlayerSurfaceView.getInstanceWithType(AppUtils2.getAppContext(), 1);
        if (view.getParent() == null) {
            playerContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start clears the shared flag; a recreated activity keeps changes made
        // before recreation.
        if (savedInstanceState == null) {
            dataChanged = false;
        }
        startIndex = getIntent().getIntExtra("index", 0);
        // Falls back to the signed-in user's id when the extra is absent.
        userId = getIntent().getIntExtra("userinfo", UserSession.getUserInfo().userId);
        // The list must be present; its size and the start item are read right away.
        videos = (ArrayList<ShortVideo>) getIntent().getSerializableExtra("mShortVideo");
        fragments = new SparseArray<>(videos.size());
        setContentView(R.layout.el_activity_screen_record_player, true);
        playerContainer = findViewById(R.id.screen_record_player_fl);
        pager = findViewById(R.id.el_screenRecord_vp);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {


            @Override
            public Fragment getItem(int position) {
                InnerFragment innerFragment = InnerFragment.newInstance(videos.get(position));
                // Overwrites any earlier reference for the same position, so the map always points
                // at the newest fragment built for it.
                fragments.put(position, new WeakReference<InnerFragment>(innerFragment));
                return innerFragment;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Makes notifyDataSetChanged drop and recreate every page instead of keeping
                // fragments at their old positions.
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                return videos.size();
            }

        });
        // Set before the listener is added, so this jump never reaches switchToPage; the start
        // video is played at the end of onCreate instead.
        pager.setCurrentItem(startIndex);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchToPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initTitleBar();
        addPlayerView();
        // Created after addPlayerView has placed the shared surface in the container.
        player = new ReplayPlayerController(ScreenRecordPlayerActivity.this);
        player.bindListeners();
        player.setListener(new ReplayPlayerController.ReplayStateListener() {
            @Override
            public void setPlaying(boolean isRendering) {
                if (fragments == null) {
                    return;
                }
                // Looks up the page by the pager's current item, not by currentIndex.
                WeakReference<InnerFragment> reference = fragments.get(pager.getCurrentItem());
                if (reference == null) {
                    return;
                }
                InnerFragment fragment = reference.get();
                if (fragment == null) {
                    return;
                }
                fragment.setCoverVisibility(isRendering ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void setSeeking(boolean isShow) {
                // The loading dialog is shown for as long as the controller reports seeking.
                if (isShow) {
                    showLoadingDialog();
                } else {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onPlayFinished() {

            }
        });
        // currentIndex stays -1 here, so the first page selection has no previous cover to
        // restore.
        playUrl(videos.get(startIndex).url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs now, but the resume runs 300 ms later and only if the controller is ready
        // then.
        boolean isPlaying = isPlaying();
        if (!isPlaying) {
            ThreadIoUtils.runOnMainThreadDelayed(delayedResumeTask, 300);
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumePlayerIfPaused() {
        if (player == null) {
            return;
        }
        boolean shouldResume = player.isPlayerReady();
        if (shouldResume) {
            player.resume();
        }
    }

    @Override
    public void finish() {
        // Set before super.finish() so the result reaches the caller.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        // Pause, release, then null; onStop, which can run after finish, then finds no player and
        // does nothing.
        if (player != null) {
            player.pause();
            player.release();
            player = null;
        }
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        super.finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback paused here is resumed by onResume through delayedResumeTask.
        pausePlayer();
    }

    /**
     * One page: a cover image and share and like counters for one ShortVideo, which it updates in
     * place. Built through newInstance so the video is kept as a fragment argument.
     */
    public static class InnerFragment extends ELBaseFragment implements View.OnClickListener {

        private ImageView coverView;
        private View commendContainer;
        private ShortVideo video;
        private TextView shareCountView;
        private TextView commendCountView;
        private ImageView commendIcon;
        /**
         * Kept so a later tap or a failed like request can end the burst animation.
         */
        private ValueAnimator commendAnimator;

        /**
         * iscommended 1 means liked and picks the unlike request; count and flag change only on
         * code 0, e.g. a successful like turns commendnum 5 into 6. onClick removed the click
         * listener, and every outcome here puts it back, so taps are blocked while a request is
         * pending.
         */
        private void toggleCommend() {
            if (video.iscommended != 1) {

                Observable observable = ApiFactory.getInstance().getMainApi().commendMyVideo(video.id).compose(ApiTransformers.bindToFragment(this));
                ResultObserver<BaseCommonResponse> observer = new ResultObserver<BaseCommonResponse>() {
                    @Override
                    public void onSuccess(BaseCommonResponse baseResponse) {
                        if (baseResponse.code == 0) {
                            video.iscommended = 1;
                            video.commendnum++;
                            commendCountView.setText(String.valueOf(video.commendnum));
                            dataChanged = true;
                        } else {
                            // end() runs onAnimationEnd, which sets the liked icon, so the unliked
                            // icon has to be set after it.
                            if (commendAnimator != null) {
                                commendAnimator.end();
                            }
                            commendIcon.setImageResource(R.drawable.el_personal_commend_ic);
                        }
                        commendContainer.setOnClickListener(InnerFragment.this);
                    }

                    @Override
                    public void handleError(Throwable t) {
                        if (commendAnimator != null) {
                            commendAnimator.end();
                        }
                        commendIcon.setImageResource(R.drawable.el_personal_commend_ic);
                        commendCountView.setText(String.valueOf(video.commendnum));
                        commendContainer.setOnClickListener(InnerFragment.this);
                        // The super call runs only after the icon, count and listener are
                        // restored.
                        super.handleError(t);
                    }
                };
                observer.setShowErrorToast(true);
                observable.subscribe(observer);
            } else {
                Observable observable = ApiFactory.getInstance().getMainApi().cancelCommendMyVideo(video.id).compose(ApiTransformers.bindToFragment(this));
                ResultObserver<BaseCommonResponse> observer = new ResultObserver<BaseCommonResponse>() {
                    @Override
                    public void onSuccess(BaseCommonResponse baseResponse) {
                        if (baseResponse.code == 0) {
                            video.iscommended = 0;
                            video.commendnum--;
                            commendCountView.setText(String.valueOf(video.commendnum));
                            dataChanged = true;
                        } else {
                            // Puts back the liked icon that onClick swapped out before the
                            // request.
                            commendIcon.setImageResource(R.drawable.el_personal_commend_ic_already);
                        }
                        commendContainer.setOnClickListener(InnerFragment.this);
                    }

                    @Override
                    public void handleError(Throwable t) {
                        commendIcon.setImageResource(R.drawable.el_personal_commend_ic_already);
                        commendCountView.setText(String.valueOf(video.commendnum));
                        commendContainer.setOnClickListener(InnerFragment.this);
                        super.handleError(t);
                    }
                };
                observer.setShowErrorToast(true);
                observable.subscribe(observer);
            }
        }

        /**
         * Share fields are added only when shareinfo exists; otherwise the bundle carries just the
         * event key. The image falls back to the video's own cover when the share image is empty.
         */
        private void shareVideo() {
            Bundle extras = new Bundle();
            extras.putString("umeng_event", "短视频回放分享");
            if (video != null && video.shareinfo != null) {
                extras.putString("title", video.shareinfo.title);
                extras.putString("targetUrl", video.shareinfo.url);
                extras.putString("summary", video.shareinfo.desc);
                extras.putString("easyliveextradata", new ElExtraData(video.shareinfo.cbItemIcon).toJson());
                extras.putString("tortavio_target_url", video.shareinfo.cburl);
                extras.putString("tortavio_content", video.shareinfo.desc);
                if (!TextUtils.isEmpty(video.shareinfo.imageUrl)) {
                    extras.putString("imageUrl", video.shareinfo.imageUrl);
                } else {
                    extras.putString("imageUrl", video.image);
                }
                // A nested bundle carrying the share type, anchor and video id.
                Bundle tag = new Bundle();
                tag.putInt("sharetype", 3);
                tag.putInt("anchorid", video.anchorid);
                tag.putString("videoid", video.id);
                tag.putString("type", "0");
                extras.putBundle("tag", tag);
            }
            ShareManager.getInstance().forwardShareEvent(getActivity(), extras, new SdkCallback<HXShareType>() {
                @Override
                public void onSuccess(HXShareType aClass) {
                    // On success the count is bumped locally and dataChanged set; errors change
                    // nothing.
                    video.sharednum++;
                    shareCountView.setText(String.valueOf(video.sharednum));
                    dataChanged = true;
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }

        public static InnerFragment newInstance(ShortVideo video) {
            Bundle args = new Bundle();
            args.putSerializable("mShortVideo", video);
            InnerFragment fragment = new InnerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Read here because initData, which runs later, uses the video.
            video = (ShortVideo) getArguments().getSerializable("mShortVideo");
            return inflater.inflate(R.layout.el_fragment_screen_record_list_play, container, false);
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            coverView = rootView.findViewById(R.id.el_screenRecord_iv);
            // The blurred cover loads only for a non-blank webp; otherwise only the background
            // colour shows.
            if (!ValidateUtils.isBlank(video.webp)) {
                ELImageManager.loadBlurImageForFragment(this, coverView, video.webp, "_100_100.jpg");
            }
            coverView.setBackgroundColor(getResources().getColor(R.color.el_live_room_bg));
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            shareCountView = rootView.findViewById(R.id.screen_record_player_share_tv);
            commendIcon = rootView.findViewById(R.id.screen_record_player_commend_iv);
            commendCountView = rootView.findViewById(R.id.screen_record_player_commend_tv);
            rootView.findViewById(R.id.screen_record_player_share_tv_parent).setOnClickListener(this);
            commendContainer = rootView.findViewById(R.id.screen_record_player_commend_tv_parent);
            commendContainer.setOnClickListener(this);
            shareCountView.setText(String.valueOf(video.sharednum));
            commendCountView.setText(String.valueOf(video.commendnum));
            // Only the liked state changes the icon; otherwise the layout's icon stays.
            if (video.iscommended == 1) {
                commendIcon.setImageResource(R.drawable.el_personal_commend_ic_already);
            }
        }

        /**
         * coverView is set in initData, so this must not be called before the page's view exists.
         */
        public void setCoverVisibility(int visibility) {
            coverView.setVisibility(visibility);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.screen_record_player_share_tv_parent) {
                AnalyticsHelper.onEvent(getActivity(), "个人主页_作品_小视频_分享");
                shareVideo();
            } else if (id == R.id.screen_record_player_commend_tv_parent) {
                AnalyticsHelper.onEvent(getActivity(), "个人主页_作品_小视频_点赞");
                int[] locations = new int[2];
                commendIcon.getLocationInWindow(locations);
                // Removed so repeated taps cannot send a second request; toggleCommend's observers
                // reattach it.
                commendContainer.setOnClickListener(null);
                final View commendIv1 = rootView.findViewById(R.id.screen_record_player_commend_iv1);
                final View commendIv2 = rootView.findViewById(R.id.screen_record_player_commend_iv2);
                // Stops animations left from an earlier tap before new ones start.
                commendIv1.clearAnimation();
                if (commendAnimator != null) {
                    commendAnimator.end();
                }
                // Chosen from the state before the request, so the animation plays before the
                // server answers.
                if (video.iscommended != 1) {
                    commendIv1.setVisibility(View.VISIBLE);
                    commendIv2.setVisibility(View.VISIBLE);
                    // Runs 0 to 7 over 500 ms. The first overlay scales value/4, capped at 1, so
                    // it is full at value 4 (about 286 ms). The second scales (value-1)/6, floored
                    // at 0, so it starts at value 1 and is full at 7. At value 2, the first is 0.5
                    // and the second about 0.17.
                    commendAnimator = ValueAnimator.ofFloat(0f, 7f);
                    commendAnimator.setDuration(500);
                    commendAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (float) animation.getAnimatedValue();
                            float scale1 = currentValue / 4f;
                            if (scale1 > 1f) {
                                scale1 = 1.f;
                            }
                            commendIv1.setScaleX(scale1);
                            commendIv1.setScaleY(scale1);
                            scale1 = (currentValue - 1f) / 6f;
                            if (scale1 < 0f) {
                                scale1 = 0f;
                            }
                            commendIv2.setScaleX(scale1);
                            commendIv2.setScaleY(scale1);
                        }
                    });
                    commendAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            commendIv1.setVisibility(View.INVISIBLE);
                            commendIv2.setVisibility(View.INVISIBLE);
                            // The liked icon appears only once the burst ends.
                            commendIcon.setImageResource(R.drawable.el_personal_commend_ic_already);
                        }
                    });
                    commendAnimator.start();

                } else {
                    // For unlike, the icon changes at once while the overlay shrinks from full
                    // size to zero about its centre over 300 ms, then is removed from layout.
                    commendIv1.setVisibility(View.VISIBLE);
                    commendIcon.setImageResource(R.drawable.el_personal_commend_ic);
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            commendIv1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    commendIv1.startAnimation(animation);
                }
                // The request is sent after the animation starts and reads the unchanged
                // iscommended.
                toggleCommend();
            }
        }
    }

}
