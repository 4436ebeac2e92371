/*
 * Reads a text comment stored as a trailer at the end of a file: the comment's UTF-8 bytes, then a
 * two-byte little-endian length, then an eight-byte magic marker. readComment checks the marker
 * with matchesMagic, reads the length with readLittleEndianShort, then seeks back by that length
 * and reads the comment.
 */
package com.bytedance.hume.readapk.comment;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApkCommentReader {


    final static byte[] magic = {'l', 't', 'l', 'o', 'v', 'e', 'z', 'h'};

    // 从文件末尾读取注释
    // 结尾不是magic或注释为空时返回空字符串，出错时返回null
    public static String readComment(File file) {
        String comment = null;
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(file, "r");
            long fileLength = f.length();

            // 读取文件结尾的magic
            // 判断文件结尾是否为自定义magic
            byte[] buf = new byte[magic.length];
            // Example: in a 100-byte file the magic sits at offsets 92 to 99, the length at 90 to
            // 91, and a 10-byte comment at 80 to 89.
            long pos = fileLength - buf.length;
            f.seek(pos);
            f.readFully(buf);

            if (!matchesMagic(buf)) {
                return "";
            }

            // 读取注释长度
            pos -= 2;
            f.seek(pos);
            // The length is a signed short, so a stored length above 32767 reads as negative and
            // is treated like an empty comment.
            short commentLen = readLittleEndianShort(f);

            // 如果注释为空，不再后续操作
            if (commentLen <= 0) {
                return "";
            }

            // 读取注释
            pos -= commentLen;
            f.seek(pos);
            buf = new byte[commentLen];
            f.readFully(buf);
            comment = new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return comment;
    }

    private static short readLittleEndianShort(DataInput input) throws IOException {
        byte[] shortBuf = new byte[2];
        input.readFully(shortBuf);
        return ByteBuffer.wrap(shortBuf).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    private static boolean matchesMagic(byte[] buf) {
        if (buf.length != magic.length) {
            return false;
        }

        for (int i = 0; i < magic.length; i++) {
            if (buf[i] != magic[i]) {
                return false;
            }
        }

        return true;
    }
}
