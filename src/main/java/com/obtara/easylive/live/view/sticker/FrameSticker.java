/*
 * Animated sticker that loads its frames from the app's assets and cycles through them over time.
 * loadContent runs from the Sticker constructor and from updateContent. It reads
 * <theme>/config.json into a FrameModel and decodes images named prefix0.png, prefix1.png and so
 * on into the frames list, and getWidth and getHeight come from that model. draw moves to the next
 * frame once the configured interval has passed and returns that interval, so StickerView can
 * schedule the next redraw. releaseResources recycles the bitmaps, after which loadContent can
 * fill the same list again.
 */
package com.obtara.easylive.live.view.sticker;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtara.easylive.utils.AppUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FrameSticker extends Sticker {

    /**
     * Decoded frames in file order. Images that fail to open or decode are skipped, so this can
     * hold fewer than imageCount entries.
     */
    private ArrayList<Bitmap> frames;
    private FrameModel frameModel;

    /**
     * Time in milliseconds of the last frame change, and the index of the frame being shown; both
     * carry over between draw calls.
     */
    private long lastFrameTime;
    private int frameIndex;

    private FrameListener frameListener;
    /**
     * Set only by loadContent. Like the other fields here it has no initializer, and that matters:
     * loadContent runs inside the Sticker constructor, and an initializer would run afterwards and
     * reset what it set.
     */
    private boolean loaded;
    private Object contentKey;

    public interface FrameListener {
        void onFrameMissing();
    }

    public FrameSticker(String content, int canvasWidth, int canvasHeight, float baseSize) {
        super(content, canvasWidth, canvasHeight, baseSize);
    }

    public FrameModel getFrameModel() {
        return frameModel;
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public Object getContentKey() {
        return contentKey;
    }

    @Override
    public int getHeight() {
        return frameModel.height;
    }

    @Override
    public int getWidth() {
        return frameModel.width;
    }

    @Override
    public void loadContent(Object content) {
        String theme = (String) content;
        String filePath = theme + File.separator + "config.json";
        AssetManager am = AppUtils2.getAppContext().getAssets();
        InputStream is;
        StringBuilder builder = new StringBuilder();
        // The key is recorded before anything is read, so it is set even when the config cannot be
        // opened.
        contentKey = content;
        try {
            is = am.open(filePath);
            BufferedReader bin = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = bin.readLine()) != null) {
                builder.append(line);
            }

            frameModel = new Gson().fromJson(builder.toString(), FrameModel.class);
            is.close();
            bin.close();

            // Without an image prefix nothing is decoded and the sticker stays unloaded, so
            // Sticker.initLayout skips its layout.
            if (!TextUtils.isEmpty(frameModel.imageName)) {
                InputStream isImage;
                // The list is created once and reused after releaseResources clears it.
                if (frames == null) {
                    frames = new ArrayList<>(frameModel.imageCount);
                }

                for (int i = 0; i < frameModel.imageCount; i++) {
                    // Example: prefix "star" with imageCount 3 opens star0.png, star1.png and
                    // star2.png from the theme directory.
                    String name = String.format("%s%d.png", frameModel.imageName, i);
                    try {
                        isImage = am.open(theme + File.separator + name);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(isImage);
                    if (bitmap != null) {
                        frames.add(bitmap);
                    }
                    isImage.close();
                }

                // One decoded frame is enough to count as loaded.
                if (frames.size() <= 0) {
                    loaded = false;
                } else {
                    loaded = true;
                }
            } else {
                loaded = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long draw(Canvas canvas, Matrix matrix, long currentTimeInMills) {
        // With no frames nothing is drawn, and Long.MAX_VALUE tells StickerView that this sticker
        // needs no timed redraw.
        if (frames == null || frames.size() <= 0) {
            return Long.MAX_VALUE;
        }

        // Example: an imageIntervalInSec of 0.04 gives 40 ms.
        final long frameInterval = (long) (frameModel.imageIntervalInSec * 1000);
        // Recomputes the screen corners and centre from the current transform on every draw;
        // StickerView reads them for the border, the handles and hit tests.
        this.getTransformMatrix().mapPoints(getScreenCorners(), getLocalCorners());

        if ((currentTimeInMills - lastFrameTime) >= frameInterval) {
            frameIndex++;
            // Wraps by the frames actually decoded rather than by imageCount. With imageCount 10
            // and 8 decoded frames, index 8 wraps to 0.
            int frameCount = Math.min(frameModel.imageCount, frames.size());
            if (frameIndex >= frameCount) {
                frameIndex = 0;
            }
            lastFrameTime = currentTimeInMills;
        }
        if (frames.size() > frameIndex) {
            canvas.drawBitmap(frames.get(frameIndex), matrix, null);
        } else {
            if (frameListener != null) {
                frameListener.onFrameMissing();
            }
        }
        return frameInterval;
    }

    @Override
    public void releaseResources() {
        // frames is cleared but kept, so a later loadContent refills the same list; recycled
        // bitmaps cannot be drawn again.
        loaded = false;
        frameModel = null;
        if (frames != null) {
            for (Bitmap frame : frames) {
                if (!frame.isRecycled()) {
                    frame.recycle();
                }
            }
            frames.clear();
        }
    }
}
