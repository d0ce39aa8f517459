package com.zalnolio.smartsdk;

/**
 * Start and stop of the assistance service, for the app.
 */
public interface ControlledCallbacks {
	void onProviderStopConnect();

	void onServerError(int errorKind);

	void onAlreadyStart();

	void onStopConnect();
}
