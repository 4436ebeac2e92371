/*
 * Sends app-wide in-process broadcasts through the LocalBroadcastManager obtained from AppUtils2's
 * application context. Each send method builds an Intent with a fixed action string and any
 * extras, then queues it for receivers registered with a matching IntentFilter. A receiver must be
 * registered through registerReceiver2 before a send to get that message. The three wrapper
 * methods at the end give other code the same manager for registering, unregistering and
 * synchronous delivery.
 */
package com.obtara.easylive.special.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.AppUtils2;

import java.io.Serializable;

public class BroadcastSender {
   public static void sendAccountChangeBroadcast(BaseUserInfo newUserInfo) {
      // Receivers must filter on this exact action string; most actions here join the prefix
      // com.obtara.easylive.broadcast to a suffix with no separator.
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastupdate_setting_account_change")).putExtra("newUserInfo", newUserInfo));
   }

   /**
    * The song id goes in as a long under MUSIC_STATION_COLLECTION_SONG_ID, so receivers must read
    * it with getLongExtra. The remove and song-search variants reuse this same key, so receivers
    * tell these four events apart only by action.
    */
   public static void sendAddCollectionBroadcast(long songId) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastmusic_station_add_collection")).putExtra("MUSIC_STATION_COLLECTION_SONG_ID", songId));
   }

   /**
    * The cast selects the Serializable overload of putExtra, so receivers must read the song back
    * with getSerializableExtra under ANCHOR_SEARCH_ADD_SONG.
    */
   public static void sendAddSongBroadcast(Song song) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastanchor_search_add_song")).putExtra("ANCHOR_SEARCH_ADD_SONG", (Serializable)song));
   }

   /**
    * This action is the bare string BARRAGE_TEXT_UPDATE without the package prefix, so a filter
    * built from the prefix will not match it.
    */
   public static void sendBarrageTextUpdateBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("BARRAGE_TEXT_UPDATE"));
   }

   public static void sendDismissMusicStationBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastdismiss_music_station"));
   }

   public static void sendFanClubDialogBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshow_fan_club_dialog_fragment"));
   }

   public static void sendFirstSingSongViewBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshow_first_sing_song_view"));
   }

   /**
    * Both extras are ints, so receivers use getIntExtra and isFollow is a numeric flag here. The
    * personal-page variant below sends a boolean instead.
    */
   public static void sendFollowChangeBroadcast(int userid, int isFollow) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastupdate_follow_change")).putExtra("userid", userid).putExtra("isFollow", isFollow));
   }

   public static void sendGiftDialogBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshow_gift_dialog"));
   }

   /**
    * The gold amount and user id both travel as int extras under the keys gold and userid.
    */
   public static void sendGoldBroadcast(int userid, int gold) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastgold")).putExtra("userid", userid).putExtra("gold", gold));
   }

   public static void sendLoadHotGiftLuaBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastload_hot_gift_lua"));
   }

   public static void sendOpenLiveTipsBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshow_open_live_tips"));
   }

   /**
    * Unlike sendFollowChangeBroadcast, isFollow is a boolean and the user key is userId with a
    * capital I. Reading it with getIntExtra or the key userid returns the default value.
    */
   public static void sendPersonalFollowChangeBroadcast(boolean isFollow, int curUserId) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastpersonal_page_follow_change")).putExtra("isFollow", isFollow).putExtra("userId", curUserId));
   }

   public static void sendRemoveCollectionBroadcast(long songId) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastmusic_station_remove_collection")).putExtra("MUSIC_STATION_COLLECTION_SONG_ID", songId));
   }

   public static void sendShareDialogDismissBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastshare_dialog_dismiss"));
   }

   public static void sendSignBadgeShowBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastpersonal_sign_badge_show"));
   }

   public static void sendSongSearchAddCollectionBroadcast(long songId) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastsong_search_add_collection")).putExtra("MUSIC_STATION_COLLECTION_SONG_ID", songId));
   }

   public static void sendSongSearchRemoveCollectionBroadcast(long songId) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastsong_search_remove_collection")).putExtra("MUSIC_STATION_COLLECTION_SONG_ID", songId));
   }

   /**
    * Uses the same newUserInfo key as the account-change broadcast, so only the action separates a
    * profile update from an account switch.
    */
   public static void sendUserInfoUpdateBroadcast(BaseUserInfo newUserInfo) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastupdate_userinfo")).putExtra("newUserInfo", newUserInfo));
   }

   public static void sendUserRemindsBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastuser_reminds"));
   }

   /**
    * Cast to Serializable for the same overload choice as sendAddSongBroadcast. Receivers read
    * VIEWER_SONG_SEND_ACTIVITY_SONG with getSerializableExtra.
    */
   public static void sendViewSongSendActivityBroadcast(Song song) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast((new Intent("com.obtara.easylive.broadcastshow_view_song_send_activity")).putExtra("VIEWER_SONG_SEND_ACTIVITY_SONG", (Serializable)song));
   }

   public static void sendWeixinPaySuccessBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("com.obtara.easylive.broadcastweixin_pay_success"));
   }

   /**
    * This is another unprefixed action, like BARRAGE_TEXT_UPDATE.
    */
   public static void sendWorldTextHintUpdateBroadcast() {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcast(new Intent("WORLD_TEXT_HINT_UPDATE"));
   }

   /**
    * A null receiver is silently skipped, so registration never happens and no error is raised.
    * The filter is passed through unchecked.
    */
   public static void registerReceiver2(BroadcastReceiver receiver, IntentFilter intentFilter) {
      if(receiver != null) {
         LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).registerReceiver(receiver, intentFilter);
      }
   }

   /**
    * Unlike the send methods above, which queue delivery for later, sendBroadcastSync runs any
    * matching receivers immediately before it returns.
    */
   public static void sendBroadcastSync2(Intent intent) {
      LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).sendBroadcastSync(intent);
   }

   /**
    * Removes the receiver from every filter it was registered with. A null receiver is skipped
    * without error.
    */
   public static void unregisterReceiver2(BroadcastReceiver receiver) {
      if(receiver != null) {
         LocalBroadcastManager.getInstance(AppUtils2.getAppContext()).unregisterReceiver(receiver);
      }
   }

}
