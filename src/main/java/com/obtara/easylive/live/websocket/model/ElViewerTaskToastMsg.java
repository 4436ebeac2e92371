/*
 * A Serializable message class with no fields or methods of its own.
 */
package com.obtara.easylive.live.websocket.model;

import java.io.Serializable;

public class ElViewerTaskToastMsg implements Serializable {
}
