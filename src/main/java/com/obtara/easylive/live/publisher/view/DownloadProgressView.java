/*
 * Draws a pill-shaped download progress bar whose fill cycles through four bitmap frames.
 * setProgress stores the value and requests layout. onMeasure then sizes the view to
 * progress/maxProgress of a track that is the screen width less 20dp. onDraw paints a background
 * pill and one frame pill across that full track width. The frame shown depends on frameIndex,
 * which ProgressHandler raises every 100 ms before calling invalidate, so the fill animates on its
 * own between progress updates; the loop starts from setProgress and runs until stopAnimation
 * removes its pending message.
 */
package com.obtara.easylive.live.publisher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.net.manager.ELImageManager;

import java.lang.ref.WeakReference;

public class DownloadProgressView extends AppCompatImageView {
    /**
     * Drives the frame loop; initView creates it, so it is non-null after any constructor.
     */
    private ProgressHandler progressHandler;
    private int maxProgress = 100;
    /**
     * Read only by onMeasure as a fraction of maxProgress; for example 25 of 100 gives a quarter
     * of the track width.
     */
    private int progress = 0;
    /**
     * Read once in initView; both the measured width and the drawn track come from screenWidth,
     * not from the parent's size.
     */
    int screenWidth;
    int screenHeight;

    RectF shaderRect;
    RectF progressRect;
    Paint backgroundPaint = new Paint();
    Paint frame0Paint = new Paint();
    Paint frame1Paint = new Paint();
    Paint frame2Paint = new Paint();
    Paint frame3Paint = new Paint();

    private BitmapShader frame0Shader;
    private BitmapShader frame1Shader;
    private BitmapShader frame2Shader;
    private BitmapShader frame3Shader;
    /**
     * -1 means the loop has not ticked yet: -1 % 4 is -1 in Java, so onDraw takes the default case
     * and paints no frame until the first message raises it to 0. It also keeps setProgress from
     * starting the loop again.
     */
    long frameIndex = -1;
    private boolean started = false;

    public DownloadProgressView(Context context) {
        super(context);
        initView();
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Runs the frame loop on the thread whose Looper it was created on; the view is held weakly so
     * that queued messages do not keep a detached view reachable.
     */
    static class ProgressHandler extends Handler {
        private WeakReference<DownloadProgressView> viewRef;
        /**
         * Tick interval: four frames at 100 ms each make one 400 ms cycle.
         */
        final long delayMillis = 100;
        public ProgressHandler(DownloadProgressView view) {
            if (view == null) {
                return;
            }
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadProgressView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Each tick reposts itself, so one message keeps the loop going until stopAnimation
            // removes it or the view is collected.
            if (msg.what == 0) {
                view.frameIndex++;
                view.invalidate();

                sendEmptyMessageDelayed(0, delayMillis);
            }
        }
    }

    /**
     * Posts the first tick at once; later ticks come from handleMessage.
     */
    private void startAnimation() {
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(0);
        }
    }

    public void stopAnimation() {
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
    }

