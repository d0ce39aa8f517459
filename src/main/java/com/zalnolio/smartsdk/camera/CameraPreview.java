/*
 * Wraps the legacy android.hardware.Camera in one shared instance. It opens a device by id, picks
 * picture and preview sizes from a screen size, and starts preview into an offscreen
 * SurfaceTexture. Raw preview frames arrive on the camera's callback and are forwarded to one
 * PreviewCallback only while previewing is set. The expected order is openCamera, then
 * startPreview, then stopPreview; stopPreview also releases the device, so each new preview needs
 * another openCamera. A ReentrantLock keeps the previewing flag and the forwarding callback
 * consistent between the camera callback thread and start and stop.
 */
package com.zalnolio.smartsdk.camera;

import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.zalnolio.smartsdk.util.DebugLog;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

class CameraPreview {
    private static final String TAG = "CameraPreview";
    /**
     * Fixed texture name for the SurfaceTexture. Frames are read through the preview callback, and
     * the texture only gives the camera a preview target.
     */
    private final int textureId = 101;
    private Camera.PreviewCallback previewCallback;
    private Camera camera;
    private PreviewCallback frameCallback;
    private SurfaceTexture surfaceTexture;
    /**
     * Guards previewing and frameCallback, which the camera callback reads while startPreview and
     * stopPreview write them.
     */
    private ReentrantLock lock = new ReentrantLock();
    private static CameraPreview instance;
    /**
     * Defaults until startPreview stores the caller's screen size.
     */
    private int screenWidth = 720;
    private int screenHeight = 1080;
    private boolean previewing = false;
    private final AutoFocusHandler autoFocusHandler = new AutoFocusHandler();
    private Matrix mMatrix = new Matrix();

    public static CameraPreview getInstance() {
        synchronized (CameraPreview.class) {
            if (instance == null) {
                instance = new CameraPreview();
            }
            return instance;
        }
    }

    private CameraPreview() {
        previewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Null frames are dropped before the lock is taken.
                if (data == null) {
                    DebugLog.info(TAG, "preview frame is null");
                    return;
                }
                lock.lock();
                try {
                    DebugLog.info(TAG, String.format(Locale.US, "preview frame length %d", data.length));
                    // A frame is passed on only after startPreview has set both fields.
                    // stopPreview clears them under this same lock, so a delivery already inside
                    // this block finishes before stopPreview releases the camera.
                    if (previewing && frameCallback != null) frameCallback.onFrame(data, camera);
                } finally {
                    lock.unlock();
                }
            }
        };

        surfaceTexture = new SurfaceTexture(textureId);
    }

    public boolean openCamera(int cameraId) {
        DebugLog.info(TAG, "Open Camera...id ." + cameraId);
        // Any camera already open is stopped and released first, so switching ids never holds two
        // devices. Returns false when Camera.open failed, since openCameraDevice then returns
        // null.
        stopPreview();
        camera = openCameraDevice(cameraId);
        return camera != null;
    }

    public boolean startPreview(PreviewCallback frameCallback, int screenWidth, int screenHeight) {
        DebugLog.info(TAG, "start preview...");
        if (frameCallback == null) {
            DebugLog.error(TAG, "PreviewCallback is null");
            return false;
        }
        // Without an open camera the call returns false and leaves the stored callback and screen
        // size untouched.
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                this.screenWidth = screenWidth;
                this.screenHeight = screenHeight;
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                DebugLog.info(TAG, "Screen width:" + screenWidth + " height:" + screenHeight);
                CameraSizeUtils.getInstance().logPictureSizes(parameters);
                CameraSizeUtils.getInstance().logPreviewSizes(parameters);
                // CameraSizeUtils returns null only for a null or empty supported list. In that
                // case the screen size itself is applied, here and for the preview size below.
                Camera.Size pictureSize = CameraSizeUtils.getInstance().choosePictureSize(parameters.getSupportedPictureSizes(), screenWidth, screenHeight);
                if (pictureSize != null) {
                    parameters.setPictureSize(pictureSize.width, pictureSize.height);
                } else {
                    parameters.setPictureSize(screenWidth, screenHeight);
                }
                Camera.Size previewSize = CameraSizeUtils.getInstance().choosePreviewSize(parameters.getSupportedPreviewSizes(), screenWidth, screenHeight);
                if (previewSize != null) {
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                } else {
                    parameters.setPreviewSize(screenWidth, screenHeight);
                }
                parameters.setPictureFormat(PixelFormat.JPEG);
                camera.setParameters(parameters);
                // Texture and callback are attached before startPreview so the first frames
                // already reach previewCallback.
                camera.setPreviewTexture(surfaceTexture);
                camera.setPreviewCallback(previewCallback);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.error(TAG, "Set PreviewDisplay exception : " + e.getMessage());
                // Any setup failure releases and forgets the device, so a later start needs
                // openCamera again.
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                return false;
            }
            // previewing is set only after the camera has started. Frames arriving earlier are
            // discarded by the check in the callback.
            lock.lock();
            previewing = true;
            this.frameCallback = frameCallback;
            lock.unlock();
            return true;
        }
        return false;
    }

    public boolean stopPreview() {
        DebugLog.info(TAG, "stop preview...");
        try {
            lock.lock();
            // The flag and callback are cleared first, under the lock, so no further frame reaches
            // the old callback. camera.stopPreview runs only if preview was running, but the
            // device is released either way. Returns true also when no camera was open.
            boolean wasPreviewing = previewing;
            previewing = false;
            frameCallback = null;
            lock.unlock();
            if (camera != null) {
                camera.setPreviewCallback(null);
                if (wasPreviewing) {
                    camera.stopPreview();
                }
                camera.release();
                camera = null;
            }
            return true;
        } catch (Exception e) {
            DebugLog.error(TAG, "Failed to stop camera");
            return false;
        }
    }

    /**
     * Only computes the size choosePreviewSize would pick for the open camera; nothing is applied.
     * Returns null when no camera is open.
     */
    public Camera.Size getPreviewSize(int screenWidth, int screenHeight) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            DebugLog.info(TAG, "Screen width:" + screenWidth + " height:" + screenHeight);
            CameraSizeUtils.getInstance().logPreviewSizes(parameters);
            return CameraSizeUtils.getInstance().choosePreviewSize(parameters.getSupportedPreviewSizes(), screenWidth, screenHeight);
        }
        return null;
    }

    public interface PreviewCallback {
        void onFrame(byte[] data, Camera camera);
    }

    private Camera openCameraDevice(int cameraId) {
        Camera mCamera = null;
        try {
            mCamera = Camera.open(cameraId);
        } catch (Exception e) {
            DebugLog.error(TAG, "Camera is not available" + e.getMessage());
        }
        return mCamera;
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Ignored unless preview is running on an open camera.
        if (previewing && camera != null) {
            camera.takePicture(shutter, raw, jpeg);
        }
    }

    /**
     * Cancels the finished autofocus pass and sets the focus mode back to continuous picture. Any
     * exception is printed and ignored.
     */
    private final class AutoFocusHandler implements Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (CameraPreview.this.camera != null && previewing) {
                try {
                    Camera.Parameters params = CameraPreview.this.camera.getParameters();
                    CameraPreview.this.camera.cancelAutoFocus();

                    DebugLog.d("onAutoFocus focused = " + success + ", getFocusMode = " + params.getFocusMode());

                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    CameraPreview.this.camera.setParameters(params);
                    DebugLog.d("end onAutoFocus focused = " + success + ", getFocusMode = " + CameraPreview.this.camera.getParameters().getFocusMode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
