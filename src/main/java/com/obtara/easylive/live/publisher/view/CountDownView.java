/*
 * Shows a countdown as a series of images, one per second, then reports the end to a
 * CountDownListener. The image list and the starting count are set first; startCountDown runs the
 * sequence on a new thread and posts each image change to the view's UI thread. The listener is
 * read and replaced under the view's own monitor, so setListener can swap or clear it while the
 * thread runs. removeFromParent takes the view out of its parent on the UI thread.
 */
package com.obtara.easylive.live.publisher.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewManager;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.tortavio.R;

import java.util.ArrayList;
import java.util.List;

public final class CountDownView extends AppCompatImageView {
    private List<Integer> downTimeImageList = new ArrayList<>();

    private int startCountDownTime;

    private CountDownListener listener;

    public CountDownView(final Context context) {
        super(context);
        init();
    }

    public CountDownView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Starts with a transparent image and background until the first countdown image is
        // posted.
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageResource(R.color.el_transparent);
        setBackgroundResource(R.color.el_transparent);
    }

    private void showImage(@DrawableRes final int imageResId) {
        // Posted because the countdown thread must not touch the view directly.
        post(new Runnable() {
            @Override
            public void run() {
                setImageResource(imageResId);
            }
        });
    }


    public void removeFromParent() {
        post(new Runnable() {
            @Override
            public void run() {
                // The parent is cast to ViewManager, which ViewGroup implements.
                if (getParent() != null) {
                    ((ViewManager) getParent()).removeView(CountDownView.this);
                }
            }
        });
    }

    public void startCountDown(final CountDownListener countDownListener, final boolean showCountDown) {
        setListener(countDownListener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (showCountDown) {
                    // Only the last startCountDownTime images are shown: with 5 images and a start
                    // time of 3 the loop shows indices 2, 3 and 4 over about 3 seconds; a start
                    // time above the list size shows the whole list.
                    int startIndex = downTimeImageList.size() - startCountDownTime;
                    Log.i("clm_gg", "mStartCountDownTime = " + startCountDownTime + "; mDownTimeImageList.size() = " + downTimeImageList.size() + "; startIndex = " + startIndex);
                    if (startIndex < 0) {
                        startIndex = 0;
                    }
                    for (int i = startIndex; i < downTimeImageList.size(); i++) {
                        showImage(downTimeImageList.get(i));
                        SystemClock.sleep(1000);
                    }
                }

                // onFinish runs on the countdown thread, not the UI thread; with showCountDown
                // false it runs at once.
                synchronized (CountDownView.this) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        }).start();
    }

    public void setListener(final CountDownListener countDownListener) {
        synchronized (CountDownView.this) {
            listener = countDownListener;
        }
    }

    public void setmDownTimeImageList(List<Integer> mDownTimeImageList) {
        this.downTimeImageList = mDownTimeImageList;
    }

    public void setmStartCountDownTime(int mStartCountDownTime) {
        this.startCountDownTime = mStartCountDownTime;
    }

    public interface CountDownListener {
        public void onFinish();
    }
}
