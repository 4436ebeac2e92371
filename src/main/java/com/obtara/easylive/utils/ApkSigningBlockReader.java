/*
 * Locates and parses the APK Signing Block that sits just before the ZIP Central Directory, and
 * returns its entries as a map from integer ID to value buffer. readSigningBlocks first scans
 * backwards for the End of Central Directory record to learn where the Central Directory starts.
 * It then reads the block's footer just before that offset, checks the magic and the size, reads
 * the whole block and walks its length-prefixed ID-value pairs. Layout problems inside the block
 * are logged and give null, while a file with no EOCD throws ZipException.
 */
package com.obtara.easylive.utils;

import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipException;

/**
 * Reads the ID-value pairs stored in the APK Signing Block.
 */
public class ApkSigningBlockReader {
    private static final String TAG = "com.obtara.easylive.utils.a";


    /**
     * Finds the ZIP End of Central Directory record, searching backwards from the end of the
     * file, and returns the offset of the Central Directory of the file.
     */
    private static int findCentralDirOffset(FileChannel apkFile) throws IOException {
        // One 4-byte little-endian buffer serves both the signature probe and the offset read;
        // clearing it before each reuse makes the next read fill it from index 0 again.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        int MINIMAL_EOCD_LENGTH = 22;
        // The EOCD record is at least 22 bytes, so the latest place it can start is size minus 22;
        // for example, a 1000-byte file starts probing at offset 978.
        long eocdPos = apkFile.size() - MINIMAL_EOCD_LENGTH;
        long minEocd = 0L;

        if (eocdPos < 0L) {
            throw new ZipException("File too short to be a zip file: " + apkFile.size());
        }
        int MAX_COMMENT_LENGTH = 65536;
        // Limits the backward scan to 65536 bytes below the first candidate, or to offset 0 when
        // the file is shorter than that.
        if (eocdPos - MAX_COMMENT_LENGTH >= 0L) {
            minEocd = eocdPos - MAX_COMMENT_LENGTH;
        }
        // 算法比较简单粗暴 往前遍历 直到找到那四个字节
        do {
            // Each pass moves back one byte and rereads four, so the match found is the signature
            // occurrence nearest the end of the file.
            apkFile.position(eocdPos);
            apkFile.read(byteBuffer);
            if (byteBuffer.getInt(0) == 101010256) {
                final int CENTRAL_DIR_OFFSET = 16;
                ((Buffer) byteBuffer).clear();
                // The Central Directory offset field sits 16 bytes into the record and is read as
                // a signed int; a negative result is later rejected by the 32-byte check in
                // readSigningBlockEntries.
                apkFile.position(eocdPos + CENTRAL_DIR_OFFSET);
                apkFile.read(byteBuffer);
                return byteBuffer.getInt(0);
            }
            --eocdPos;
            ((Buffer) byteBuffer).clear();
        } while (eocdPos >= minEocd);
        throw new ZipException("EOCD not found; not a zip file?");
    }

    /**
     * The returned LinkedHashMap keeps entries in the order they appear in the block; null means
     * no valid signing block was found.
     */
    public static Map<Integer, ByteBuffer> readSigningBlocks(FileChannel apkFile) throws IOException {
        int centralDirOffset = findCentralDirOffset(apkFile);
        return readSigningBlockEntries(apkFile, centralDirOffset);
    }

