/*
 * Receives SEI events from a stream: raw data, enabled changes, scale changes and updated region
 * lists.
 */
package com.obtara.easylive.live.sei;

import com.obtara.easylive.model.mc.SeiRegion;

import java.util.List;

public interface SeiCallback {
    
    void onSeiDataReceived(String seiData);
    
    void onSeiEnabledChanged(boolean enabled);
    
    void onSeiScaleChanged(float scale);
    
    void onSeiRegionsUpdated(List<SeiRegion> regions);
}
