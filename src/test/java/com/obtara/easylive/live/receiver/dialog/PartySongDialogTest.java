/*
 * Builds a party room on the server by plain HTTP calls, with a second user seated and two songs
 * picked. It then opens the anchor's song dialog through PartyDialogManager on a bare
 * FragmentActivity and deletes the second row. The test waits for the adapter to drop to one row,
 * checks that the room's stored pick list also holds one, and reads the name on the row that is
 * left.
 */
package com.obtara.easylive.live.receiver.dialog;

import static com.obtara.easylive.live.receiver.RoomFixture.await;
import static com.obtara.easylive.live.receiver.RoomFixture.get;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.obtara.easylive.live.receiver.controller.PartyDialogManager;
import com.obtara.easylive.model.SessionInfo;
import com.tortavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

@RunWith(com.tortavio.host.HostRunner.class)
public class PartySongDialogTest {

    /** The anchor's song list deletes a pick on the server and reloads without it. */
    @Test
    public void anchorDeletesAPickedSong() throws Exception {
        // The room is opened with the first user's token, and its session id, read from the result
        // object, feeds every later call.
        int sid = get("live.php?ac=startmylivenew&livetype=2&islivehouse=1&title=Party&token=" + RoomFixture.token("13800000001"))
                .getAsJsonObject("result").get("sessionid").getAsInt();
        // Query suffix shared by the viewer's calls: the room, its anchor id and the second user's
        // token.
        String viewer = "&sessionid=" + sid + "&anchorid=10001&token=" + RoomFixture.token("13800000002");
        get("api.php/requestseat?seat=1" + viewer);
        get("api.php/selectsong?songid=501" + viewer);
        get("api.php/selectsong?songid=502" + viewer);
        // The anchor logs in only after the server-side setup, and the session is built by hand
        // rather than by entering the room.
        RoomFixture.login("13800000001");
        SessionInfo session = new SessionInfo();
        session.setSessionid(sid);
        session.setAnchorid(10001);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PartyDialogManager dialogs = new PartyDialogManager();
        dialogs.setSession(session);

        dialogs.showSongDialog(host.getSupportFragmentManager(), true);
        // Running pending transactions makes the dialog's fragment findable by its tag straight
        // away.
        host.getSupportFragmentManager().executePendingTransactions();
        PartySongDialog dialog = (PartySongDialog) host.getSupportFragmentManager().findFragmentByTag("PartySongDialog");
        // Two rows means both picks have loaded before anything is deleted.
        await(() -> dialog.adapter != null && dialog.adapter.getItemCount() == 2);
        RecyclerView list = dialog.songList;
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The delete button of the row at position 1, the second pick, is clicked.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.party_song_item_delete).performClick();

        await(() -> dialog.adapter.getItemCount() == 1);
        // The server's party state is checked too, not just the list: its picks must keep one
        // entry.
        assertEquals(1, ((List<?>) RoomFixture.field(RoomFixture.roomField(sid, "party"), "picks")).size());
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The row now at position 0 must be the other pick, checked by its displayed name.
        assertEquals("月光 - 歌手甲", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.party_song_item_name)).getText().toString());
    }
}
