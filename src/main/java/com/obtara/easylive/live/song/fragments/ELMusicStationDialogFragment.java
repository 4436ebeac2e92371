/*
 * Shows a bottom-sheet dialog with two pager tabs, a waiting list and a song-picking page, and
 * keeps the first tab's title in step with the waiting-song count from KSongState. onCreate must
 * run before onCreateView: it builds the adapter, titles and child fragments that the view wiring
 * then attaches to the ViewPager. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, lets other screens add or remove a collected song through the pick-song API or close
 * the dialog. Collection results go into the shared SongCollectionLiveData, which is cleared when
 * the dialog is destroyed.
 */
package com.obtara.easylive.live.song.fragments;

import com.obtara.easylive.api.NewResponse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.song.livedata.SongCollectionLiveData;
import com.obtara.easylive.live.song.model.CollectionSongRoot;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.common.BroadcastSender;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.live.ksong.state.KSongState;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ELMusicStationDialogFragment extends ELBaseDialogFragment implements TabLayout.OnTabSelectedListener {
    /**
     * Built in onCreate and handed to the ViewPager in onCreateView, so it exists before any view
     * is created.
     */
    private InnerPagerAdapter pagerAdapter;
    /**
     * Holds the waiting-list page at index 0 and the song-picking page at index 1; filled once by
     * initFragments.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Always two entries after updateTabTitles, indexed by pager position in getPageTitle.
     */
    private String[] titles;
    private ViewPager viewPager;

    /**
     * Size of the latest non-null waiting-song list; only updateTabTitles reads it.
     */
    private int songCount = 0;

    /**
     * Each action carries the song id as a long extra; a missing extra becomes 0 and is sent on as
     * the string "0".
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            if ("com.obtara.easylive.broadcastmusic_station_add_collection".equals(intent.getAction())) {
                long remoteSongId = intent.getLongExtra("MUSIC_STATION_COLLECTION_SONG_ID", 0L);
                addToCollection(String.valueOf(remoteSongId));
            } else if ("com.obtara.easylive.broadcastmusic_station_remove_collection".equals(intent.getAction())) {
                long remoteSongId = intent.getLongExtra("MUSIC_STATION_COLLECTION_SONG_ID", 0L);
                removeFromCollection(String.valueOf(remoteSongId));
            } else if ("com.obtara.easylive.broadcastdismiss_music_station".equals(intent.getAction())) {
                dismiss();
            }
        }
    };

    /**
     * Asks the server to add the song to the collection and replaces the whole shared collection
     * list with the list the response returns, so every observer sees the server's copy.
     */
    private void addToCollection(String id) {
        Observable<NewResponse<CollectionSongRoot>> observable = ApiFactory
                .getInstance()
                .getPickSongApi()
                .getChooseSongCollection(id)
                .compose(ApiTransformers.bindLifecycle(this));

        ResponseObserver<CollectionSongRoot> observer = new ResponseObserver<CollectionSongRoot>() {
            @Override
            protected void onSuccess(CollectionSongRoot root) {
                SongCollectionLiveData.getInstance().setSongs(root.getList());
                ToastUtils.showShort("收藏成功");
            }
        };
        // Failed requests show an error toast; only success shows the confirmation text.
        observer.setShowErrorToast(true);

        observable.subscribe(observer);
    }

    /**
     * Deletes the song from the collection on the server, then removes it from the shared list
     * locally by id instead of reloading the list.
     */
    private void removeFromCollection(String id) {
        Observable<NewResponse<Object>> observable = ApiFactory
                .getInstance()
                .getPickSongApi()
                .deleteChooseSongCollection(id)
                .compose(ApiTransformers.bindLifecycle(this));

        ResponseObserver<Object> observer = new ResponseObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                // The string id is parsed back to a long because the shared list is keyed by long
                // song ids.
                SongCollectionLiveData.getInstance().removeSongById(ParseUtils.parseLong(id));
                ToastUtils.showShort("已取消");
            }
        };
        observer.setShowErrorToast(true);

        observable.subscribe(observer);
    }

    /**
     * Called from onCreateView, once the dialog exists; returns early when the dialog has no
     * window.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Clearing the decor padding together with MATCH_PARENT width lets the sheet reach both
        // screen edges.
        decorView.setPadding(0, 0, 0, 0);
        // A dim amount of 0 leaves the content behind the sheet undimmed.
        window.setDimAmount(0.0f);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        //触摸dialog外关闭
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    /**
     * Both values are read back in initFragments and passed on to the song-picking page.
     */
    public static ELMusicStationDialogFragment newInstance(int songId, String artist) {
        Bundle args = new Bundle();
        args.putInt("songid", songId);
        args.putString("artist", artist);

        ELMusicStationDialogFragment fragment = new ELMusicStationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public class InnerPagerAdapter extends FragmentPagerAdapter {
        public InnerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions map straight onto the fragments list; an empty list reports a count of 0,
            // so this branch is not reached while the pager is empty.
            return ValidateUtils.isNotEmptyList(fragments) ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return ValidateUtils.isNotEmptyList(fragments) ? fragments.size() : 0;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return super.isViewFromObject(view, object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title while titles is still null.
            return ValidateUtils.isNotNull(titles) ? titles[position] : "";
        }
    }

    /**
     * Builds the pages only when the list is empty, so a second call never adds duplicates; the
     * adapter is notified either way.
     */
    private void initFragments() {
        if (ValidateUtils.isEmptyList(fragments)) {
            Bundle defaultBundle = new Bundle();
            ELMSWaitListFragment waitFragment = (ELMSWaitListFragment) ELMSWaitListFragment.instantiate(getActivity(), ELMSWaitListFragment.class.getName(), defaultBundle);
            // When the waiting list reports it is empty, the pager moves to the song-picking page
            // at index 1; viewPager is assigned in onCreateView, before this can fire.
            waitFragment.setEmptyListener(() -> {
                viewPager.setCurrentItem(1);
            });
            fragments.add(waitFragment);

            Bundle bundle = new Bundle();
            // The song-picking page receives the same artist and song id this dialog was created
            // with.
            bundle.putString("artist", getArguments().getString("artist"));
            bundle.putInt("songid", getArguments().getInt("songid"));
            fragments.add(ELMSChooseSongFragment.instantiate(getActivity(), ELMSChooseSongFragment.class.getName(), bundle));
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds both titles from scratch, so repeated calls never stack counts: with songCount 3
     * the first title becomes 待唱（3）, and with 0 it stays 待唱.
     */
    private void updateTabTitles() {
        titles = new String[]{("待唱"), ("点歌")};
        if (songCount > 0) {
            titles[0] = titles[0] + "（" + songCount + "）";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
        // The child fragment manager ties the page fragments to this dialog's lifecycle. The
        // adapter is created first because initFragments notifies it.
        pagerAdapter = new InnerPagerAdapter(getChildFragmentManager());
        updateTabTitles();
        initFragments();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtara.easylive.broadcastmusic_station_add_collection");
        filter.addAction("com.obtara.easylive.broadcastmusic_station_remove_collection");
        filter.addAction("com.obtara.easylive.broadcastdismiss_music_station");
        // Receives the three actions handled by receiver until onDestroy unregisters it.
        BroadcastSender.registerReceiver2(receiver, filter);

        // Observing with this fragment as owner stops updates once it is destroyed; a null list
        // leaves the current count and titles alone.
        KSongState.getWaitingSongs().observe(this, new Observer<List<PayPickSongModel>>() {
            @Override
            public void onChanged(List<PayPickSongModel> payPickSongModels) {
                if (payPickSongModels == null)
                    return;

                songCount = payPickSongModels.size();
                updateTabTitles();
                // Notifying the adapter lets the pager report the new title through getPageTitle.
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation because it needs only the dialog window, not the content view.
        setupWindow();

        View rootView = inflater.inflate(R.layout.el_fragment_music_station, container, false);
        TabLayout tabLayout = rootView.findViewById(R.id.el_music_station_tab_layout);
        viewPager = rootView.findViewById(R.id.el_music_station_viewpager);
        tabLayout.addOnTabSelectedListener(this);
        // Binds the tabs to the pager before the adapter is set; the listener added above restyles
        // tabs as selection changes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorWidth(DisplayUtil.dpToPx(8.0F));

        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 is above the two pages, so neither page is destroyed when swiping between
        // them.
        viewPager.setOffscreenPageLimit(4);
        // Opens on the song-picking page rather than the waiting list.
        viewPager.setCurrentItem(1);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BroadcastSender.unregisterReceiver2(receiver);

        // Clears the shared collection list so a later screen does not see this dialog's data.
        SongCollectionLiveData.getInstance().clear();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // The custom tab view is created lazily, so either listener may be the first to inflate
        // it.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_music_station_tab_item);
        }

        TextView textView = tab.getCustomView().findViewById(R.id.el_music_station_tab_item_tv);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.el_music_station_tab_item);
        }

        TextView textView = tab.getCustomView().findViewById(R.id.el_music_station_tab_item_tv);
        // Only selection copies the tab text into the custom view; unselecting just drops the bold
        // style.
        textView.setText(tab.getText());
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
