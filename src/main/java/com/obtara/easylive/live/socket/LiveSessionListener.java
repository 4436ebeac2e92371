package com.obtara.easylive.live.socket;

/**
 * Receives the room socket's messages by type code.
 */
public interface LiveSessionListener {
    <T> boolean onWsMessage(int what, T obj);
}
