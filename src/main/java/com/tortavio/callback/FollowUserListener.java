/*
 * Follow-user callback: onComplete on success, inherited onError with a message otherwise.
 */
package com.tortavio.callback;

public interface FollowUserListener extends CallbackListener  {
	void onComplete();
}
