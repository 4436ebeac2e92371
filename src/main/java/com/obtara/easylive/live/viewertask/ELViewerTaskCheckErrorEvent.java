package com.obtara.easylive.live.viewertask;

/**
 * Event with no payload; it passes null to the parent.
 */
public final class ELViewerTaskCheckErrorEvent extends ELViewerTaskEvent {
    public ELViewerTaskCheckErrorEvent() {
        super(null);
    }
}
