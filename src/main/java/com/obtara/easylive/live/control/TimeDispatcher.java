/*
 * A Handler whose messages all run on one background HandlerThread, which is started once when the
 * class loads and shared by every instance. Each message's arg2 is read as a time in milliseconds
 * and, when positive, passed to the listener's onTick on that thread.
 */
package com.obtara.easylive.live.control;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class TimeDispatcher extends Handler {
    // one background thread shared by all dispatchers
    private final static HandlerThread thread = new HandlerThread("TimeDispatcher");
    static {
        thread.start();
    }

    public TimeDispatcher() {
        super(thread.getLooper());
    }

    private TickListener listener;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Catching here stops an exception from the listener from escaping handleMessage on the
        // shared thread.
        try {
            // Negative values clamp to 0 and 0 is dropped, so an arg2 of -5 or 0 sends no tick,
            // while 1500 sends onTick(1500).
            int progress = Math.max(msg.arg2, 0);
            if (progress > 0 && listener != null) {
                listener.onTick(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface TickListener {
        void onTick(int timeMs);
    }
}
