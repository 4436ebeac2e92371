/*
 * Contract for routing data by an integer type code and reporting whether it was handled.
 */
package com.obtara.easylive.live.dispatch;

public interface MessageHandler {
    <T> boolean dispatch(int type, T data);
}
