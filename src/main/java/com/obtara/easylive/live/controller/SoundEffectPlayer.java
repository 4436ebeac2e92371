/*
 * Plays short sound assets through one shared SoundPool, loading each asset path once and reusing
 * its sample ID afterwards. A first request opens the asset, starts an asynchronous load and
 * records the pending sample ID with its path. The load-complete callback then moves that ID into
 * the soundIds cache and plays it. Later requests for the same path play the cached ID directly.
 * All state is static, so every caller shares the pool and both maps.
 */
package com.obtara.easylive.live.controller;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.utils.EmptyUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundEffectPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first playSound call and then kept for every later call.
     */
    private static SoundPool soundPool;
    /**
     * Maps an asset path to its sample ID and is filled only after a load completes, so a repeat
     * request made before then starts another load.
     */
    private static Map<String, Integer> soundIds = new HashMap<String, Integer>();
    /**
     * Holds sample IDs whose load is still in flight, each mapped to its asset path; an entry is
     * removed when its load completes.
     */
    private static Map<Integer, String> pendingAssets = new HashMap<Integer, String>();

    public static void playSound(final Context ctx, final String soundAsset) {
        if (!PatchProxy.proxy(new Object[]{ctx, soundAsset}, null, changeQuickRedirect, true, 9071, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            if (soundPool == null) {
                // Up to 5 sounds can play at once, on the music stream, with quality 0.
                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            }
            // Stays -1 when openFd throws, which the check below uses to detect failure.
            int soundId = -1;
            final Integer oneSoundId = soundIds.get(soundAsset);
            if (EmptyUtils.isNull(oneSoundId)) {
                AssetManager assetManager = ctx.getAssets();
                AssetFileDescriptor fileDescriptor = null;
                try {
                    fileDescriptor = assetManager.openFd(soundAsset);
                    soundId = soundPool.load(fileDescriptor, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The descriptor is closed in finally whether or not load() succeeded.
                    if (fileDescriptor != null) {
                        try {
                            fileDescriptor.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // the asset could not be opened, so there is nothing to play
                if (soundId == -1) {
                    return;
                }
                pendingAssets.put(soundId, soundAsset);
                // Each new load replaces the single pool-wide listener; the callback looks up the
                // asset by the completed sample ID, so each load caches and plays its own ID.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        if (!PatchProxy.proxy(new Object[]{pool, new Integer(sampleId), new Integer(status)}, this, changeQuickRedirect, false, 9072, new Class[]{SoundPool.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                            // An ID with no pending entry returns here, so it is neither cached
                            // nor played by this callback.
                            String loadedAsset = pendingAssets.remove(sampleId);
                            if (loadedAsset == null) {
                                return;
                            }
                            soundIds.put(loadedAsset, sampleId);
                            // Plays once (loop 0) at normal rate and priority 0, at 0.6 volume on
                            // each channel.
                            soundPool.play(sampleId, 0.6f, 0.6f, 0, 0, 1);
                        }
                    }
                });
                return;
            }
            // For a cached path, plays at once with the same volume, loop and rate as a freshly
            // loaded sound.
            soundPool.play(oneSoundId, 0.6f, 0.6f, 0, 0, 1);
        }
    }
}
