package com.zalnolio.smartsdk.camera2;

import android.content.Context;

import com.zalnolio.smartsdk.util.DebugLog;

/**
 * A session part with a context and a start, stop and release.
 */
public abstract class BaseManager {
	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public abstract void init();

	public abstract void stop();

	public abstract void release();

	protected abstract String getLogTag();

	protected void log(String msg) {
		DebugLog.log(getLogTag(), msg);
	}
}
