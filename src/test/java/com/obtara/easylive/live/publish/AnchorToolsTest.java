/*
 * Drives the anchor's in-live tools on LivePublishActivity and checks their effects on the
 * publishing studio, the preferences, the views and the server's room and user records. Each
 * scenario first calls goLive, which fills the publish and sessionId fields; option then opens the
 * more sheet and taps a labelled row, and until rechecks a condition while the clock advances. Toy
 * scenarios go through pickToy, which renders the StickerView once so the toy gets screen corners,
 * and tap, which sends a down and an up at one point. Server state is read back with
 * RoomFixture.roomField and userField.
 */
package com.obtara.easylive.live.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.publisher.activity.LivePrepareActivityTest;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.publisher.view.AdminActionPopup;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.sticker.StickerView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.utils.PrefsUtils;
import com.obtara.easylive.weex.activity.WXELSchemeActivity;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G2: the anchor's tools while live: sound effects and ear monitoring, stickers (switching their tabs), toys (sent to the room), the relationship sheet, admins, the mute list, headset monitoring, the lottery page. */
@RunWith(HostRunner.class)
public class AnchorToolsTest {

    /**
     * Both fields are set by goLive and stay unset until it runs, so every helper that reads them
     * needs goLive first.
     */
    private LivePublishActivity publish;
    private int sessionId;

    private PublishStudio goLive() {
        Intent in = LivePrepareActivityTest.goLive("Tonight");
        // The session id is read from the intent before the activity is built, so the socket wait
        // and the server lookups can use it.
        sessionId = ((SessionInfo) in.getSerializableExtra("EXTRA_LIVE_SESSION_INFO")).getSessionid();
        publish = Robolectric.buildActivity(LivePublishActivity.class, in).setup().get();
        // The wait needs both the publish-ready flag and the studio's recordingStudio, because the
        // sound scenarios call into recordingStudio directly.
        until(() -> LiveStateChecker.isPublishReady() && publish.getPublisher().recordingStudio != null);
        RoomFixture.awaitSocketJoined(sessionId); // the chat and admin tests wait on what the server sends it
        return publish.getPublisher();
    }

    /** Polls up to 30 s, moving the clock a frame a turn (popup lists, the switch's slide). */
    private static void until(java.util.function.BooleanSupplier done) {
        RoomFixture.poll(done, 20, 30000);
    }

