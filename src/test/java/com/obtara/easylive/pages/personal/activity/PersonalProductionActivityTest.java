/*
 * Tests set up server state through api services or RoomFixture store fields, and open
 * PersonalProductionActivity at the index of the fragment they use: 0 short videos, 1 gallery, 2
 * past lives. tab finds that fragment among those the activity holds, and pick taps an item of the
 * latest dialog by position. The gallery tests delete, report or upload photos, and one sees a
 * refusal after 30 uploads. The past-live tests delete and share ended lives, and one test plays,
 * likes and shares a shared recording. Each ends with a check on the server's answers or store, or
 * on a dialog or toast.
 */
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
import com.obtara.easylive.pages.personal.fragments.PersonalProductionShortVideoFragment;
import com.obtara.easylive.special.screenrecord.ScreenRecordPlayerActivity;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C6: a picked photo is uploaded to the gallery, deleted or reported from its viewer; the past lives tab lists ended lives from the server, deletes and
 *  shares them (the replay is LiveReplayActivityTest's); a shared recording is listed under short videos, plays, takes a like and is shared. */
@RunWith(HostRunner.class)
public class PersonalProductionActivityTest {

    /**
     * Reads the first page of at most 20 past lives, with a blocking call.
     */
    private static RoomInfosModel pastLives(int userId) {
        return ApiManager.getInstance().getSessionApi().getRoomInfos(userId, 0, 20).blockingFirst().result;
    }

    /**
     * Matches by isInstance over the fragments the manager currently holds, and throws an
     * AssertionError naming the type when none matches.
     */
    private static <T extends Fragment> T tab(PersonalProductionActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /**
     * The latest dialog must lay its items out as the children of one ViewGroup under the content
     * frame; item is the index among them, counted from 0.
     */
    private static void pick(int item) {
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(item).performClick();
    }

    @Test
    public void aGalleryPhotoIsDeletedFromItsViewer() {
        SimpleUserInfo me = SignIn.as("13800000002");
        // A one-byte JPEG part named a.jpg is uploaded as the signed-in user, and the server must
        // answer with errorcode "ok".
        assertEquals("ok", ApiManager.getInstance().getUserService().uploadGalleryPhoto(MultipartBody.Part.createFormData("file", "a.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}))).blockingFirst().errorcode);
        PersonalProductionActivity activity = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 1, me.getUserId())).setup().get();
        RecyclerView grid = ((PullToRefreshView) tab(activity, PersonalProductionGalleryFragment.class).getView()
                .findViewById(R.id.pull_refresh_view)).getRecyclerView();
        SignIn.await(() -> ((RefreshAdapter) grid.getAdapter()).getDataCount() > 0);
        // The grid is measured and laid out by hand at 1080x1920, so position 0 gets a view holder
        // to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        GalleryViewActivity gallery = Robolectric.buildActivity(GalleryViewActivity.class, viewer).setup().get();
        ViewGroup bar = gallery.findViewById(R.id.act_titlebar);
        // The title bar's last child opens the photo menu.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // On one's own photo, item 0 deletes it; the check below expects the gallery to be empty
        // afterwards.
        pick(0);
        SignIn.await(gallery::isFinishing);
        // Reads the owner's own gallery, first page of at most 21.
        assertTrue(ApiManager.getInstance().getUserService().getGallery(me.getUserId(), me.getUserId(), 0, 21).blockingFirst().result.list.isEmpty());
    }

    @Test
    public void anEndedLiveIsListedAndItsAnchorDeletesIt() throws Exception {
        // RoomFixture.openRoom returns the session id that the past lives list must report.
        int session = RoomFixture.openRoom("13800000001");
        // The anchor must be the signed-in user so that endMyLive ends this anchor's live.
        SignIn.as("13800000001");
        ApiManager.getInstance().getTaskApi().endMyLive(session).blockingFirst();

        PersonalProductionActivity activity = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 2, 10001)).setup().get();
        RecyclerView list = ((PullToRefreshView) tab(activity, PersonalProductionRecordFragment.class).getView().findViewById(R.id.personal_production_refresh)).getRecyclerView();
        SignIn.await(() -> list.findViewById(R.id.session_share_view) != null);
        assertEquals(session, pastLives(10001).getRoom_infos().get(0).getSessionid());

        list.findViewById(R.id.session_share_view).performClick();
        // Item 1 of the row's menu deletes the live; the wait ends when no share view is left in
        // the list.
        pick(1);
        SignIn.await(() -> list.findViewById(R.id.session_share_view) == null);
        assertTrue(pastLives(10001).getRoom_infos().isEmpty());
    }

    @Test
    public void anotherUsersPhotoIsReportedFromItsViewer() throws Exception {
        // The photo is uploaded to 13800000003's own gallery before the viewer signs in.
        SignIn.as("13800000003");
        ApiManager.getInstance().getUserService().uploadGalleryPhoto(MultipartBody.Part.createFormData("file", "b.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}))).blockingFirst();
        SignIn.as("13800000002");
        GalleryViewActivity gallery = Robolectric.buildActivity(GalleryViewActivity.class, GalleryViewActivity.createIntent(RuntimeEnvironment.getApplication(),
                10003, ApiManager.getInstance().getUserService().getGallery(10003, 10002, 0, 21).blockingFirst().result.list, 0)).setup().get();
        ViewGroup bar = gallery.findViewById(R.id.act_titlebar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Two menus in turn: item 1 of the first, then item 0 of the dialog that opens next.
        pick(1);
        pick(0);
        // The list is fetched once, and its text is rebuilt on each poll, so the check depends on
        // the store adding to this same list.
        java.util.List<?> reports = (java.util.List<?>) RoomFixture.storeField("reports");
        // The match is on exact text, so both the key order and the values of the stored report
        // must match.
        SignIn.await(() -> reports.toString().contains("\"from\":10002,\"targetid\":10003,\"type\":0,\"index\":1"));
    }

    @Test
    public void aPastLiveIsSharedFromTheList() throws Exception {
        int session = RoomFixture.openRoom("13800000003");
        SignIn.as("13800000003");
        // The live ends under its own anchor; the list is then viewed as another user.
        ApiManager.getInstance().getTaskApi().endMyLive(session).blockingFirst();
        SignIn.as("13800000002");
        PersonalProductionActivity activity = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 2, 10003)).setup().get();
        RecyclerView list = ((PullToRefreshView) tab(activity, PersonalProductionRecordFragment.class).getView().findViewById(R.id.personal_production_refresh)).getRecyclerView();
        SignIn.await(() -> list.findViewById(R.id.session_share_view) != null);

        list.findViewById(R.id.session_share_view).performClick();
        // Item 0 of the row's menu shares; success is a dialog holding the share grid.
        pick(0);
        SignIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview) != null);
    }

    @Test
    public void aSharedRecordingIsListedPlayedLikedAndShared() throws Exception {
        SimpleUserInfo me = SignIn.as("13800000002");
        // A video id comes from getUploadSignature and is then shared with "local", so the short
        // video list has one entry.
        String video = com.obtara.easylive.api.ApiFactory.getInstance().getRankApi().getUploadSignature(10001, 0).blockingFirst().result.getVideoid();
        com.obtara.easylive.api.ApiFactory.getInstance().getShareApi().shareVideo(video, 10001, 0, "local").blockingFirst();
        PersonalProductionActivity activity = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 0, me.getUserId())).setup().get();
        RecyclerView grid = ((PullToRefreshView) tab(activity, PersonalProductionShortVideoFragment.class).getView()
                .findViewById(R.id.el_gallery_recy)).getRecyclerView();
        // Exactly one item is expected, the shared recording.
        SignIn.await(() -> ((RefreshAdapter) grid.getAdapter()).getDataCount() == 1);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenRecordPlayerActivity.class.getName(), play.getComponent().getClassName());
        ScreenRecordPlayerActivity player = Robolectric.buildActivity(ScreenRecordPlayerActivity.class, play).setup().get();
        player.findViewById(R.id.screen_record_player_commend_tv_parent).performClick();
        // The server's record for this video holds the set of users who liked it.
        Object v = ((java.util.Map<?, ?>) RoomFixture.storeField("videos")).get(video);
        java.util.Set<?> likes = (java.util.Set<?>) RoomFixture.field(v, "likes");
        // contains is given a boxed Integer, so the set must hold Integer ids for a match.
        SignIn.await(() -> likes.contains(me.getUserId()));
        player.findViewById(R.id.screen_record_player_share_tv_parent).performClick();
        // Both checks are needed, since no dialog may have been shown yet when the poll starts.
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview) != null);
    }

    @Test
    public void aLevelFiveUserUploadsAPickedPhoto() throws Exception {
        int me = SignIn.as("13800000032").getUserId();
        // sentCoins is set directly on the server's user record as a Long.
        RoomFixture.setField(((java.util.Map<?, ?>) RoomFixture.storeField("users")).get(me), "sentCoins", 800L);
        // Signing in again makes the app load the user after the change to sentCoins.
        SignIn.as("13800000032");
        // Storage permissions are granted up front, so the upload button goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.obtara.easylive.special.util.PermissionHelper.getStoragePermissions());
        PersonalProductionActivity activity = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 1, me)).setup().get();
        View page = tab(activity, PersonalProductionGalleryFragment.class).getView();
        // The click is repeated on each poll until a start is queued; peek leaves the intent
        // queued so it can be answered below.
        SignIn.await(() -> {
            page.findViewById(R.id.upload_button).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // A real three-byte file is written, so the upload has a path that exists.
        java.io.File photo = java.io.File.createTempFile("pick", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // receiveResult answers the picker's start with RESULT_OK and the file path under
        // SELECTED_PHOTOS.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.List.of(photo.getPath()))));
        RecyclerView grid = ((PullToRefreshView) page.findViewById(R.id.pull_refresh_view)).getRecyclerView();
        SignIn.await(() -> ((RefreshAdapter) grid.getAdapter()).getDataCount() == 1);
        // The server's own gallery list for the user must hold exactly the one picked photo.
        assertEquals(1, ((java.util.List<?>) RoomFixture.userField(me, "gallery")).size());
    }

    @Test
    public void aPickedPhotoTheServerRefusesShowsItsReason() throws Exception {
        int me = SignIn.as("13800000033").getUserId();
        // The same sentCoins setup as the level-five test, for a different account.
        RoomFixture.setField(((java.util.Map<?, ?>) RoomFixture.storeField("users")).get(me), "sentCoins", 800L);
        SignIn.as("13800000033");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.obtara.easylive.special.util.PermissionHelper.getStoragePermissions());
        PersonalProductionActivity activity = Robolectric.buildActivity(PersonalProductionActivity.class,
                PersonalProductionActivity.createIntent(RuntimeEnvironment.getApplication(), 1, me)).setup().get();
        View page = tab(activity, PersonalProductionGalleryFragment.class).getView();
        SignIn.await(() -> {
            page.findViewById(R.id.upload_button).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        // Thirty uploads go in after the picker has opened and before its result arrives, so the
        // picked photo is the one over the count.
        for (int i = 0; i < 30; i++) {
            ApiManager.getInstance().getUserService().uploadGalleryPhoto(MultipartBody.Part.createFormData("file", "c.jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}))).blockingFirst();
        }
        java.io.File photo = java.io.File.createTempFile("pick", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.List.of(photo.getPath()))));
        // The refusal must reach the user as a toast with exactly this text, which includes the
        // number 30.
        SignIn.await(() -> "最多上传30张照片".equals(ShadowToast.getTextOfLatestToast()));
    }
}
