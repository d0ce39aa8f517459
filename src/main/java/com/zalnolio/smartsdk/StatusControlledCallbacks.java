package com.zalnolio.smartsdk;

/**
 * What happens during an assistance session, for the app.
 */
public interface StatusControlledCallbacks {
	void onRequestSatisfaction();

	void onRequestOpenCamera(int cameraType);

	void onProviderBusy();

	void onRequestDesktopShared();

	void onCameraStatus(int cameraType, boolean opened);

	/** 0 agent wait, 1 screen share answer, 2 camera answer, 3 camera open. */
	void onRespondTimeout(int waitType);

	void onVoiceConnectStatus(boolean connected);

	void onDesktopSharedStatus(boolean shared);

	void onConnectSuccess(String roomId);

	void onSwitchProviderSuccess(String roomId);
}
