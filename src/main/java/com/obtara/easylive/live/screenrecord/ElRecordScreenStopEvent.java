/*
 * An event with no payload, posted on the bus when the screen-recording service is destroyed.
 */
package com.obtara.easylive.live.screenrecord;

public class ElRecordScreenStopEvent {
}
