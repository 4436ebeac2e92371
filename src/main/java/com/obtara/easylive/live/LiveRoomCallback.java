package com.obtara.easylive.live;

import com.obtara.easylive.model.mc.MCUser;

/**
 * @Description: 直播间回调
 */
public interface LiveRoomCallback {
	
	/**
	 * Events a live room sends to the mic-link child view as the chat input, the mic user and the
	 * room state change.
	 */
	void onShowPanel();
	
	void destroy();

	void refreshMenu();
	
	void onChatVisibilityChanged(boolean visible);
	
	void updateMicUser(MCUser mc, boolean isSelf);

	void resetState();
	
	void clearMic();
	
	void release();

	void resetMenu();
}