    private void initView() {
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        progressRect = new RectF();
        shaderRect = new RectF();
        progressHandler = new ProgressHandler(this);

        backgroundPaint.setColor(getResources().getColor(R.color.el_white10));

        //0
        Bitmap frame0Bitmap = ELImageManager.drawableToBitmap(getResources().getDrawable(R.drawable.el_live_miniplayer_download_progress0));
        // The scale factor comes from frame0's height alone and is reused for all four frames.
        // Example: a 25 px bitmap with dp2px(50) returning 150 and a density of 3 gives 150 / 25 /
        // 3 = 2.
        float heightScale = DisplayUtils.dp2px(50) * 1f / frame0Bitmap.getHeight() / ScreenUtils.getDensity();
        Matrix frameMatrix = new Matrix();
        frameMatrix.setScale(heightScale, heightScale);
        Bitmap frame0BitmapScaled = Bitmap.createBitmap(frame0Bitmap,
                0,
                0,
                frame0Bitmap.getWidth(),
                frame0Bitmap.getHeight(),
                frameMatrix,
                false);
        // REPEAT tiles the frame along the wide track; CLAMP repeats its edge rows if the view is
        // taller than the scaled bitmap.
        frame0Shader = new BitmapShader(
                frame0BitmapScaled,
                Shader.TileMode.REPEAT,
                Shader.TileMode.CLAMP);
        frame0Paint.setShader(frame0Shader);

        // 1
        Bitmap frame1Bitmap = ELImageManager.drawableToBitmap(getResources().getDrawable(R.drawable.el_live_miniplayer_download_progress1));
        Bitmap frame1BitmapScaled = Bitmap.createBitmap(frame1Bitmap,
                0,
                0,
                frame1Bitmap.getWidth(),
                frame1Bitmap.getHeight(),
                frameMatrix,
                false);
        frame1Shader = new BitmapShader(
                frame1BitmapScaled,
                Shader.TileMode.REPEAT,
                Shader.TileMode.CLAMP);
        frame1Paint.setShader(frame1Shader);

        // 2
        Bitmap frame2Bitmap = ELImageManager.drawableToBitmap(getResources().getDrawable(R.drawable.el_live_miniplayer_download_progress2));
        Bitmap frame2BitmapScaled = Bitmap.createBitmap(frame2Bitmap,
                0,
                0,
                frame2Bitmap.getWidth(),
                frame2Bitmap.getHeight(),
                frameMatrix,
                false);
        frame2Shader = new BitmapShader(
                frame2BitmapScaled,
                Shader.TileMode.REPEAT,
                Shader.TileMode.CLAMP);
        frame2Paint.setShader(frame2Shader);

        // 3
        Bitmap frame3Bitmap = ELImageManager.drawableToBitmap(getResources().getDrawable(R.drawable.el_live_miniplayer_download_progress3));
        Bitmap frame3BitmapScaled = Bitmap.createBitmap(frame3Bitmap,
                0,
                0,
                frame3Bitmap.getWidth(),
                frame3Bitmap.getHeight(),
                frameMatrix,
                false);
        frame3Shader = new BitmapShader(
                frame3BitmapScaled,
                Shader.TileMode.REPEAT,
                Shader.TileMode.CLAMP);
        frame3Paint.setShader(frame3Shader);
    }

    public void setProgress(int progress) {
        // Starts the loop only if it has never ticked and nothing is queued; once frameIndex
        // reaches 0 this call no longer restarts it, even after stopAnimation.
        if (frameIndex < 0 && !progressHandler.hasMessages(0)) {
            startAnimation();
        }
        this.progress = progress;
        // The width is computed in onMeasure, so the bar needs a new layout pass, not just a
        // redraw, to change length.
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a screenWidth of 1080 with dp2px(20) = 60 and progress 50 gives (1080 - 60) *
        // 50 / 100 = 510 px. The height spec passes through unchanged.
        int targetWidth = (int) ((screenWidth - DisplayUtils.dp2px(20)) * progress * 1.0 / maxProgress);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both pills span the full track width even though the view is measured only to the
        // progress width; a radius of half the height rounds each end into a semicircle.
        progressRect.set(0, 0, screenWidth - DisplayUtils.dp2px(20), canvas.getHeight());
        canvas.drawRoundRect(progressRect, canvas.getHeight() / 2, canvas.getHeight() / 2, backgroundPaint);

        shaderRect.set(0, 0, screenWidth - DisplayUtils.dp2px(20), canvas.getHeight());
        // Frames play in reverse order of their resource numbers: tick 0 shows frame3 and tick 3
        // shows frame0.
        switch ((int) (frameIndex % 4)) {
            case 0:
                canvas.drawRoundRect(shaderRect, canvas.getHeight() / 2, canvas.getHeight() / 2, frame3Paint);
                break;
            case 1:
                canvas.drawRoundRect(shaderRect, canvas.getHeight() / 2, canvas.getHeight() / 2, frame2Paint);
                break;
            case 2:
                canvas.drawRoundRect(shaderRect, canvas.getHeight() / 2, canvas.getHeight() / 2, frame1Paint);
                break;
            case 3:
                canvas.drawRoundRect(shaderRect, canvas.getHeight() / 2, canvas.getHeight() / 2, frame0Paint);
                break;
            default:
                break;
        }

        // Called last so that the ImageView's own drawable lies on top of the pills.
        super.onDraw(canvas);
    }
}
