package com.obtara.easylive.live.receiver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obtara.easylive.live.controller.LiveSocketManager;
import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.ELMainSessionInfoRoot;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.ElEventPanelFragment;
import com.obtara.easylive.ui.CustomVerticalViewPager;
import com.tortavio.R;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** D2: a viewer in a live room sends chat; it goes to the server's room socket and comes back into the room's chat list. */
@RunWith(HostRunner.class)
public class LiveViewerActivityTest {

    @Test
    public void chatGoesToTheServerAndBack() throws Exception {
        LiveViewerActivity room = RoomFixture.enterRoom("13800000003", "13800000002");
        LiveViewerBaseFragment f = room.viewerFragment;
        // The input is filled only after the chat button is clicked, as a user would do it.
        f.getView().findViewById(R.id.live_viewer_opt_chat).performClick();
        ((EditText) f.getView().findViewById(R.id.post_comment)).setText("hello anchor");
        f.getView().findViewById(R.id.send_btn).performClick();
        RoomFixture.await(() -> {
            for (LiveMessage m : f.chatMessageHandler.getMessages()) {
                // The sender is compared as the string "10002", so the same text from someone else
                // does not pass.
                if ("hello anchor".equals(m.getMsgbody()) && "10002".equals(m.getSenderId())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** D2: a chat line whose colour the app cannot read still shows in the room's chat list. */
    @Test
    public void aChatWithAnUnreadableColourStillShows() throws Exception {
        LiveViewerBaseFragment f = RoomFixture.enterRoom("13800000003", "13800000002").viewerFragment;
        // The message is fed straight into the socket dispatcher in the array form
        // {"result":[...]}, bypassing the server; userid 7 is the id nameOf looks for.
        LiveSocketManager.getInstance().dispatchMessageArray("{\"result\":[{\"type\":\"publicchat\",\"subtype\":\"normal\","
                + "\"userid\":\"7\",\"nickname\":\"Ann\",\"msgbody\":\"hi all\",\"color\":\"FF5046\"}]}");
        View[] name = new View[1];
        RoomFixture.await(() -> (name[0] = RoomFixture.nameOf((ViewGroup) f.getView().findViewById(R.id.live_loadmorelistview_chat), "7")) != null);
        // The name view's text ends with the message body, so the line was drawn with both despite
        // the colour.
        assertTrue(((TextView) name[0]).getText().toString().endsWith("hi all"));
    }

    /** D2: the viewer enters a room from the Hot list and swipes to the next one, which the server then counts them in. */
    @Test
    public void swipeEntersTheNextRoomOnTheServer() throws Exception {
        int first = RoomFixture.openRoom("13800000001");
        int second = RoomFixture.openRoom("13800000003");
        RoomFixture.login("13800000002");
        List<SessionInfo> hot = new ArrayList<>();
        // Fetched as the viewer, the Hot list gives the pager its order; each room's index in ids
        // is its page.
        for (ELMainSessionInfoRoot root : ApiManager.getInstance().getHistoryApi().getclassifiedrankbycatagory(300, 2, 0, "NO_CACHE").blockingFirst().data.getSessioninfos()) {
            hot.addAll(root.getList());
        }
        List<Integer> ids = new ArrayList<>();
        hot.forEach(s -> ids.add(s.getSessionid()));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Redirecting with the whole list and the first room's index starts LiveViewerActivity at
        // that room.
        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(home, hot).setIndex(ids.indexOf(first)).build());
        LiveViewerActivity room = Robolectric.buildActivity(LiveViewerActivity.class, RoomFixture.nextStarted(home, LiveViewerActivity.class)).setup().get();
        RoomFixture.poll(() -> RoomFixture.roomUsers(first, "audience").contains(10002), 100, 30000); // as in enterRoom: the join may come by the socket's retry
        ((CustomVerticalViewPager) room.findViewById(R.id.live_viewer_vertical_viewpager)).setCurrentItem(ids.indexOf(second), false);
        // Moving the pager to the second room's index without animation must make the app join
        // that room; the poll waits for the server to count the viewer in its audience.
        RoomFixture.poll(() -> RoomFixture.roomUsers(second, "audience").contains(10002), 100, 30000);
        // The activity's current session follows the page it is on.
        assertEquals(second, room.getSessionInfo().getSessionid());
    }

    /** D11: a gift sent in the room brings the server's eventpanelmsg, which the room hands to its event panel's page. */
    @Test
    public void theEventPanelGetsTheRoomsEventMessage() throws Exception {
        int session = RoomFixture.openRoom("13800000001");
        LiveViewerActivity room = RoomFixture.enterRoom(session, "13800000002");
        // The panel is a child fragment of the viewer fragment, found by its container id.
        ElEventPanelFragment panel = (ElEventPanelFragment) room.viewerFragment.getChildFragmentManager()
                .findFragmentById(R.id.el_event_panel_fragment_view);
        WebView page = panel.getView().findViewById(R.id.el_event_panel_web_view);
        // blockingFirst waits for the gift call to complete before the page is polled.
        ApiManager.getInstance().getChatApi().giveGiftInRoom(session, 1, 2, 1, 0, 0, 10001, 0, "", 0, "", 0L, 0,
                "", 0, 0, "android").blockingFirst();
        // The panel passes the message on by loading a javascript: URL; the escaped quotes show
        // the JSON arrives as a quoted string, and "giftid":2 ties it to this gift.
        RoomFixture.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:window.onReceiveEventPanelMsg(")
                && shadowOf(page).getLastLoadedUrl().contains("\\\"giftid\\\":2"));
    }
}
