/*
 * Reports the camera's open state, each JPEG preview frame with its sequence number, and picture
 * results.
 */
package com.zalnolio.smartsdk.camera;

/**
 * Camera events of CameraPreviewManager.
 */
public interface CameraCallback {
	void onCameraStatus(int status, boolean opened);

	void onCameraFrame(byte[] jpeg, int width, int height, int quality, int seq);

	void onTakePictureResult(boolean success);
}
