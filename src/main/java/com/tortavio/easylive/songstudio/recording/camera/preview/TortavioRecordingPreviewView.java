package com.tortavio.easylive.songstudio.recording.camera.preview;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface the camera preview is drawn on.
 */
public class TortavioRecordingPreviewView extends SurfaceView {

    public TortavioRecordingPreviewView(Context context) {
        super(context);
    }
}
