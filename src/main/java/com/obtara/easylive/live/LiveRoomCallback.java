package com.obtara.easylive.live;

import com.obtara.easylive.model.mc.MCUser;

/**
 * @Description: 直播间回调
 */
public interface LiveRoomCallback {
	
	/**
	 * Events a live room sends as it shows, hides, pauses or closes.
	 */
	void onShow();
	
	void onHide();

	void onRefresh();
	
	void onLiveStateChanged(boolean isLive);
	
	void onMicUserChanged(MCUser mc, boolean isSelf);

	void onOpen();
	
	void onClose();
	
	void onPause();

	void onResume();
}
