/*
 * A process-wide singleton that fans session results out to a list of ResultCallbacks and forwards
 * UI events to a single CallEventListener. Results are delivered synchronously on the dispatching
 * thread, while UI events are posted to the main looper. release empties both.
 */
package com.zalnolio.smartsdk.camera2.event;

import android.os.Handler;
import android.os.Looper;

import com.zalnolio.smartsdk.camera2.call.CallEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's event bus: results of the signal handling go to the registered result
 * callbacks, and UI events to the UI's listener on the main thread.
 */
public class CallManager {
	private static CallManager instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<ResultCallback> resultCallbacks = new ArrayList<ResultCallback>();
	private CallEventListener uiEventListener;

	public static synchronized CallManager getInstance() {
		if (instance == null) {
			instance = new CallManager();
		}
		return instance;
	}

	public synchronized void addResultCallback(ResultCallback callback) {
		// Duplicates are ignored, so a callback added twice is still called once per result.
		if (!resultCallbacks.contains(callback)) {
			resultCallbacks.add(callback);
		}
	}

	public void dispatchResult(int type, Object val, int ret) {
		ResultCallback[] callbacks;
		synchronized (this) {
			// The snapshot is taken under the lock and the callbacks run outside it. A callback
			// may therefore add callbacks or call release without a deadlock or
			// ConcurrentModificationException, and changes take effect from the next dispatch.
			callbacks = resultCallbacks.toArray(new ResultCallback[resultCallbacks.size()]);
		}
		for (ResultCallback cb : callbacks) {
			cb.onResult(type, val, ret);
		}
	}

	public synchronized void setUiEventListener(CallEventListener listener) {
		uiEventListener = listener;
	}

	public synchronized void removeUiEventListener() {
		uiEventListener = null;
	}

	public void dispatchEvent(final int event, final int ret, final Object obj) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				CallEventListener listener;
				synchronized (CallManager.this) {
					listener = uiEventListener;
				}
				if (listener != null) {
					listener.onUiEvent(event, ret, obj);
				}
			}
		});
	}

	public synchronized void release() {
		resultCallbacks.clear();
		uiEventListener = null;
	}
}
