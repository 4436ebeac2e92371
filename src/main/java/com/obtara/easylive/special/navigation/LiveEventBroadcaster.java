/*
 * Posts app events as Intents on the LocalBroadcastManager for AppContextHolder's application
 * context, so they stay inside this process. Each send method builds an Intent with a fixed action
 * string, puts its arguments in extras under fixed keys, and queues it for asynchronous delivery.
 * Code elsewhere receives these events by registering through registerReceiver2 with an
 * IntentFilter that names the same action, and later removes the receiver with
 * unregisterReceiver2. sendBroadcastSync2 instead delivers an Intent built by the caller before it
 * returns. Every method first asks PatchProxy, through changeQuickRedirect, for a replacement and
 * returns without broadcasting when the call is reported supported.
 */
package com.obtara.easylive.special.navigation;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.AppContextHolder;

import java.io.Serializable;

public class LiveEventBroadcaster {
    /**
     * Every method's PatchProxy check reads this field; while the proxy result is unsupported, the
     * method bodies below run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveEventBroadcaster() {
    }

    /**
     * The cast picks the Serializable overload of putExtra, so a Song that is not Serializable
     * fails here with ClassCastException; receivers read it back with getSerializableExtra under
     * ANCHOR_SEARCH_ADD_SONG.
     */
    public static void sendAnchorSearchAddSong(Song song) {
        if (PatchProxy.proxy(new Object[]{song}, (Object)null, changeQuickRedirect, true, 18792, new Class[]{Song.class}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastanchor_search_add_song")).putExtra("ANCHOR_SEARCH_ADD_SONG", (Serializable) song));
    }

    /**
     * This Intent carries no extras, so a receiver has only the action to act on; the same holds
     * for every sender here that takes no parameters.
     */
    public static void sendDismissMusicStation() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastdismiss_music_station"));
    }

    /**
     * Both values are int extras, read with getIntExtra under "userid" and "isFollow";
     * sendPersonalPageFollowChange uses a boolean "isFollow" and the key "userId", so a receiver
     * that handles both actions must choose the key and type by action.
     */
    public static void sendFollowChange(int userId, int isFollow) {
        if (PatchProxy.proxy(new Object[]{userId, isFollow}, (Object)null, changeQuickRedirect, true, 18778, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastupdate_follow_change")).putExtra("userid", userId).putExtra("isFollow", isFollow));
    }

    public static void sendLoadHotGiftLua() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18784, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastload_hot_gift_lua"));
    }

    /**
     * The id goes in as a long, so receivers must read it with getLongExtra, because an int read
     * under this key returns its default; sendMusicStationRemoveCollection and both song-search
     * collection senders use the same key and differ only in action.
     */
    public static void sendMusicStationAddCollection(long songId) {
        if (PatchProxy.proxy(new Object[]{songId}, (Object)null, changeQuickRedirect, true, 18787, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastmusic_station_add_collection")).putExtra("MUSIC_STATION_COLLECTION_SONG_ID", songId));
    }

    public static void sendMusicStationRemoveCollection(long songId) {
        if (PatchProxy.proxy(new Object[]{songId}, (Object)null, changeQuickRedirect, true, 18788, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastmusic_station_remove_collection")).putExtra("MUSIC_STATION_COLLECTION_SONG_ID", songId));
    }

    public static void sendPersonalPageFollowChange(boolean isFollow, int userId) {
        if (PatchProxy.proxy(new Object[]{isFollow ? (byte)1 : 0, userId}, (Object)null, changeQuickRedirect, true, 18796, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastpersonal_page_follow_change")).putExtra("isFollow", isFollow).putExtra("userId", userId));
    }

    /**
     * This shares the "newUserInfo" key with sendUpdateUserInfo, so only the action tells a
     * receiver which of the two events occurred.
     */
    public static void sendUpdateSettingAccountChange(BaseUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, (Object)null, changeQuickRedirect, true, 18779, new Class[]{BaseUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastupdate_setting_account_change")).putExtra("newUserInfo", userInfo));
    }

    public static void sendShareDialogDismiss() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18783, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshare_dialog_dismiss"));
    }

    public static void sendShowFanClubDialog() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18785, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshow_fan_club_dialog_fragment"));
    }

    public static void sendShowFirstSingSongView() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18793, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshow_first_sing_song_view"));
    }

    public static void sendShowGiftDialog() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18794, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshow_gift_dialog"));
    }

    public static void sendShowOpenLiveTips() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18782, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshow_open_live_tips"));
    }

    public static void sendPersonalSignBadgeShow() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18780, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastpersonal_sign_badge_show"));
    }

    /**
     * The Song follows the same Serializable path as in sendAnchorSearchAddSong, but goes under
     * VIEWER_SONG_SEND_ACTIVITY_SONG with a different action.
     */
    public static void sendShowViewSongSendActivity(Song song) {
        if (PatchProxy.proxy(new Object[]{song}, (Object)null, changeQuickRedirect, true, 18791, new Class[]{Song.class}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastshow_view_song_send_activity")).putExtra("VIEWER_SONG_SEND_ACTIVITY_SONG", (Serializable) song));
    }

    /**
     * The payload matches sendMusicStationAddCollection, so a receiver tells song-search changes
     * from music-station changes only by action.
     */
    public static void sendSongSearchAddCollection(long songId) {
        if (PatchProxy.proxy(new Object[]{songId}, (Object)null, changeQuickRedirect, true, 18789, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastsong_search_add_collection")).putExtra("MUSIC_STATION_COLLECTION_SONG_ID", songId));
    }

    public static void sendSongSearchRemoveCollection(long songId) {
        if (PatchProxy.proxy(new Object[]{songId}, (Object)null, changeQuickRedirect, true, 18790, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastsong_search_remove_collection")).putExtra("MUSIC_STATION_COLLECTION_SONG_ID", songId));
    }

    public static void sendBarrageTextUpdate() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This action and WORLD_TEXT_HINT_UPDATE lack the "com.obtara.easylive.broadcast" prefix
        // that the other senders use, so filters must name them exactly as written here.
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("BARRAGE_TEXT_UPDATE"));
    }

    public static void sendGold(int userId, int gold) {
        if (PatchProxy.proxy(new Object[]{userId, gold}, (Object)null, changeQuickRedirect, true, 18775, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This uses "userid" like sendFollowChange, and gold is an int extra; userId 7 and gold
        // 500 give getIntExtra("gold", d) == 500 on the receiving side.
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastgold")).putExtra("userid", userId).putExtra("gold", gold));
    }

    public static void sendUpdateUserInfo(BaseUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, (Object)null, changeQuickRedirect, true, 18771, new Class[]{BaseUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastupdate_userinfo")).putExtra("newUserInfo", userInfo));
    }

    public static void sendWorldTextHintUpdate() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18777, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("WORLD_TEXT_HINT_UPDATE"));
    }

    public static void sendUserReminds() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastuser_reminds"));
    }

    public static void sendWeixinPaySuccess() {
        if (PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 18774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastweixin_pay_success"));
    }

    /**
     * A null receiver is ignored without error, and the filter is passed on unchecked. The
     * receiver stays registered, and keeps getting matching broadcasts, until unregisterReceiver2
     * is called with the same instance.
     */
    public static void registerReceiver2(BroadcastReceiver receiver, IntentFilter filter) {
        if (PatchProxy.proxy(new Object[]{receiver, filter}, (Object)null, changeQuickRedirect, true, 18769, new Class[]{BroadcastReceiver.class, IntentFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).registerReceiver(receiver, filter);
    }

    public static void sendBroadcastSync2(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, (Object)null, changeQuickRedirect, true, 18772, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the send methods, this runs matching receivers on the calling thread before it
        // returns; the Intent is used as given, with no null check.
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).sendBroadcastSync(intent);
    }

    public static void unregisterReceiver2(BroadcastReceiver receiver) {
        if (PatchProxy.proxy(new Object[]{receiver}, (Object)null, changeQuickRedirect, true, 18770, new Class[]{BroadcastReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null is ignored, as in registerReceiver2; any other receiver is removed from every
        // filter it was registered with.
        if (receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(AppContextHolder.getAppContext()).unregisterReceiver(receiver);
    }
}