    /** Opens the anchor's "more" sheet and taps the option with this label. */
    private void option(int label) {
        publish.findViewById(R.id.el_live_anchor_opt_more_iv).performClick();
        View[] found = new View[1];
        // The label is looked for in the latest dialog's decor view; the array lets the lambda
        // hand back what it found.
        until(() -> (found[0] = RoomFixture.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), publish.getString(label))) != null);
        View item = found[0];
        // Climbs from the label to the row that is a direct child of the RecyclerView and clicks
        // that row; the label must sit inside such a list.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /**
     * Only sets the AudioManager flag; the plug scenario sends ACTION_HEADSET_PLUG itself when the
     * app has to be told.
     */
    private static void wiredHeadset(boolean on) {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(on);
    }

    /**
     * Picks the effect row at index 2, then taps tone up four times: the shift is expected to stop
     * at 3, the top of seven levels, so the fourth tap has no effect. Ear monitoring stays off
     * with the headset in until the switch is used, and the switch's state is read through the
     * ear_monitor preference.
     */
    @Test
    public void theSoundSheetSetsEffectPitchAndEarMonitoring() {
        PublishStudio studio = goLive();
        wiredHeadset(true);
        option(R.string.el_live_room_opt_audio_effect);
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.live_actionsheet_audioeffect_rv) != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet is measured at 720 wide and at most 1280 high, so that layout gives the
        // RecyclerView child rows for getChildAt to reach.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, sheet.getMeasuredWidth(), sheet.getMeasuredHeight()); // the dialog's window is not laid out here
        ((RecyclerView) sheet.findViewById(R.id.live_actionsheet_audioeffect_rv)).getChildAt(2)
                .findViewById(R.id.live_actionsheet_audioeffect_item).performClick();
        assertEquals(2, studio.getAudioEffectStyleId());
        for (int i = 0; i < 4; i++) {
            sheet.findViewById(R.id.live_actionsheet_audioeffect_tone_up).performClick();
        }
        assertEquals(3, studio.getPitchShift()); // seven levels: three semitones up at most
        assertFalse(studio.recordingStudio.isHeadsetOn());
        sheet.findViewById(R.id.live_actionsheet_monitor_switch).performClick();
        until(() -> PrefsUtils.getBoolean("ear_monitor", false)); // the switch slides over before it reports
        assertTrue(studio.recordingStudio.isHeadsetOn());
    }

    /**
     * The preference is written before goLive, so it is already set when the studio starts; the
     * headset is off then, so monitoring only comes on after the plug broadcast with state 1.
     */
    @Test
    public void pluggingAHeadsetTurnsOnTheEarMonitoringTheAnchorChose() {
        PrefsUtils.putBooleanDirect("ear_monitor", true);
        PublishStudio studio = goLive();
        assertFalse(studio.recordingStudio.isHeadsetOn());
        wiredHeadset(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        until(() -> studio.recordingStudio.isHeadsetOn());
    }

    /**
     * The first text sticker is expected to reach the server as the room's sticker with toyid 1
     * and to show in the anchor's global sticker view; the tab switch first checks that going back
     * to tab 0 keeps its label.
     */
    @Test
    public void aPickedStickerIsPutOnTheRoom() throws Exception {
        goLive();
        option(R.string.el_live_room_opt_paster);
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.el_new_sticker_inner_recycle_view) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.el_new_sticker_inner_recycle_view)).getChildCount() > 0);
        TabLayout tabs = ShadowDialog.getLatestDialog().findViewById(R.id.el_new_sticker_tab_layout);
        tabs.getTabAt(1).select(); // to the picture stickers and back to the text stickers
        tabs.getTabAt(0).select();
        assertEquals("文字贴纸", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.el_new_sticker_tab_item_tv)).getText().toString());
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.el_new_sticker_inner_recycle_view)).getChildAt(0).performClick();
        until(() -> {
            try {
                return RoomFixture.roomField(sessionId, "sticker") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(1, JsonParser.parseString(RoomFixture.roomField(sessionId, "sticker").toString()).getAsJsonObject().get("toyid").getAsInt());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.el_live_room_anchor_new_sticker_global_view).getVisibility());
    }

    /** Picks the toy at this place in the sound-preset sheet, taps it on the room to focus it and taps its confirm handle. */
    private void showToy(int place) {
        StickerView toys = pickToy(place);
        float[] at = toys.getStickers().get(0).getScreenCorners();
        tap(toys, at[8], at[9]); // on the toy: focuses it
        tap(toys, at[2], at[3]); // its confirm handle
    }

    /** Picks the toy at this place in the sound-preset sheet; it shows on the anchor's screen, not yet confirmed. */
    private StickerView pickToy(int place) {
        option(R.string.el_live_room_opt_sound_preset);
        until(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.gift_grid) != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, sheet.getMeasuredWidth(), sheet.getMeasuredHeight()); // the dialog's window is not laid out here
        ((PullToRefreshView) sheet.findViewById(R.id.gift_grid)).getRecyclerView().getChildAt(place).performClick();
        // Picked toys land in the anchor's live_room_stackview_admin view, and callers read the
        // corners of its first sticker.
        StickerView toys = publish.findViewById(R.id.live_room_stackview_admin);
        toys.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))); // the screen's next frame places the toy
        return toys;
    }

    /**
     * Sends a down and an up at the same point with event time 0 and no meta state, a complete tap
     * for views that handle raw touches; it is public, so other scenarios, such as the PK
     * punishment popup, reuse it.
     */
    public static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * False while the viewer's stack view is absent, so it can be polled before that view exists;
     * otherwise true when any sticker carries this content key.
     */
    private static boolean shows(View room, String toy) {
        return room != null && ((StickerView) room).getStickers().stream().anyMatch(s -> toy.equals(s.getContentKey()));
    }

    /**
     * Each place p is expected to send toyid p+1 to the server: place 1 arrives as toyid 2 and
     * shows as stars on the viewer's stack view. The second pass runs after the first toy was
     * confirmed.
     */
    @Test
    public void aToyFromTheSoundPresetSheetIsSentToTheRoomAndShowsOnTheAnchorsScreen() throws Exception {
        goLive();
        String[] toys = {"hearts", "stars"};
        for (int place = 0; place < toys.length; place++) { // a second toy goes the same way
            showToy(place);
            // A new effectively final local on each pass lets the lambda capture the id.
            int toyid = place + 1;
            until(() -> toyOnServer() == toyid);
            String toy = toys[place];
            until(() -> shows(publish.findViewById(R.id.live_room_stackview_viewer), toy));
        }
    }

    /**
     * A press that starts on the confirm handle but lifts on the toy, and one that starts on the
     * toy but lifts on the handle, must both leave exactly one sticker in place.
     */
    @Test
    public void aConfirmPressLiftedOffTheHandleLeavesTheToyForALaterGesture() {
        goLive();
        StickerView toys = pickToy(0);
        float[] at = toys.getStickers().get(0).getScreenCorners();
        tap(toys, at[8], at[9]); // on the toy: focuses it
        toys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[2], at[3], 0)); // presses its confirm handle
        toys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[8], at[9], 0)); // and lifts off it
        toys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[8], at[9], 0)); // a later touch on the toy
        toys.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[2], at[3], 0)); // ends on the handle
        assertEquals(1, toys.getStickers().size());
    }

    /**
     * Returns 0 while the room has no toy field, else the toyid parsed from the field's string
     * form; checked exceptions become AssertionError, so it can run inside until.
     */
    private int toyOnServer() {
        try {
            Object toy = RoomFixture.roomField(sessionId, "toy");
            return toy == null ? 0 : JsonParser.parseString(toy.toString()).getAsJsonObject().get("toyid").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theRelationshipSheetOpensAndCloses() {
        goLive();
        RoomFixture.clearLastTap(); // the option is behind AppUtil's fast-tap guard, and the go-live tap may be under a second ago
        option(R.string.el_live_room_opt_relationship);
        PopupWindow[] sheet = new PopupWindow[1];
        until(() -> (sheet[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && sheet[0].isShowing()
                && sheet[0].getContentView().findViewById(R.id.relationship_close_iv) != null);
        sheet[0].getContentView().findViewById(R.id.relationship_close_iv).performClick();
        // The close is checked right after the click with no wait, so the dismissal must happen at
        // once.
        assertFalse(sheet[0].isShowing());
    }

    @Test
    public void theLotteryOptionOpensItsPage() {
        goLive();
        option(R.string.el_live_room_opt_lottery);
        // The lottery option is expected to start a WXELSchemeActivity whose weexUrl names the
        // lucky_treasure page.
        assertTrue(RoomFixture.nextStarted(publish, WXELSchemeActivity.class).getStringExtra("weexUrl").contains("lucky_treasure"));
    }

    /**
     * Reads anchor 10001's admins set on the server and reports whether viewer 10002 is in it.
     */
    private static boolean admin10002() {
        try {
            return ((java.util.Set<?>) RoomFixture.userField(10001, "admins")).contains(10002);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The viewer speaks so that its name shows in the chat; tapping the name opens the profile
     * card, whose more button becomes usable once the user's info arrives. The menu entry that
     * grants admin must make 10002 an admin on the server, and the admin sheet's button_follow
     * entry is then expected to take the role away again.
     */
    @Test
    public void aViewerMadeAdminFromTheProfileCardIsRemovedInTheAdminSheet() throws Exception {
        goLive();
        IntermediaryFloatLayerFragment room = (IntermediaryFloatLayerFragment) publish.getSupportFragmentManager().findFragmentByTag("publish_component");
        RoomFixture.say("13800000002", sessionId, "hello anchor");
        View[] name = new View[1];
        until(() -> (name[0] = RoomFixture.nameOf(room.getView().findViewById(R.id.live_loadmorelistview_chat), "10002")) != null);
        name[0].performClick();
        until(() -> room.profileCardDialog != null && room.profileCardDialog.getView() != null
                && room.profileCardDialog.getView().findViewById(R.id.el_profile_card_more_iv).getVisibility() == View.VISIBLE
                && room.profileCardDialog.getView().findViewById(R.id.el_profile_card_more_iv).isEnabled()); // once the user's info has come
        room.profileCardDialog.getView().findViewById(R.id.el_profile_card_more_iv).performClick();
        View[] item = new View[1];
        until(() -> (item[0] = RoomFixture.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为管理员")) != null);
        // Climbs from the matched text to its first clickable ancestor, which is the view that
        // gets the click.
        while (!item[0].isClickable()) {
            item[0] = (View) item[0].getParent();
        }
        item[0].performClick();
        until(AnchorToolsTest::admin10002);

        option(R.string.el_live_room_opt_admin);
        View[] cancel = new View[1];
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && (cancel[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button_follow)) != null);
        cancel[0].performClick();
        until(() -> !admin10002());
    }

    @Test
    public void aMutedViewerIsListedInTheMuteTabAndItsCancelTakesItOff() throws Exception {
        goLive();
        // Mutes the viewer by calling the endpoint directly; the sheet's tab at index 1 must then
        // list the viewer with a cancel text beside its name, and the cancel must drop 10002 from
        // anchor 10001's mutedUntil map.
        ApiFactory.getInstance().getLiveRoomService().fetchForbiddenWords(10001, 10002).blockingFirst(); // as the card's 禁言 does
        option(R.string.el_live_room_opt_admin);
        PopupWindow[] sheet = new PopupWindow[1];
        until(() -> (sheet[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) instanceof AdminActionPopup);
        ((com.obtara.easylive.ui.widget.tablayout.TabLayout) RoomFixture.field(sheet[0], "tabLayout")).getTabAt(1).select(); // 禁言
        String cancelText = publish.getString(R.string.el_nospeak_cancel);
        View[] cancel = new View[1];
        until(() -> (cancel[0] = RoomFixture.withText(sheet[0].getContentView(), cancelText)) != null);
        // The name is looked up inside the cancel text's parent row, so the check is on the same
        // row that gets cancelled.
        assertTrue(((TextView) ((View) cancel[0].getParent()).findViewById(R.id.el_admin_other_name)).getText().toString().startsWith("观众二号"));
        cancel[0].performClick();
        until(() -> RoomFixture.withText(sheet[0].getContentView(), cancelText) == null);
        assertFalse(((java.util.Map<?, ?>) RoomFixture.userField(10001, "mutedUntil")).containsKey(10002));
    }
}
