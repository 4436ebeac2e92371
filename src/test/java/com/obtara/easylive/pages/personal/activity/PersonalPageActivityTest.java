/*
 * Three tests open PersonalPageActivity for a user id after signing in, and two of them watch
 * PersonalPageViewModel through the activity as owner. The follow test clicks the follow button
 * twice and checks the view model's flag and fan count against the server's, which fansOnServer
 * reads. The recreation test counts PersonalPageFragment instances after a rebuild from saved
 * state. The avatar test opens one's own page and checks the head-photo screen that the avatar
 * starts.
 */
package com.obtara.easylive.pages.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.pages.personal.fragments.PersonalPageFragment;
import com.obtara.easylive.pages.personal.model.PersonalPageViewModel;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C2: another user's page, followed and unfollowed from its follow button. */
@RunWith(HostRunner.class)
public class PersonalPageActivityTest {

    private int fansOnServer(int userId) {
        // blockingFirst waits on the test thread, so the count is the server's value at the time
        // of the call.
        return ApiManager.getInstance().getMicApi().getUserInfo(userId).blockingFirst().data.getFanNum();
    }

    @Test
    public void followRaisesTheFanCountAndUnfollowLowersIt() {
        SignIn.as("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class).putExtra("userId", 10003);
        PersonalPageActivity activity = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().get();
        // With the activity as owner, the provider returns the instance already held in the
        // activity's store, so the waits observe the page's own state.
        PersonalPageViewModel vm = new ViewModelProvider(activity).get(PersonalPageViewModel.class);
        SignIn.await(() -> vm.getUserInfo().getValue() != null);
        // The server count is taken after the page has loaded, so it is the baseline both clicks
        // are measured from.
        int before = fansOnServer(10003);

        activity.findViewById(R.id.id_follow).performClick();
        SignIn.await(() -> vm.isFollow().getValue());
        // Both the page's count and the server's count must rise by one: a baseline of 4 must read
        // 5 in both.
        assertEquals(before + 1, vm.getUserInfo().getValue().getFanNum());
        assertEquals(before + 1, fansOnServer(10003));

        // A second click on the same button reverses the follow.
        activity.findViewById(R.id.id_follow).performClick();
        SignIn.await(() -> !vm.isFollow().getValue());
        assertEquals(before, fansOnServer(10003));
    }

    /** A page recreated from saved state, as after turning the phone, shows its restored page fragment alone. */
    @Test
    public void aRecreatedPageHoldsOnePageFragment() {
        SignIn.as("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class).putExtra("userId", 10003);
        // recreate() destroys the activity and rebuilds it from saved state, when the fragment
        // manager brings back its fragments; a count of 1 means the rebuilt activity adds no
        // second page fragment.
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().recreate().get();
        long pages = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PersonalPageFragment).count();
        assertEquals(1, pages);
    }

    /** C3: the avatar on one's own page opens the head-photo screen: the photo in its ImageView, the own user's photo actions, no save. */
    @Test
    public void theOwnAvatarOpensTheHeadPhotoScreen() {
        SimpleUserInfo me = SignIn.as("13800000002");
        // Passing the signed-in user's own id makes this one's own page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class).putExtra("userId", me.getUserId());
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().get();
        PersonalPageViewModel vm = new ViewModelProvider(page).get(PersonalPageViewModel.class);
        SignIn.await(() -> vm.getUserInfo().getValue() != null);

        page.findViewById(R.id.content_image).performClick();
        Intent next = RoomFixture.nextStarted(page, PersonalHeadPhotoActivity.class);
        PersonalHeadPhotoActivity photo = Robolectric.buildActivity(PersonalHeadPhotoActivity.class, next).setup().get();
        // The photo view must be an ImageView, the own user's photo action visible and the save
        // action gone.
        assertTrue(photo.findViewById(R.id.headphoto_img) instanceof ImageView);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.headphoto_photo).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.headphoto_save).getVisibility());
    }
}
