package com.obtara.easylive.live.screenrecord;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import com.obtara.easylive.rxbus.RxBus;

/**
 * Records the screen while it runs: the projection the user granted (code and data) feeds a
 * ScreenRecordEncoder of the given size, bitrate and fps. Stopping the service ends the capture
 * and posts ElRecordScreenStopEvent.
 */
public class ElRecordScreenService extends Service {
    private MediaProjection projection;
    private ScreenRecordEncoder encoder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && encoder == null) {
            int code = intent.getIntExtra("code", Activity.RESULT_CANCELED);
            Intent data = intent.getParcelableExtra("data");
            int width = intent.getIntExtra("width", 0);
            int height = intent.getIntExtra("height", 0);
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (manager != null && data != null && code == Activity.RESULT_OK) {
                projection = manager.getMediaProjection(code, data);
            }
            if (projection != null) {
                // From Android 14 a projection with no callback registered refuses to create the capture's display.
                projection.registerCallback(new MediaProjection.Callback() { }, null);
            }
            encoder = new ScreenRecordEncoder(projection, width, height, getResources().getDisplayMetrics().densityDpi)
                    .setBitrate(intent.getIntExtra("bitrate", 0))
                    .setFps(intent.getIntExtra("fps", 0));
            encoder.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (encoder != null) {
            encoder.cancelCapture();
            encoder = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        RxBus.getDefault().post(new ElRecordScreenStopEvent());
        super.onDestroy();
    }
}
