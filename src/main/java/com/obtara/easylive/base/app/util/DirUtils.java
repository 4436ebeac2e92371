package com.obtara.easylive.base.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DirUtils {

    public static boolean ensureDir(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        try {
            copy(new File(sourcePath), new File(targetPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void moveFile(File source, File target) throws IOException {
        if (target.getParentFile() != null) {
            ensureDir(target.getParentFile());
        }
        if (source.renameTo(target)) {
            return;
        }
        copy(source, target);
        if (!source.delete()) {
            throw new IOException("cannot delete " + source);
        }
    }

    static void copy(File source, File target) throws IOException {
        if (target.getParentFile() != null) {
            ensureDir(target.getParentFile());
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
