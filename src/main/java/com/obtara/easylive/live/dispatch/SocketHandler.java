/*
 * Subclasses Android's Handler without adding or overriding any members.
 */
package com.obtara.easylive.live.dispatch;

import android.os.Handler;

public class SocketHandler extends Handler {
}
