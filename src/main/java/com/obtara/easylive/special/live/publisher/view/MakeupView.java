/*
 * Builds the makeup panel: a progress slider over a horizontal list of effect buttons, both
 * inflated from one layout. Slider movements and effect taps are forwarded to a single
 * MakeupActionListener, which may be set at any time; events arriving while it is null are
 * dropped. setData pushes a level and the effect list into the slider and the adapter.
 */
package com.obtara.easylive.special.live.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.obtara.easylive.special.model.EffectButtonItem;

import java.util.List;

public class MakeupView extends RelativeLayout {

    private ByteDanceEffectAdapter adapter;
    private SeekBar seekBar;
    private MakeupActionListener listener;

    /**
     * Every constructor chains to the three-argument one, so init runs exactly once per instance.
     */
    public MakeupView(Context context) {
        this(context, null);
    }

    public MakeupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout and returns this view, so the cast and
        // the lookups work on the panel itself.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.el_fragment_makeup_subview, this);
        seekBar = (SeekBar) layout.findViewById(R.id.el_makeup_bar);
        RecyclerView rv = (RecyclerView) layout.findViewById(R.id.el_makeup_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        adapter = new ByteDanceEffectAdapter();
        rv.setAdapter(adapter);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so progress set from setData is forwarded too.
                if (listener != null) {
                    listener.onBeautyProgressChanged(seekBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        adapter.setOnEffectClickListener(new ByteDanceEffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(EffectButtonItem item, int position) {
                if (listener != null) {
                    listener.onEffectSelected(item, position);
                }
            }
        });
    }

    public void setActionListener(MakeupActionListener listener) {
        this.listener = listener;
    }

    public void setData(float level, List<EffectButtonItem> items) {
        // level is a fraction scaled to the slider: 0.5 gives 50, and the cast drops the
        // remainder, so 0.255 gives 25.
        seekBar.setProgress((int) (100 * level));
        adapter.setItems(items);
    }

    public interface MakeupActionListener {
        void onEffectSelected(EffectButtonItem item, int position);

        void onBeautyProgressChanged(SeekBar seekBar, int progress);
    }
}
