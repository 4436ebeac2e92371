/*
 * Runs PingTask against a blank host and against the loopback address, and checks the lines and
 * exit code it hands to its two callbacks. A CountDownLatch lets each test wait for the finish
 * callback. A CopyOnWriteArrayList gathers the reported lines.
 */
package com.obtara.easylive.netdiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** C8 network test: the ping task reports its lines and finishes through the callback. */
public class PingTaskTest {

    @Test
    public void blankHostReportsOneLineAndFinishesWithMinusOne() throws Exception {
        List<String> lines = new CopyOnWriteArrayList<>();
        // Starting at 42 means the assertion proves the callback set the code to -1.
        AtomicInteger code = new AtomicInteger(42);
        CountDownLatch done = new CountDownLatch(1);
        PingTask.start("  ", 3, lines::add, exitCode -> {
            code.set(exitCode);
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(-1, code.get());
        assertEquals(1, lines.size());
    }

    @Test
    public void hostRunReportsTheCommandFirstAndAlwaysFinishes() throws Exception {
        List<String> lines = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        PingTask.start("127.0.0.1", 1, lines::add, exitCode -> done.countDown());
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Only the first line, the command itself, is checked, because the rest is ping's own
        // output.
        assertEquals("ping -c 1 127.0.0.1", lines.get(0));
    }
}
