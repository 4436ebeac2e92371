/*
 * Runs the song search screen as a bottom sheet over a live room. The launch extras pick the
 * search origin, price, session and anchor, and a missing origin leaves the screen without a
 * search fragment. Local broadcasts from the fragments ask it to add or remove favourites, add a
 * song to the anchor's list, or move on to the send screen. Results update the shared live data
 * and show a toast. A layout listener watches the visible area to hide the search title while the
 * soft keyboard is open. The listener and the receiver are registered in onCreate and removed in
 * onDestroy.
 */
package com.obtara.easylive.live.song.activitys;

import com.obtara.easylive.api.NewResponse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.song.fragments.ELAllVersionFragment;
import com.obtara.easylive.live.song.fragments.ELSongSearchNewFragment;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.livedata.SongListLiveData;
import com.obtara.easylive.live.song.model.CollectionSongRoot;
import com.obtara.easylive.live.song.model.FinishSongActivityEvent;
import com.obtara.easylive.model.ELSongIntModel;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.NavigationBarUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

/**
 * 搜索点歌页面
 */
public class ELSongSearchActivity extends ObtaRaBaseActivity {

    /**
     * -1 means no layout pass has been measured yet, so the first pass only records the bottom
     * edge.
     */
    private int lastWindowBottom = -1;

    /**
     * Keyboard height from the previous pass; it is added back so each new height comes from the
     * full screen bottom.
     */
    private int prevKeyboardHeight = 0;

    private int keyboardHeightDiff = 0;

    /**
     * Each launch field stays -1 when its extra is absent, and later code treats -1 as missing.
     */
    private int searchOrigin = -1;

    private int songPrice = -1;

    private int sessionId = -1;

    private int anchorId = -1;

    private ELSongSearchNewFragment searchFragment;

    /**
     * Keys match those written by start; a missing extra leaves -1.
     */
    private void readIntentExtras() {
        searchOrigin = getIntent().getIntExtra("intent_search_origin", -1);
        songPrice = getIntent().getIntExtra("intent_song_price", -1);
        sessionId = getIntent().getIntExtra("intent_session_id", -1);
        anchorId = getIntent().getIntExtra("intent_anchor_id", -1);

    }

