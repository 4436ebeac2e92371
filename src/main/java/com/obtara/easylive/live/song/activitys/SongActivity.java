/*
 * Tabbed song picker: a ViewPager with three song fragments, linked to a TabLayout, with an
 * optional badge on the third tab. The sessionID and isShowBadgeView extras are read in onCreate
 * before initViews, because the pager's third page needs sessionId and the badge setup needs
 * showBadge. A song can arrive from a fragment through onSongSelected, or from a child screen
 * through onActivityResult. Either way finishWithSong returns it under "SongActivity.params1" and
 * closes the screen.
 */
package com.obtara.easylive.live.song.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.live.song.adapter.SongAdapter;
import com.obtara.easylive.live.song.fragments.FansSongFragment;
import com.obtara.easylive.live.song.fragments.MySongFragment;
import com.obtara.easylive.live.song.fragments.RecommendSongFragment;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.live.view.ELBadgeView;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.AppUtil;

/**
 * 选择歌曲
 */
public class SongActivity extends ObtaRaBaseActivity implements SongAdapter.SongSelectListener {
    private int sessionId;
    private boolean showBadge;
    ELBadgeView badgeView;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_activity_song, false);
        isContainFragments = true;
        // Defaults to 0 when the launcher did not pass a session.
        sessionId = getIntent().getIntExtra("sessionID", 0);
        showBadge = getIntent().getBooleanExtra("isShowBadgeView", false);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code is paired with the extra key its child screen writes: 1 uses
        // "params1", 2 uses "StarSongActivity.params1", and 3 uses
        // CategorySongActivity.EXTRA_SONG. A result that is not OK changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Song song = data.getParcelableExtra("params1");
            finishWithSong(song);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Song data_song = data.getParcelableExtra("StarSongActivity.params1");
            finishWithSong(data_song);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Song song = data.getParcelableExtra(CategorySongActivity.EXTRA_SONG);
            finishWithSong(song);
        }

    }

    @Override
    public void onSongSelected(Song song) {
        finishWithSong(song);
    }

    private void initViews() {
        findViewById(R.id.title_btn_back).setOnClickListener(new SongCloseListener(this));
        SongPagerAdapter adapter = new SongPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.song_activity_container);
        viewPager.setAdapter(adapter);

        TabLayout tableLayout = (TabLayout) findViewById(R.id.song_activity_tabs);
        // The tab labels come from SongPagerAdapter.getPageTitle.
        tableLayout.setupWithViewPager(viewPager);
        tableLayout.setOnTabSelectedListener(new SongTabSelectedListener(this));
        // The badge walks the tab strip's child views, which exist only once the tabs have been
        // laid out, so the attempt is tied to a layout pass.
        if (showBadge) {
            ViewTreeObserver vto = tableLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new SongLayoutListener(this, tableLayout));
        }

        // Pads the app bar by the status bar height so the tabs are not drawn under it.
        AppUtil.applyStatusBarPadding(this, findViewById(R.id.el_song_activity_appbar));
    }

    private void finishWithSong(Song song) {
        Intent data = new Intent();
        data.putExtra("SongActivity.params1", (Parcelable) song);
        setResult(Activity.RESULT_OK, data);
        this.finish();
    }

    void addBadge(TabLayout tableLayout) {
        // Returns at once after the first success, so repeated layout passes add only one badge.
        if (badgeView != null) {
            return;
        }

        TextView target3 = null;
        // The path is the tab strip (child 0), then the third tab (index 2, the fans page), then
        // that tab's child 1. The method gives up quietly unless that child is a TextView.
        if (tableLayout.getChildAt(0) != null && ((LinearLayout) tableLayout.getChildAt(0)).getChildAt(2) != null
                && (((LinearLayout) ((LinearLayout) tableLayout.getChildAt(0)).getChildAt(2)).getChildAt(1) instanceof TextView)) {
            // The same lookup as in the check above, now cast to TextView for the badge target.
            target3 = (TextView) ((LinearLayout) ((LinearLayout) tableLayout.getChildAt(0)).getChildAt(2)).getChildAt(1);
        } else {
            return;
        }

        badgeView = new ELBadgeView(this);
        badgeView.setBadgeCount(-1);
        badgeView.setBadgeMargin(50, 0, 0, 0);
        badgeView.setTargetView(target3);
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setGravity(Gravity.RIGHT);
    }

    public static void start(Activity activity, int requestCode, int sessionId, boolean isShowBadgeView) {
        Intent intent = new Intent(activity, SongActivity.class);
        intent.putExtra("sessionID", sessionId);
        intent.putExtra("isShowBadgeView", isShowBadgeView);
        // The caller's requestCode comes back with the chosen song under "SongActivity.params1".
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The switch in getItem and the switch in getPageTitle must cover every position below getCount.
     * Each page also gets this activity as its select listener so picks end here.
     */
    private class SongPagerAdapter extends FragmentPagerAdapter {

        SongPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    RecommendSongFragment fragment = RecommendSongFragment.newInstance();
                    fragment.setSongSelectListener(SongActivity.this);
                    return fragment;
                case 1:
                    MySongFragment mySongFragment = MySongFragment.newInstance();
                    mySongFragment.setSongSelectListener(SongActivity.this);
                    return mySongFragment;
                case 2:
                    // Only this page needs the session id taken from the launching intent.
                    FansSongFragment fansSongFragment = FansSongFragment.newInstance(sessionId);
                    fansSongFragment.setSongSelectListener(SongActivity.this);
                    return fansSongFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // The order of titles must match the fragment order in getItem, and the badge
                    // code expects the fans page at index 2.
                    return getString(R.string.el_select_song_station);
                case 1:
                    return getString(R.string.el_already_selected_song);
                case 2:
                    return getString(R.string.el_fans_song);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Three pages, matching positions 0 to 2 in both switches.
            return 3;
        }
    }
}
