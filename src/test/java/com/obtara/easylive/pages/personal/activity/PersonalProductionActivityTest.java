package com.obtara.easylive.pages.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.pages.personal.SignIn;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.fragments.PersonalProductionGalleryFragment;
import com.obtara.easylive.pages.personal.fragments.PersonalProductionRecordFragment;
import com.obtara.easylive.special.model.personal.RoomInfosModel;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C6: the gallery's photo is deleted from its viewer; the anchor's past lives tab lists an ended live from the server and its menu deletes it there. */
@RunWith(HostRunner.class)
public class PersonalProductionActivityTest {

    private static RoomInfosModel pastLives(int userId) {
        return ApiManager.getInstance().getSessionApi().getRoomInfos(userId, 0, 20).blockingFirst().result;
    }

    private static <T extends Fragment> T tab(PersonalProductionActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    private static void pick(int item) {
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(item).performClick();
    }

    @Test
    public void aGalleryPhotoIsDeletedFromItsViewer() {
        SimpleUserInfo me = SignIn.as("13800000002");
        assertEquals("ok", ApiManager.getInstance().getUserService().uploadGalleryPhoto(MultipartBody.Part.createFormData("file", "a.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}))).blockingFirst().errorcode);
        PersonalProductionActivity activity = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 1, me.getUserId())).setup().get();
        RecyclerView grid = ((PullToRefreshView) tab(activity, PersonalProductionGalleryFragment.class).getView()
                .findViewById(R.id.pull_refresh_view)).getRecyclerView();
        SignIn.await(() -> ((RefreshAdapter) grid.getAdapter()).getDataCount() > 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        GalleryViewActivity gallery = Robolectric.buildActivity(GalleryViewActivity.class, viewer).setup().get();
        ViewGroup bar = gallery.findViewById(R.id.act_titlebar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        pick(0);
        SignIn.await(gallery::isFinishing);
        assertTrue(ApiManager.getInstance().getUserService().getGallery(me.getUserId(), me.getUserId(), 0, 21).blockingFirst().result.list.isEmpty());
    }

    @Test
    public void anEndedLiveIsListedAndItsAnchorDeletesIt() throws Exception {
        int session = RoomFixture.openRoom("13800000001");
        SignIn.as("13800000001");
        ApiManager.getInstance().getTaskApi().endMyLive(session).blockingFirst();

        PersonalProductionActivity activity = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 2, 10001)).setup().get();
        RecyclerView list = ((PullToRefreshView) tab(activity, PersonalProductionRecordFragment.class).getView().findViewById(R.id.personal_production_refresh)).getRecyclerView();
        SignIn.await(() -> list.findViewById(R.id.session_share_view) != null);
        assertEquals(session, pastLives(10001).getRoom_infos().get(0).getSessionid());

        list.findViewById(R.id.session_share_view).performClick();
        pick(1);
        SignIn.await(() -> list.findViewById(R.id.session_share_view) == null);
        assertTrue(pastLives(10001).getRoom_infos().isEmpty());
    }
}
