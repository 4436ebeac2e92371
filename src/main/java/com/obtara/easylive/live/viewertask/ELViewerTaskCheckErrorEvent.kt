package com.obtara.easylive.live.viewertask

/**
 * Event with no payload.
 */
class ELViewerTaskCheckErrorEvent : ELViewerTaskEvent()
