package com.obtara.easylive.netdiag;

/**
 * Receives the network test's output one line at a time. Lines arrive on the test's worker
 * thread, not the main thread.
 */
public interface NetDiagListener {
    void onOutput(String line);
}
