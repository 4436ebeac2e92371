/*
 * Runs posted Runnables one at a time, in post order, on a single background thread that is
 * started when the class loads.
 */
package com.obtara.easylive.push;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 用于处理异步任务
 */
public final class AsyncWorker {
	
	private static final HandlerThread workerThread = new HandlerThread("AsyncHandler");
	
	private static final Handler handler;
	
	static {
		// The thread is started first because its looper is available only after start().
		workerThread.start();
		handler = new Handler(workerThread.getLooper());
	}
	
	public static void post(Runnable r) {
		handler.post(r);
	}
	
}
