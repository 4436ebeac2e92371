/*
 * Runs FileDownloader's singleton download through three failing cases, and each must end in
 * onFailure rather than onComplete. The cases are a URL the server lacks, built from the fixture's
 * release entry; the release URL written to a device that refuses writes; and a local one-shot
 * server that declares a 1000-byte body but sends four bytes. resultOf turns the callback into a
 * string by storing the outcome in a one-element array and waiting on it through the fixture.
 */
package com.obtara.easylive.hotfix.download;

import com.obtara.easylive.live.receiver.RoomFixture;
import com.tortavio.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** A patch download tells its callback of the result on the main thread. */
@RunWith(HostRunner.class)
public class FileDownloaderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aNotFoundAnswerIsAFailureNotADownloadedFile() throws Exception {
        // Appending a suffix to the release's update URL names a file the server does not have, so
        // it answers not found.
        String url = ((Map<String, Object>) RoomFixture.storeField("release")).get("updateurl") + ".gone";
        File file = File.createTempFile("patch", ".jar");
        assertEquals("failure", resultOf(url, file));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aWriteFailingAtTheLastFlushIsAFailure() throws Exception {
        String url = (String) ((Map<String, Object>) RoomFixture.storeField("release")).get("updateurl");
        // A full disk: the short body is written only when the buffer is flushed at the end.
        assertEquals("failure", resultOf(url, new File("/dev/full")));
    }

    @Test
    public void aBodyCutOffPartwayIsAFailure() throws Exception {
        // Port 0 lets the system choose a free port, and binding to loopback with a backlog of 1
        // keeps the server to this single connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept(); OutputStream out = socket.getOutputStream()) {
                    // The request is read once so the client has sent it before the reply goes
                    // out. The socket then closes after "part", leaving 996 of the declared 1000
                    // bytes missing, so the download meets the end of the stream early.
                    socket.getInputStream().read(new byte[4096]);
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\npart".getBytes("UTF-8"));
                } catch (IOException ignored) {
                }
            }).start();
            assertEquals("failure", resultOf("http://127.0.0.1:" + server.getLocalPort() + "/patch.jar",
                    File.createTempFile("patch", ".jar")));
        }
    }

    /** Downloads url into file and waits for the callback: "complete" or "failure". */
    private static String resultOf(String url, File file) throws Exception {
        // A one-element array is used because the anonymous callback can capture only effectively
        // final locals.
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
        // The wait ends on whichever callback arrives first, and a second call would overwrite the
        // stored result.
        RoomFixture.await(() -> result[0] != null);
        return result[0];
    }
}
