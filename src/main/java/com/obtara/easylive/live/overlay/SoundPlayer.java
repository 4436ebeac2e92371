/*
 * Plays short asset sounds through one static SoundPool with up to five streams, shared by all
 * callers. The first request for a name loads it and plays it when loading completes. Later
 * requests play the cached id at once.
 */
package com.obtara.easylive.live.overlay;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obtara.easylive.utils.ValidateUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 声音播放器
 */
public class SoundPlayer {
    private static SoundPool soundPool;
    /**
     * soundIds holds names whose loading finished. pendingNames maps ids still loading back to
     * their names.
     */
    private static Map<String, Integer> soundIds = new HashMap<>();
    private static Map<Integer, String> pendingNames = new HashMap<>();

    public static void playSound(Context context,  final String soundName) {
        if (soundPool == null) {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }

        Integer soundId = soundIds.get(soundName);
        if (ValidateUtils.isNull(soundId)) {
            AssetManager assetManager = context.getAssets();
            AssetFileDescriptor afd = null;
            try {
                // openFd throws IOException for compressed assets. The error is logged and no
                // sound plays.
                afd = assetManager.openFd(soundName);
                soundId = soundPool.load(afd, 1);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 资源加载失败时不播放
            if (soundId == null) {
                return;
            }
            // Recorded before the listener is set so the callback can resolve the id. Each new
            // load replaces the listener, and the one listener serves every pending id through
            // this map.
            pendingNames.put(soundId, soundName);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool sp, int sampleId, int status) {
                    String name = pendingNames.remove(sampleId);
                    // A non-zero status means loading failed; the name is not cached, so a later
                    // call retries.
                    if (status != 0 || name == null) {
                        return;
                    }
                    soundIds.put(name, sampleId);
                    // Plays at 0.6 volume on both channels, priority 0, no loop, normal rate.
                    soundPool.play(sampleId, 0.6f, 0.6f, 0, 0, 1);
                }
            });
        } else {
            soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1);
        }
    }
}
