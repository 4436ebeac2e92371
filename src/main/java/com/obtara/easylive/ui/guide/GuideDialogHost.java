/*
 * Marker type with no methods, passed to GuideDialogListener callbacks.
 */
package com.obtara.easylive.ui.guide;

public interface GuideDialogHost {
}
