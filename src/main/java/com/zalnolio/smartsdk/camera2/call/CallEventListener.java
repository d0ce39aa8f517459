package com.zalnolio.smartsdk.camera2.call;

/**
 * Session events shown by the UI.
 */
public interface CallEventListener {
	void onUiEvent(int event, int result, Object obj);
}
