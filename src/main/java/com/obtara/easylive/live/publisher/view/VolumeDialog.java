/*
 * Bottom-anchored volume dialog whose bar runs from 0 to 100 and starts at 100. The number beside
 * the bar follows every progress change, but the listener hears the value only once, when the
 * touch ends, so a drag does not send a stream of updates. setVolume moves the bar and the text
 * without calling the listener.
 */
package com.obtara.easylive.live.publisher.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtara.easylive.base.app.util.ScreenUtils;
import com.tortavio.R;

/**
 * Bottom sheet with one volume bar (0 to 100) for the party room's mic effects. The volume is
 * reported when the user lets go of the bar.
 */
public class VolumeDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final SeekBar volumeBar;
    private final TextView volumeText;
    private OnVolumeChangeListener listener;

    public VolumeDialog(Context context) {
        super(context, R.style.ActionSheet);
        setContentView(R.layout.el_dialog_party_volume);
        volumeBar = findViewById(R.id.party_volume_seek_bar);
        volumeText = findViewById(R.id.party_volume_value_tv);
        volumeBar.setMax(100);
        volumeBar.setOnSeekBarChangeListener(this);
        setVolume(100);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        // Width is the full screen width in pixels, and the changed attributes are applied through
        // onWindowAttributesChanged.
        wl.width = ScreenUtils.getScreenWidth();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
    }

    public void setVolume(int volume) {
        // The bar clamps its progress to 0..100 while the text shows the argument as passed, so
        // callers keep volumes in that range.
        volumeBar.setProgress(volume);
        volumeText.setText(String.valueOf(volume));
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        volumeText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports only the final position after a drag; calls to setVolume never reach here.
        if (listener != null) {
            listener.onVolumeChanged(seekBar.getProgress());
        }
    }
}
