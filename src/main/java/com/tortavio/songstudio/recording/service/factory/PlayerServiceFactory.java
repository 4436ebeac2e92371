/*
 * Keeps one shared player service and hands it out until destroy clears it. getPlayerService first
 * lets the patch proxy supply a result. Otherwise it returns the cached player or builds an
 * AudioTrack-based one for ANDROID_PLATFORM.
 */
package com.tortavio.songstudio.recording.service.factory;

import android.os.Handler;

import com.tortavio.easylive.songstudio.recording.RecordingImplType;
import com.tortavio.easylive.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.Logger;
import com.tortavio.songstudio.recording.service.impl.AudioTrackPlayerServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PlayerServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PlayerServiceFactory instance = new PlayerServiceFactory();

    /**
     * The cached player. Once set, later calls return it unchanged.
     */
    private AudioTrackPlayerServiceImpl result;

    private PlayerServiceFactory() {
    }

    public static PlayerServiceFactory getInstance() {

        return instance;
    }

    public void destroy() {
        // Only drops the reference, so the next getPlayerService call builds a fresh player.
        this.result = null;
    }

    public PlayerService getPlayerService(final PlayerService.OnCompletionListener onComletionListener, RecordingImplType type, Handler handler) {
        // When a patch handles the call, its result is returned and none of the code below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{onComletionListener, type, handler}, this,
                changeQuickRedirect, false, 3092,
                new Class[]{PlayerService.OnCompletionListener.class, RecordingImplType.class, Handler.class},
                PlayerService.class);
        if (proxyResult.isSupported) {
            return (PlayerService) proxyResult.result;
        }
        // On a cached hit the listener, type and handler passed to this call are all ignored.
        if (this.result != null) {
            Logger.d("PlayerServiceFactory", "getPlayerService return an exist playerservice");
            return this.result;
        }
        switch (type) {
            case ANDROID_PLATFORM:
                // The listener from the call that creates the player is captured here and receives
                // every later completion.
                this.result = new AudioTrackPlayerServiceImpl() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompletion() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3093, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        onComletionListener.onCompletion();
                    }
                };

                Logger.d("PlayerServiceFactory", "getPlayerService new playerservice");
                break;

            default:
                break;
        }
        // Only reached when the player was created in this call.
        this.result.setHandler(handler);

        return this.result;
    }

}
