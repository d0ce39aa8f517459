/*
 * Runs posted tasks one after another on a single looper thread created by startWorker. execute
 * drops tasks posted before startWorker or after requestStop, and startWorker after a stop builds
 * a new thread.
 */
package com.zalnolio.cchelper.call.executor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One worker thread that runs the call's network tasks in order.
 */
public class TaskExecutor {
	private HandlerThread thread;
	private Handler handler;

	public synchronized void startWorker() {
		if (thread == null) {
			thread = new HandlerThread("call_worker");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
	}

	public synchronized void execute(Runnable task) {
		if (handler != null) {
			handler.post(task);
		}
	}

	public synchronized void requestStop() {
		if (thread != null) {
			// quitSafely still runs messages already due, so tasks posted just before the stop
			// complete.
			thread.quitSafely();
			thread = null;
			handler = null;
		}
	}
}
