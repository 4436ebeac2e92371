/*
 * Opens a video room and an audio room, starts the main screen through MainActivityTest.start, and
 * selects the second tab. It waits for the AudioLiveGridBannerAdapter grid to fill, then checks
 * that the grid holds only the audio room.
 */
package com.obtara.easylive.pages.main.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.pages.main.activitys.MainActivity;
import com.obtara.easylive.pages.main.activitys.MainActivityTest;
import com.obtara.easylive.pages.main.adapters.AudioLiveGridBannerAdapter;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/** A5: the radio tab's grid holds the open audio rooms and no video room. */
@RunWith(HostRunner.class)
public class ElAudioTabFragmentTest {

    @Test
    public void radioTabListsAudioRooms() throws Exception {
        MainFixture.openRoom("13800000001", 1);
        int audio = MainFixture.openRoom("13800000003", 2);
        MainActivity main = MainActivityTest.start();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        View root = main.getWindow().getDecorView();
        SignIn.await(() -> MainFixture.list(root, a -> a instanceof AudioLiveGridBannerAdapter && a.getItemCount() > 0) != null);
        RecyclerView grid = MainFixture.list(root, a -> a instanceof AudioLiveGridBannerAdapter);
        // One item, with the audio session id at position 0, shows the video room was left out.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(audio, grid.getAdapter().getItemId(0));
    }
}
