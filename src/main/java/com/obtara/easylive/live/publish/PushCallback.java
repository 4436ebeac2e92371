/*
 * Declares setters for audio mute, volume, lyrics data and a list of SeiRegion entries.
 */
package com.obtara.easylive.live.publish;

import com.obtara.easylive.model.mc.SeiRegion;

import java.util.List;

public interface PushCallback {
    void setAudioMuted(boolean isMuted);
    void setVolume(float volume);
    void setLyricsData(String lyricsData);
    void setSeiRegions(List<SeiRegion> regions);
}
