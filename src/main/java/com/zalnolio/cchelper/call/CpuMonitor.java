package com.zalnolio.cchelper.call;

import android.os.Process;
import android.os.SystemClock;

/**
 * CPU use of this process in percent of one core, from its CPU time against wall time: the last
 * sample, the average of the recent samples and the average since the first sample.
 */
class CpuMonitor {
	private static final int RECENT = 5;
	private final int[] recent = new int[RECENT];
	private int samples;
	private long firstCpu, firstWall, lastCpu, lastWall;
	private int current;

	public boolean sampleCpuUsage() {
		long cpu = Process.getElapsedCpuTime();
		long wall = SystemClock.elapsedRealtime();
		if (samples == 0 && lastWall == 0) {
			firstCpu = lastCpu = cpu;
			firstWall = lastWall = wall;
			return false;
		}
		if (wall <= lastWall) {
			return false;
		}
		current = (int) (100 * (cpu - lastCpu) / (wall - lastWall));
		recent[samples % RECENT] = current;
		samples++;
		lastCpu = cpu;
		lastWall = wall;
		return true;
	}

	public int getCurrentUsage() {
		return current;
	}

	public int getRecentAverage() {
		int n = Math.min(samples, RECENT);
		int sum = 0;
		for (int i = 0; i < n; i++) {
			sum += recent[i];
		}
		return n == 0 ? 0 : sum / n;
	}

	public int getOverallAverage() {
		return lastWall == firstWall ? 0 : (int) (100 * (lastCpu - firstCpu) / (lastWall - firstWall));
	}
}
