package com.zalnolio.smartsdk;

/**
 * Session events of CCHelperManager for the SDK's façade.
 */
public interface ServiceCallback {
	void onServerError(int code);

	void onStop();

	void onRespondTimeout(int waitType);

	void onSwitchProviderSuccess(String info);

	void onProviderStopConnect();

	void onVoiceConnectStatus(boolean connected);

	void onRequestOpenCamera(int cameraType);

	void onCameraStatus(int cameraType, boolean opened);

	/** ret 1 connected (info the agent's work number), 2 agent busy, others a login error code. */
	void onLoginResult(int ret, String info);

	/** The screen share started (true) or failed (false). */
	void onAssembleResult(boolean success);

	/** The agent asks for a satisfaction rating. */
	void onRequestSatisfaction();

	/** The agent asks to share the screen. */
	void onRequestDesktopShared();
}
