/*
 * Opens one video room and one audio room from two other phones, signs in as a third, and checks
 * three lists. They are LivingGridViewActivity's grid, AudioLivingGridViewActivity's grid, and an
 * ElAudioPartyTabFragment added to a plain FragmentActivity. filled waits for a RecyclerView whose
 * adapter has the given class and at least one item. Item ids are compared with the session ids
 * that openRoom returned.
 */
package com.obtara.easylive.pages.main.activitys;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.pages.main.MainFixture;
import com.obtara.easylive.pages.main.adapters.AudioLivingAdapter;
import com.obtara.easylive.pages.main.adapters.AudioPartyAdapter;
import com.obtara.easylive.pages.main.adapters.LivingAdapter;
import com.obtara.easylive.pages.main.fragments.ElAudioPartyTabFragment;
import com.obtara.easylive.pages.personal.SignIn;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** A6: the full grid of live rooms, the grid of audio rooms and the party tab list the open rooms of their kind. */
@RunWith(HostRunner.class)
public class LivingGridViewActivityTest {

    /**
     * The wait needs the adapter to have items, while the returned list is searched again by
     * adapter class alone.
     */
    private static RecyclerView filled(Activity activity, Class<?> adapter) {
        SignIn.await(() -> MainFixture.list(activity.getWindow().getDecorView(), a -> adapter.isInstance(a) && a.getItemCount() > 0) != null);
        return MainFixture.list(activity.getWindow().getDecorView(), adapter::isInstance);
    }

    @Test
    public void gridsListTheirKindOfRooms() throws Exception {
        int video = MainFixture.openRoom("13800000001", 1);
        int audio = MainFixture.openRoom("13800000003", 2);
        SignIn.as("13800000002");

        RecyclerView live = filled(Robolectric.buildActivity(LivingGridViewActivity.class).setup().get(), LivingAdapter.class);
        // Exactly one item means the video room is listed and the audio room is not.
        assertEquals(1, live.getAdapter().getItemCount());
        assertEquals(video, live.getAdapter().getItemId(0));

        RecyclerView radio = filled(Robolectric.buildActivity(AudioLivingGridViewActivity.class).setup().get(), AudioLivingAdapter.class);
        assertEquals(1, radio.getAdapter().getItemCount());
        assertEquals(audio, radio.getAdapter().getItemId(0));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views are in the window before filled
        // searches it.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ElAudioPartyTabFragment.newInstance("party")).commitNow();
        RecyclerView party = filled(host, AudioPartyAdapter.class);
        // The party list's count is not fixed here, and the audio room is expected as its last
        // item.
        assertEquals(audio, party.getAdapter().getItemId(party.getAdapter().getItemCount() - 1));
    }
}
