package com.obtara.easylive.hotfix.download;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** A patch download tells its callback of the result on the main thread. */
@RunWith(HostRunner.class)
public class FileDownloaderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aNotFoundAnswerIsAFailureNotADownloadedFile() throws Exception {
        String url = ((Map<String, Object>) RoomFixture.storeField("release")).get("updateurl") + ".gone";
        File file = File.createTempFile("patch", ".jar");
        String[] result = new String[1];
        FileDownloader.getInstance().download(url, file, new DownloadCallback() {
            @Override
            public void onComplete(String path) {
                result[0] = "complete";
            }

            @Override
            public void onFailure(String path, IOException e) {
                result[0] = "failure";
            }
        });
        RoomFixture.await(() -> result[0] != null);
        assertEquals("failure", result[0]);
    }
}
