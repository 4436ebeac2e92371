package com.obtara.easylive.base.app.util;

import java.io.File;
import java.io.IOException;

public class FileCopier {

    public static boolean ensureDirExists(File dir) {
        return DirUtils.ensureDir(dir);
    }

    public static boolean copy(File source, File target) {
        try {
            DirUtils.copy(source, target);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }
}
