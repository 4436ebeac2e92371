package com.mobile.auth.gatewayauth.utils;

import com.mobile.auth.gatewayauth.TokenResultListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Stand-in for the carrier one-tap login SDK's TaskRunner: runs the SDK's tasks off the caller's thread. */
public class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Future<?> execute(Runnable task) {
        return EXECUTOR.submit(task);
    }

    public static String getStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public abstract static class CallbackTask implements Runnable {
        protected final TokenResultListener listener;

        public CallbackTask() {
            this(null);
        }

        public CallbackTask(TokenResultListener listener) {
            this.listener = listener;
        }
    }
}
