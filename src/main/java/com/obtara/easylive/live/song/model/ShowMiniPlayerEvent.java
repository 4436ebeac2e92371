/*
 * Marker type with no fields; its type alone is the signal.
 */
package com.obtara.easylive.live.song.model;

import java.io.Serializable;

public class ShowMiniPlayerEvent implements Serializable {
    private static final long serialVersionUID = 4502049329504817980L;
}
