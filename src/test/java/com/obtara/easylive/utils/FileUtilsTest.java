/*
 * Checks that unpacking a zip whose bytes stop partway through fails with an IOException instead
 * of returning normally, so the caller can tell the resources were not fully unpacked.
 */
package com.obtara.easylive.utils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The bundled resources' zip is unpacked into the app's files; the caller learns whether it was. */
public class FileUtilsTest {

    @Test(expected = IOException.class)
    public void aCutOffArchiveIsReportedToTheCaller() throws Exception {
        // 64 KiB of seeded random bytes barely compress, so the one entry stays large and cutting
        // the archive in half lands inside that entry's data.
        byte[] content = new byte[64 * 1024];
        new Random(1).nextBytes(content);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("resource_live/model.bin"));
            zip.write(content);
        }
        File zipFile = File.createTempFile("resources", ".zip");
        try (FileOutputStream out = new FileOutputStream(zipFile)) {
            // Only the first half is written, for example about 32,800 of roughly 65,600 bytes, so
            // the entry header survives but the rest of its data and the archive's closing records
            // are missing.
            out.write(Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));
        }
        FileUtils.unzip(zipFile, Files.createTempDirectory("bytedance").toFile());
    }
}