    private static Map<Integer, ByteBuffer> readSigningBlockEntries(FileChannel apkFile,
            long centralDirOffset) throws IOException {
        // The smallest block is 32 bytes: an 8-byte header size, then the 24-byte footer of size
        // plus magic. So a Central Directory that starts earlier than offset 32 cannot have a
        // block before it.
        if (centralDirOffset < 32L) {
            Log.e(TAG, "APK too small for APK Signing Block. ZIP Central Directory offset: " + centralDirOffset);
            return null;
        } else {
            int APK_SIG_BLOCK_MAGIC_LO_OFFSET = 8;
            int APK_SIG_BLOCK_MAGIC_HI_OFFSET = 16;
            long APK_SIG_BLOCK_MAGIC_LO = 2334950737559900225L;
            long APK_SIG_BLOCK_MAGIC_HI = 3617552046287187010L;
            // 24 bytes: the footer's 8-byte size field, followed by the two 8-byte magic halves at
            // offsets 8 and 16.
            int APK_SIG_BLOCK_MIN_SIZE = 8 + APK_SIG_BLOCK_MAGIC_HI_OFFSET;

            // Reads the footer, which ends exactly at the Central Directory offset.
            apkFile.position(centralDirOffset - APK_SIG_BLOCK_MIN_SIZE);
            ByteBuffer byteBuffer = ByteBuffer.allocate(APK_SIG_BLOCK_MIN_SIZE);
            apkFile.read(byteBuffer);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            if (byteBuffer.getLong(APK_SIG_BLOCK_MAGIC_LO_OFFSET) == APK_SIG_BLOCK_MAGIC_LO
                    && byteBuffer.getLong(APK_SIG_BLOCK_MAGIC_HI_OFFSET) == APK_SIG_BLOCK_MAGIC_HI) {
                long apkSigBlockSizeInFooter = byteBuffer.getLong(0);
                // The stored size must at least cover the 24-byte footer. The upper bound
                // 2147483639 plus the 8 header bytes equals Integer.MAX_VALUE, so the int cast
                // below stays exact.
                if (apkSigBlockSizeInFooter >= byteBuffer.capacity()
                        && apkSigBlockSizeInFooter <= 2147483639L) {
                    // Adds the 8-byte header size field, which the stored size leaves out; a
                    // stored size of 100 gives a 108-byte block that starts 108 bytes before the
                    // Central Directory.
                    int totalSize = (int) (8L + apkSigBlockSizeInFooter);
                    long apkSigBlockOffset = centralDirOffset - (long) totalSize;
                    if (apkSigBlockOffset < 0L) {
                        Log.e(TAG, "APK Signing Block offset out of range: " + apkSigBlockOffset);
                        return null;
                    } else {
                        apkFile.position(apkSigBlockOffset);
                        ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
                        apkFile.read(apkSigBlock);
                        apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
                        long apkSigBlockSizeInHeader = apkSigBlock.getLong(0);
                        // The header copy of the size must equal the footer copy; a mismatch means
                        // the bytes found are not one consistent block.
                        if (apkSigBlockSizeInHeader != apkSigBlockSizeInFooter) {
                            Log.e(TAG, "APK Signing Block sizes in header and footer do not match: "
                                    + apkSigBlockSizeInHeader + " vs " + apkSigBlockSizeInFooter);
                            return null;
                        } else {
                            // The pairs area leaves out the 8-byte header and the 24-byte footer;
                            // for a 108-byte block that is bytes 8 up to 84, so 76 bytes.
                            ByteBuffer pairs = sliceBuffer(apkSigBlock, 8,
                                    apkSigBlock.capacity() - APK_SIG_BLOCK_MIN_SIZE);
                            Map<Integer, ByteBuffer> blocks = new LinkedHashMap<>();

                            int entryCount;
                            // Each pair is an 8-byte length followed by that many bytes, of which
                            // the first 4 are the int ID. The loop ends exactly when the area is
                            // used up, and a tail shorter than 8 bytes is an error.
                            for (entryCount = 0; pairs.hasRemaining(); ++entryCount) {
                                if (pairs.remaining() < 8) {
                                    Log.e(TAG, "Insufficient data to read size of APK Signing Block entry #"
                                            + (entryCount + 1));
                                    return null;
                                }

                                long nextEntryPos = pairs.getLong();
                                // A length must cover at least the 4-byte ID and fit in an int.
                                if (nextEntryPos >= 4L && nextEntryPos <= 2147483647L) {
                                    int pos = (int) nextEntryPos;
                                    // The next pair's start is fixed before the ID is read, so the
                                    // jump below does not depend on how the value slice is taken.
                                    int nextEntryPos1 = pairs.position() + pos;
                                    if (pos > pairs.remaining()) {
                                        Log.e(TAG, "APK Signing Block entry #" + (entryCount + 1)
                                                + " size out of range: " + pos + ", available: "
                                                + pairs.remaining());
                                        return null;
                                    }

                                    int id = pairs.getInt();
                                    // The value spans the length minus the 4 ID bytes, so a length
                                    // of 12 gives an 8-byte value; the slice shares its bytes with
                                    // apkSigBlock.
                                    ByteBuffer value = sliceBuffer(pairs, pairs.position(),
                                            pairs.position() + pos - 4);
                                    // A repeated ID replaces the earlier value but keeps the key's
                                    // first position in the map.
                                    blocks.put(id, value);
                                    ((Buffer) pairs).position(nextEntryPos1);
                                } else {
                                    Log.e(TAG, "APK Signing Block entry #" + (entryCount + 1)
                                            + " size out of range: " + nextEntryPos);
                                    return null;
                                }
                            }

                            return blocks;
                        }
                    }
                } else {
                    Log.e(TAG, "APK Signing Block size out of range: " + apkSigBlockSizeInFooter);
                    return null;
                }
            } else {
                Log.e(TAG, "No APK Signing Block before ZIP Central Directory");
                return null;
            }
        }
    }

    /**
     * Returns a view of bytes start up to end (exclusive), indexed from 0. The source's position
     * and limit are left as they were. Bounds are checked against capacity, not the current limit.
     */
    private static ByteBuffer sliceBuffer(ByteBuffer buffer, int start, int end) {
        if (start < 0) {
            throw new IllegalArgumentException("start: " + start);
        } else if (end < start) {
            throw new IllegalArgumentException("end < start: " + end + " < " + start);
        } else {
            int capacity = buffer.capacity();
            if (end > buffer.capacity()) {
                throw new IllegalArgumentException("end > capacity: " + end + " > " + capacity);
            } else {
                int originalLimit = buffer.limit();
                int originalPosition = buffer.position();

                ByteBuffer slice;
                // The limit is widened to end before the position moves to start, because a
                // position cannot pass the limit. The finally block restores the original limit
                // and position in an order that stays valid whatever end was.
                try {
                    ((Buffer) buffer).position(0);
                    ((Buffer) buffer).limit(end);
                    ((Buffer) buffer).position(start);
                    ByteBuffer result = buffer.slice();
                    // slice() does not carry over the byte order, so it is copied explicitly;
                    // without this the values would read as big-endian.
                    result.order(buffer.order());
                    slice = result;
                } finally {
                    ((Buffer) buffer).position(0);
                    ((Buffer) buffer).limit(originalLimit);
                    ((Buffer) buffer).position(originalPosition);
                }

                return slice;
            }
        }
    }
}
