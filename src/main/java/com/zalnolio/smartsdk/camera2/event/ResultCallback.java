package com.zalnolio.smartsdk.camera2.event;

/**
 * A session result: its type, a value and a return code (-1 when none).
 */
public interface ResultCallback {
	void onResult(int type, Object val, int ret);
}
