/*
 * Turns a bitmap into a NinePatchDrawable. create9PatchDrawable keeps a valid compiled chunk as it
 * is. Otherwise isRawNinePatch decides whether border marks exist; divs and padding read those
 * marks, and serialize packs them into chunk bytes. Every method is static and no state is shared
 * between calls.
 */
package com.obtara.easylive.ext.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a NinePatchDrawable from a downloaded bitmap: a compiled chunk is used as it is; a raw
 * .9.png (one-pixel border with black stretch and padding marks) is parsed and its border cut off;
 * any other bitmap stretches as a whole.
 */
public class NinePatchChunk {

    /**
     * Written into every color slot of the serialized chunk, one slot per region.
     */
    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        byte[] chunk = bitmap.getNinePatchChunk();
        Rect padding = new Rect();
        Bitmap content = bitmap;
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            if (isRawNinePatch(bitmap)) {
                // The one-pixel border is cropped away, so the content is width-2 by height-2 and
                // all div and padding offsets count from the content's own pixels.
                content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
                int[] xDivs = divs(bitmap, true);
                int[] yDivs = divs(bitmap, false);
                padding = padding(bitmap);
                chunk = serialize(xDivs, yDivs, padding);
            } else {
                // Plain bitmap: one stretch span covers the full width and height, and the padding
                // stays an empty Rect.
                chunk = serialize(new int[]{0, bitmap.getWidth()}, new int[]{0, bitmap.getHeight()}, padding);
            }
        }
        return new NinePatchDrawable(context.getResources(), content, chunk, padding, srcName);
    }

    private static boolean isBlack(int pixel) {
        // Only fully opaque pure black counts: 0xFF000000 is a mark, while 0x80000000 or
        // 0xFF010101 are not.
        return Color.alpha(pixel) == 255 && (pixel & 0xffffff) == 0;
    }

    private static boolean isRawNinePatch(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // At least 3 pixels per side are needed so a middle exists between the two border lines;
        // the corners are never checked.
        if (width < 3 || height < 3) {
            return false;
        }
        boolean top = false;
        boolean left = false;
        for (int x = 1; x < width - 1 && !top; x++) {
            top = isBlack(bitmap.getPixel(x, 0));
        }
        for (int y = 1; y < height - 1 && !left; y++) {
            left = isBlack(bitmap.getPixel(0, y));
        }
        return top && left;
    }

    /**
     * Gives start and end offsets of the black runs. For example, top-row border pixels W B B W B
     * give [1,3,4,5].
     */
    private static int[] divs(Bitmap bitmap, boolean horizontal) {
        int length = (horizontal ? bitmap.getWidth() : bitmap.getHeight()) - 2;
        List<Integer> divs = new ArrayList<>();
        boolean inside = false;
        for (int i = 0; i < length; i++) {
            int pixel = horizontal ? bitmap.getPixel(i + 1, 0) : bitmap.getPixel(0, i + 1);
            boolean black = isBlack(pixel);
            if (black != inside) {
                divs.add(i);
                inside = black;
            }
        }
        // A run still open at the last pixel is closed at length.
        if (inside) {
            divs.add(length);
        }
        int[] result = new int[divs.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = divs.get(i);
        }
        return result;
    }

    /**
     * The first and last black marks on the bottom row and right column bound the content area.
     * For content width 10 with marks at 2..6, left=2 and right=10-6-1=3; with no marks the side
     * stays 0.
     */
    private static Rect padding(Bitmap bitmap) {
        int width = bitmap.getWidth() - 2;
        int height = bitmap.getHeight() - 2;
        int first = -1;
        int last = -1;
        for (int x = 0; x < width; x++) {
            if (isBlack(bitmap.getPixel(x + 1, bitmap.getHeight() - 1))) {
                if (first < 0) {
                    first = x;
                }
                last = x;
            }
        }
        Rect padding = new Rect();
        if (first >= 0) {
            padding.left = first;
            padding.right = width - last - 1;
        }
        // Only first is reset, because any mark found below sets last too.
        first = -1;
        for (int y = 0; y < height; y++) {
            if (isBlack(bitmap.getPixel(bitmap.getWidth() - 1, y + 1))) {
                if (first < 0) {
                    first = y;
                }
                last = y;
            }
        }
        if (first >= 0) {
            padding.top = first;
            padding.bottom = height - last - 1;
        }
        return padding;
    }

    private static byte[] serialize(int[] xDivs, int[] yDivs, Rect padding) {
        // One slot per region, for example 3*3=9 for two x-divs and two y-divs.
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        // The 32 header bytes are 4 single bytes plus 7 ints, followed by 4 bytes per div and per
        // color, in the device's native byte order.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors)).order(ByteOrder.nativeOrder());
        buffer.put((byte) 0x01);
        // The div and color counts must fit in one byte.
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
