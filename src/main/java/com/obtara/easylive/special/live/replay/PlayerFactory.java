/*
 * Picks a replay player by an integer type and returns it as a BasePlayer. Type 0 gives
 * SystemPlayer, and every other value gives ExoPlayerSystem. A Robust patch proxy is checked first
 * and may supply the player instead.
 */
package com.obtara.easylive.special.live.replay;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.replay.player.base.BasePlayer;
import com.obtara.easylive.live.replay.player.base.SystemPlayer;
import com.obtara.easylive.special.live.player.media.ExoPlayerSystem;

public class PlayerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param playerType 播放器类型: 0 为系统播放器, 其他为 ExoPlayerSystem
     */
    public static BasePlayer createPlayer(Context context, int playerType) {
        // If a hot patch is registered for this method, its player is returned and the switch
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(playerType)}, null, changeQuickRedirect, true, 18494, new Class[]{Context.class, Integer.TYPE}, BasePlayer.class);
        if (result.isSupported) {
            return (BasePlayer) result.result;
        }
        switch (playerType) {
            case 0:
                return new SystemPlayer(context);
            case 1:
                return new ExoPlayerSystem(context);
            default:
                return new ExoPlayerSystem(context);
        }
    }
}
