package com.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Opens the back camera onto the preview surface and hands single preview frames to whoever asked
 * for one (requestPreviewFrame): the frame goes out as a message with arg1 = width, arg2 = height
 * and obj = the YUV (NV21) bytes.
 */
public final class CameraManager implements Camera.PreviewCallback {

	private static final String TAG = CameraManager.class.getSimpleName();

	private Camera camera;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;

	/**
	 * Opens the camera and shows its preview on the holder's surface. A device without a camera
	 * (or one in use) throws.
	 */
	public void openDriver(SurfaceHolder holder) throws Exception {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new Exception("no camera");
			}
		}
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
		previewHandler = null;
	}

	/**
	 * The next preview frame goes to handler as message what; one frame per request.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		previewHandler = handler;
		previewMessage = what;
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		Handler handler = previewHandler;
		if (handler != null && size != null) {
			previewHandler = null;
			handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
		} else {
			Log.d(TAG, "preview frame with no request, dropped");
		}
	}
}