    /**
     * Same bottom-sheet sizing as the other song screens, but with no dim behind the window, so
     * the room stays fully visible.
     */
    private void configureWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayUtil.getDimenPx(this, R.dimen.el_song_search_dialog_height)
                + NavigationBarUtils.getNavigationBarHeightIfShown(this);
        layoutParams.windowAnimations = R.style.dialog_bottom_in_style;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        window.setDimAmount(0f);
        setFinishOnTouchOutside(true);
    }

    private void addSearchFragment() {
        // Without a search origin no fragment is added, so searchFragment stays null and the
        // layout listener never changes the title.
        if (searchOrigin == -1) {
            return;
        }
        // After recreation the restored fragment is kept instead of adding a second one.
        searchFragment = (ELSongSearchNewFragment) getSupportFragmentManager()
                .findFragmentByTag(ELSongSearchNewFragment.class.getSimpleName());
        if (searchFragment != null) {
            return;
        }
        searchFragment
                = ELSongSearchNewFragment.newInstance(searchOrigin, songPrice);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.el_song_search_fragment_container, searchFragment,
                        ELSongSearchNewFragment.class.getSimpleName())
                .commit();
    }

    /**
     * Requests the favourite for songId. Live data and the toast change only when the response
     * holds a non-empty list, and server errors are shown as a toast.
     */
    private void addCollection(final String songId) {
        Observable<NewResponse<CollectionSongRoot>> observable = ApiFactory.getInstance()
                .getPickSongApi().getChooseSongCollection(songId)
                .compose(ApiTransformers.<NewResponse<CollectionSongRoot>>bindLifecycle(this));
        ResponseObserver<CollectionSongRoot> responseObserver = new ResponseObserver<CollectionSongRoot>() {
            @Override
            protected void onSuccess(CollectionSongRoot collectionSongRoot) {
                if (collectionSongRoot != null
                        && !ValidateUtils.isEmptyList(collectionSongRoot.getList())) {
                    SongCollectionLiveData.getInstance().addSongs(collectionSongRoot.getList());
                    ToastUtils.showShort("收藏成功");
                }

            }
        };
        responseObserver.setShowErrorToast(true);
        observable.subscribe(responseObserver);
    }


    /**
     * On success the string id is parsed back to a long to remove the matching song from the
     * favourites live data.
     */
    private void removeCollection(final String songId) {
        Observable<NewResponse<Object>> observable = ApiFactory.getInstance()
                .getPickSongApi().deleteChooseSongCollection(songId)
                .compose(ApiTransformers.bindLifecycle(this));
        ResponseObserver<Object> responseObserver = new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object object) {
                SongCollectionLiveData.getInstance()
                        .removeSongById(ParseUtils.parseLong(songId));
                ToastUtils.showShort("已取消");
            }
        };
        responseObserver.setShowErrorToast(true);
        observable.subscribe(responseObserver);
    }

    /**
     * Adds the song to the sheet of the anchor from the launch extras and, on success, to the
     * local song list live data. No error toast is turned on here.
     */
    public void addSongToList(final Song song) {
        ApiFactory.getInstance().getPickSongApi().addSongToSheet(anchorId, song.getSongId())
                .compose(ApiTransformers.<NewResponse<ELSongIntModel>>bindLifecycle(this))
                .subscribe(new ResponseObserver<ELSongIntModel>() {
                    @Override
                    protected void onSuccess(ELSongIntModel songIntModel) {
                        SongListLiveData.getInstance().addSong(song);
                    }
                });
    }

    public static void start(Context context,
                             int searchOrigin,
                             int price,
                             int sessionId,
                             int anchorId) {
        Intent intent = new Intent(context, ELSongSearchActivity.class);
        intent.putExtra("intent_search_origin", searchOrigin);
        intent.putExtra("intent_song_price", price);
        intent.putExtra("intent_session_id", sessionId);
        intent.putExtra("intent_anchor_id", anchorId);
        context.startActivity(intent);
    }


    /**
     * Reuses the version fragment by tag. An existing one is shown again and reloaded with the new
     * music id and origin instead of a second copy being added. The musicId long is narrowed to
     * int for the fragment.
     */
    public static void showAllVersionFragment(FragmentActivity activity, long musicId, int searchOrigin) {
        if (activity == null) {
            return;
        }

        ELAllVersionFragment allVersionFragment
                = (ELAllVersionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ELAllVersionFragment.class.getSimpleName());

        if (allVersionFragment == null) {
            allVersionFragment
                    = ELAllVersionFragment.newInstance(ParseUtils.longToInt(musicId), searchOrigin, "");
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.el_song_search_fragment_container,
                            allVersionFragment,
                            ELAllVersionFragment.class.getSimpleName()).commit();
        } else {
            activity.getSupportFragmentManager().beginTransaction().show(allVersionFragment).commit();
            allVersionFragment.setMusicId(ParseUtils.longToInt(musicId));
            allVersionFragment.setSearchOrigin(searchOrigin);
            allVersionFragment.loadData(true);
        }
    }


    private final BroadcastReceiver songReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the broadcast to the analytics SDK's receiver tracking before it is handled.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if ("com.obtara.easylive.broadcastsong_search_add_collection".equals(intent.getAction())) {
                // A missing id arrives as 0 and is still sent to the favourites request.
                long songId = intent.getLongExtra("MUSIC_STATION_COLLECTION_SONG_ID", 0L);
                addCollection(String.valueOf(songId));
            } else if ("com.obtara.easylive.broadcastsong_search_remove_collection".equals(intent.getAction())) {
                long songId = intent.getLongExtra("MUSIC_STATION_COLLECTION_SONG_ID", 0L);
                removeCollection(String.valueOf(songId));
            } else if ("com.obtara.easylive.broadcastshow_view_song_send_activity".equals(intent.getAction())) {
                Song song = (Song) intent.getSerializableExtra("VIEWER_SONG_SEND_ACTIVITY_SONG");
                // Moving to the send screen needs the song and both the session and anchor ids
                // from the launch extras; if any is missing the broadcast is ignored.
                if (ValidateUtils.isNull(song) || sessionId == -1 || anchorId == -1) {
                    return;
                }
                // Closes the viewer song screen underneath, then opens the send screen and
                // finishes this one, so both song sheets are gone.
                RxBus.getDefault().post(new FinishSongActivityEvent(ViewerSongActivity.class.getSimpleName()));
                ViewerSongSendActivity.launch(ELSongSearchActivity.this, sessionId, anchorId, song);
                finish();
            } else if ("com.obtara.easylive.broadcastanchor_search_add_song".equals(intent.getAction())) {
                Song song = (Song) intent.getSerializableExtra("ANCHOR_SEARCH_ADD_SONG");
                // The song is passed on as read from the intent, with no null check.
                addSongToList(song);
            }
        }
    };

    // 根据可见区域底部的变化判断软键盘是否弹出，并切换标题的显示
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // For example, with a bottom edge of 2000 px, a keyboard that raises it to 1200 gives
            // 2000 - 1200 + 0 = 800 and hides the title. Closing it gives 1200 - 2000 + 800 = 0
            // and shows the title again.
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int bottom = rect.bottom;
            // Nothing changes while the bottom edge stays put, so other layout passes keep the
            // title as it is.
            if (searchFragment != null && lastWindowBottom != -1 && lastWindowBottom != bottom) {
                keyboardHeightDiff = lastWindowBottom - bottom + prevKeyboardHeight;
                if (keyboardHeightDiff == 0) {
                    searchFragment.setTitleVisibility(View.VISIBLE);
                } else {
                    searchFragment.setTitleVisibility(View.GONE);
                }
            }
            lastWindowBottom = bottom;
            prevKeyboardHeight = keyboardHeightDiff;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before the content is set so it also sees the first layout pass, which records the
        // starting bottom edge.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        setContentView(R.layout.el_activity_song_search, false);
        // The extras must be read before addSearchFragment, which needs searchOrigin and
        // songPrice.
        readIntentExtras();
        addSearchFragment();
        configureWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obtara.easylive.broadcastsong_search_add_collection");
        intentFilter.addAction("com.obtara.easylive.broadcastsong_search_remove_collection");
        intentFilter.addAction("com.obtara.easylive.broadcastshow_view_song_send_activity");
        intentFilter.addAction("com.obtara.easylive.broadcastanchor_search_add_song");
        // The receiver stays registered until onDestroy, so a broadcast can call the favourite and
        // list requests at any time while the activity exists.
        BroadcastSender.registerReceiver2(songReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener and the receiver added in onCreate, so neither keeps calling into
        // the finished activity.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        BroadcastSender.unregisterReceiver2(songReceiver);
    }
}
