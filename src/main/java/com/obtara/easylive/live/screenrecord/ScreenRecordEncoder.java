/*
 * Encodes the captured screen into an H.264 MP4 on its own thread. run() prepares a surface-input
 * AVC encoder, opens an MPEG-4 muxer on a new file from the recording manager, and creates a
 * virtual display that renders into the capturer's surface. The capturer draws into the encoder's
 * input surface and signals after each drawn frame, which drains the encoder once; frames can also
 * go to a bitmap listener. The muxer track is added and started only when the encoder reports its
 * output format. Bitrate and fps setters must be called before start(), because prepareEncoder
 * reads them.
 */
package com.obtara.easylive.live.screenrecord;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(21)
public class ScreenRecordEncoder extends Thread {
    private FrameListener frameListener;
    private Surface inputSurface;

    private DisplayManager displayManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    public interface FrameListener{
        void onFrame(Bitmap bitmap);
    }

    private int width;
    private int height;
    private int dpi;

    private MediaCodec encoder;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Default; setBitrate overrides it before encoding starts.
     */
    private int bitrate = 2_000_000;  // 2Mbps
    /**
     * Frame-rate value given to the encoder's format; separate from captureFps, which paces the
     * capturer and is the only value setFps changes.
     */
    private int frameRate = 20;
    private int iFrameInterval = 1;  // 1 seconds between I-frames
    private int captureFps = 30;

    private MediaMuxer muxer;
    /**
     * Assigned when the output format arrives; every sample is written to this track.
     */
    private int videoTrackIndex;

    private ScreenCapturer capturer;

    public ScreenRecordEncoder(MediaProjection mediaProjection, int width, int height, int dpi) {
        this.mediaProjection = mediaProjection;
        setDimensions(width, height, dpi);
    }

    /**
     * 写入采样数据
     */
    private void writeSample(ByteBuffer buffer) {
        // Codec-config buffers are dropped because the muxer already receives that data through
        // the track format added in onOutputFormatChanged.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            Log.d("MediaEncoder", "ignoring BUFFER_FLAG_CODEC_CONFIG");
            bufferInfo.size = 0;
        }

        if (bufferInfo.size == 0) {
            Log.d("MediaEncoder", "info.size == 0, drop it.");
            buffer = null;
        }

        if (buffer != null) {
            // adjust the ByteBuffer values to match BufferInfo (not needed?)
            buffer.position(bufferInfo.offset);
            buffer.limit(bufferInfo.offset + bufferInfo.size);

            muxer.writeSampleData(videoTrackIndex, buffer, bufferInfo);
        }
    }

    /**
     * 读取编码信息
     */
    private void readCodecConfig(MediaFormat newFormat) {
        byte[] csd0 = newFormat.getByteBuffer("csd-0").array();
        byte[] csd1 = newFormat.getByteBuffer("csd-1").array();
    }

    /**
     * 设置尺寸
     */
    private void setDimensions(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    /**
     * 准备编码器
     */
    private void prepareEncoder() throws IOException {
        // Surface color format means frames arrive through the input surface rather than through
        // queued byte buffers.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);

        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be created after configure and before start.
        inputSurface = encoder.createInputSurface();
        capturer = new ScreenCapturer(inputSurface,width,height,captureFps);
        capturer.setCallback(new ScreenCapturer.Callback() {
            @Override
            public void onFrameBitmap(Bitmap bitmap) {
                if (frameListener != null) {
                    frameListener.onFrame(bitmap);
                }
            }

            @Override
            public void onFrameDrawn() {
                // Draining happens once per drawn frame, so output is pulled on the capturer's
                // callback rather than in a separate loop.
                drainEncoder();
            }
        });
        encoder.start();
    }

    /**
     * 输出格式改变时出发
     */
    private void onOutputFormatChanged() {
        // addTrack must happen before muxer.start, and both run only here, when the encoder first
        // reports its format.
        MediaFormat newFormat = encoder.getOutputFormat();
        Log.i("MediaEncoder", "output format changed.\n new format: " + newFormat.toString());
        videoTrackIndex = muxer.addTrack(newFormat);
        readCodecConfig(newFormat);
        muxer.start();
        Log.i("MediaEncoder", "started media muxer, videoIndex=" + videoTrackIndex);
    }

    /**
     * 输出到文件
     */
    private void drainEncoder() {
        ByteBuffer[] encoderOutputBuffers = null;
        // Below SDK 21 output buffers come from the array API; from 21 on, each buffer is fetched
        // by index.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            encoderOutputBuffers = encoder.getOutputBuffers();
        }
        // Waits up to 10,000 µs (10 ms) for an encoded buffer.
        int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000);
        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            onOutputFormatChanged();

        } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // no output available yet
            Log.d("MediaEncoder", "retrieving buffers time out!");
            try {
                // wait 10ms
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }

        } else if (outputBufferIndex >= 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ByteBuffer outputBuffer = encoderOutputBuffers[outputBufferIndex];
                writeSample(outputBuffer);
            } else {
                ByteBuffer outputBuffer = encoder.getOutputBuffer(outputBufferIndex);
                writeSample(outputBuffer);
            }
            // release encoder output buffer
            encoder.releaseOutputBuffer(outputBufferIndex, false);
        }
    }

    /**
     * Runs the capturer through startCapture, then releases the encoder, the display and the
     * muxer.
     */
    private void finishRecording(){
        capturer.startCapture();
        releaseResources();
    }

    /**
     * Encoder and muxer are set to null so a repeated call skips them. Errors from muxer.stop are
     * swallowed so that release still runs.
     */
    public void releaseResources() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (Exception e) {
                // ignore
            }
            muxer.release();
            muxer = null;
        }
    }

    public ScreenRecordEncoder setBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public ScreenRecordEncoder setFps(int fps) {
        this.captureFps = fps;
        return this;
    }

    /**
     * Does nothing if prepareEncoder has not yet created the capturer.
     */
    public void cancelCapture(){
        if (capturer != null) {
            capturer.stopCapture();
        }
    }

    @Override
    public void run() {
        super.run();
        // Any failure while preparing ends the thread before a muxer or display exists; only a
        // codec error shows a toast.
        try {
            prepareEncoder();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }catch (MediaCodec.CodecException e){
            ToastUtils.showShort("录屏异常，请稍后重试");
            e.printStackTrace();
            return;
        }

        try {
            File file = ScreenRecordManager.getInstance().newVideoFile();
            // With no output file, the already-prepared encoder is released before exiting.
            if (file != null) {
                muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } else {
                releaseResources();
                return;
            }
        }catch (IOException e){
            ToastUtils.showShort("录屏异常，初始化失败，请稍后重试");
            Log.e("MediaEncoder",e.getMessage(),e);
            return;
        }
        try {
            // Uses the media projection when one was supplied; otherwise it falls back to the
            // display manager.
            if (mediaProjection != null) {
                virtualDisplay = mediaProjection.createVirtualDisplay("screen", width, height, dpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, capturer.getSurface(), null, null);
            } else {
                // use display manager to create virtual display for capturing
                virtualDisplay = displayManager.createVirtualDisplay("screen", width, height, dpi, capturer.getSurface(),
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC);
            }
        }catch (SecurityException exception){
            ToastUtils.showShort("录屏权限异常");
            return;
        }
        finishRecording();
        releaseResources();

    }


}
