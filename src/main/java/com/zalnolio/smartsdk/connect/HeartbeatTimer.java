/*
 * Calls a listener on a java.util.Timer thread after an initial delay and then at a fixed period
 * until cancelled; each start replaces any running timer.
 */
package com.zalnolio.smartsdk.connect;

import java.util.Timer;
import java.util.TimerTask;

class HeartbeatTimer {

	public interface TickListener {
		void onTick();
	}
	
	public HeartbeatTimer(long millisInFuture, long countDownInterval) {
		this.delayMs = millisInFuture;
		this.periodMs = countDownInterval;
	}
	
	private long periodMs = 0;
	private long delayMs = 0;
	private Timer timer;
	private TimerTask task;
	private TickListener listener;
	
	public void setListener(TickListener listener) {
		if (this.listener != listener) {
			this.listener = listener;
		}
	}
	
	/**
	 * A cancelled Timer accepts no new tasks, so each start cancels the old pair and schedules on
	 * a new Timer and task.
	 */
	public void start() {
		cancel();
		timer = new Timer();
		task = new HeartbeatTask();
		timer.schedule(task, delayMs, periodMs);
	}
	
	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
	
	private class HeartbeatTask extends TimerTask {
		@Override
		public void run() {
			if (listener != null) {
				listener.onTick();
			}
		}
	}
}
