/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.obtara.easylive.live.viewertask;

public class ViewerTaskMarker {
}
