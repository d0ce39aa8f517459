package com.zalnolio.smartsdk;

import android.content.Context;

import java.util.HashMap;

/**
 * The user's answers that the agent has not yet received (wait, screen share, camera, voice), kept
 * by name so they can be sent again once the agent is back; cleared when the session ends.
 */
public class NetworkMonitor {
	private static NetworkMonitor instance;
	private final HashMap<String, Object> pending = new HashMap<String, Object>();

	public static synchronized NetworkMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkMonitor();
		}
		return instance;
	}

	public synchronized void put(String key, Object value) {
		pending.put(key, value);
	}

	public synchronized Object get(String key) {
		return pending.get(key);
	}

	public synchronized boolean contains(String key) {
		return pending.containsKey(key);
	}

	public synchronized void remove(String key) {
		pending.remove(key);
	}

	public synchronized void clear() {
		pending.clear();
	}

	public void stop() {
		clear();
	}
}
