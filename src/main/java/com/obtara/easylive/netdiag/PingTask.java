package com.obtara.easylive.netdiag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the system ping against a host on a worker thread and passes every output line (standard
 * output, then error output) to a {@link NetDiagListener}. When ping ends, the callback gets its
 * exit code: 0 when replies came back, 1 when none did, 2 or -1 on an error (-1: ping could not
 * be started or was interrupted).
 */
public final class PingTask implements Runnable {

    public interface Callback {
        void onFinished(int exitCode);
    }

    private final String host;
    private final int count;
    private final NetDiagListener listener;
    private final Callback callback;

    private PingTask(String host, int count, NetDiagListener listener, Callback callback) {
        this.host = host;
        this.count = count;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Starts pinging host count times (at least once) and returns at once. A blank host reports
     * one line and finishes with -1.
     */
    public static void start(String host, int count, NetDiagListener listener, Callback callback) {
        Thread thread = new Thread(new PingTask(host == null ? "" : host.trim(), Math.max(1, count),
                listener, callback), "net-diag-ping");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        int exitCode = -1;
        if (host.isEmpty()) {
            output("host is empty");
            finish(exitCode);
            return;
        }
        output("ping -c " + count + " " + host);
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", String.valueOf(count), host).start();
            copyLines(process.getInputStream());
            copyLines(process.getErrorStream());
            exitCode = process.waitFor();
        } catch (IOException e) {
            output("ping failed: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            output("ping interrupted");
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        finish(exitCode);
    }

    private void copyLines(java.io.InputStream stream) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output(line);
            }
        }
    }

    private void output(String line) {
        if (listener != null) {
            listener.onOutput(line);
        }
    }

    private void finish(int exitCode) {
        if (callback != null) {
            callback.onFinished(exitCode);
        }
    }
}
