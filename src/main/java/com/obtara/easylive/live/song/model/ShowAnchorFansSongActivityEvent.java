/*
 * Marker type with no fields; receiving an instance is itself the signal.
 */
package com.obtara.easylive.live.song.model;

import java.io.Serializable;

public class ShowAnchorFansSongActivityEvent implements Serializable{

    private static final long serialVersionUID = -688357847025143770L;
}
