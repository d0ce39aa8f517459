/*
 * Turns camera preview frames from CameraPreview into JPEG bytes for a CameraCallback, encoding
 * each accepted frame on its own FrameEncoderThread. Two checks limit the flow. A frame is dropped
 * when frames sent and frames acknowledged through onFrameReceived differ by poorNetworkThreshold
 * or more. It is also dropped when maxBlockSize encoders are already running. Frames are encoded
 * only after previewing becomes true, through setPreviewing or the first onFrameReceived, and
 * while not paused. One ReentrantLock guards the two counters and the encoder queue across the
 * camera thread, the encoder threads and callers.
 */
package com.zalnolio.smartsdk.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.zalnolio.cchelper.utils.device.DeviceInfo2;
import com.zalnolio.smartsdk.utils.BitmapUtils;
import com.zalnolio.smartsdk.util.DebugLog;
import com.zalnolio.smartsdk.utils.ImageWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class CameraPreviewManager {
    /**
     * Holds the encoder threads still running; its capacity caps how many frames are encoded at
     * once.
     */
    private ArrayBlockingQueue<Thread> blockQueue;
    private int sampleSize = 1;
    private static CameraPreviewManager instance;
    private boolean previewing = false;
    private ReentrantLock lock = new ReentrantLock();
    private CameraCallback frameListener;
    /**
     * Acknowledgements counted by onFrameReceived. They are compared with sendBlockCount, the
     * number of frames handed to the listener.
     */
    private int receiveCount = 0;
    private boolean paused = false;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int sendBlockCount = 0;
    private Thread encoderThread;
    private int jpegQuality = 50;
    /**
     * New frames are dropped once the sent and acknowledged counts differ by this much.
     */
    private static int poorNetworkThreshold = 2;
    private static int maxBlockSize = 2;

    public static CameraPreviewManager getInstance() {
        synchronized (CameraPreviewManager.class) {
            if (instance == null) {
                instance = new CameraPreviewManager();
            }
            return instance;
        }
    }

    private CameraPreviewManager() {
        // The queue capacity is fixed here from maxBlockSize.
        blockQueue = new ArrayBlockingQueue<Thread>(maxBlockSize);
    }

    public boolean openCamera(int cameraId) {
        // Stored so onCameraStatus reports the id of the camera last opened.
        this.cameraId = cameraId;
        boolean ret = CameraPreview.getInstance().openCamera(cameraId);
        DebugLog.d("open camera result :" + ret);
        return ret;
    }

    /**
     * A null context returns false before any state changes. Otherwise it clears paused and both
     * counters and replaces the listener, accepting null. It reports status true before
     * CameraPreview has started, and returns CameraPreview's result.
     */
    public boolean startPreview(Context context, CameraCallback listener) {
        DebugLog.d("start camera preview :" + context);
        if (context == null) {
            return false;
        }
        frameListener = listener;
        // The device screen size becomes the target for picture and preview size selection.
        Point size = DeviceInfo2.getScreenSize(context);
        int screenWidth = size.x;
        int screenHeight = size.y;
        paused = false;
        lock.lock();
        receiveCount = 0;
        sendBlockCount = 0;
        lock.unlock();
        if (frameListener != null) {
            frameListener.onCameraStatus(cameraId, true);
        }
        return CameraPreview.getInstance().startPreview(previewFrameCallback, screenWidth, screenHeight);
    }

    /**
     * Clearing blockQueue forgets running encoders. Each one removes only its own entry on exit,
     * which has no effect once cleared. The stopped status goes to the listener only if previewing was
     * true.
     */
    public boolean stopPreview() {
        DebugLog.d("Stop camera preview...");
        lock.lock();
        receiveCount = 0;
        sendBlockCount = 0;
        blockQueue.clear();
        if (previewing) {
            if (frameListener != null) {
                frameListener.onCameraStatus(cameraId, false);
            }
        }
        previewing = false;
        lock.unlock();
        return CameraPreview.getInstance().stopPreview();
    }

    /**
     * While paused, incoming frames are discarded rather than held back.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setPreviewing(boolean previewing) {
        if (this.previewing != previewing) {
            this.previewing = previewing;
        }
    }

    public void takePicture2() {
        // Has an effect only while CameraPreview is previewing; the shutter callback does nothing.
        CameraPreview.getInstance().takePicture(shutterCallback, null, pictureCallback);
    }

    public Camera.Size getPreviewSize2(int screenWidth, int screenHeight) {
        return CameraPreview.getInstance().getPreviewSize(screenWidth, screenHeight);
    }

    public void setSampleSize(int size) {
        this.sampleSize = size;
    }

    /**
     * Marks preview as running and counts one acknowledgement. seq is only logged, so
     * acknowledgements match sent frames by count, not by number.
     */
    public void onFrameReceived(int seq) {
        lock.lock();
        previewing = true;
        receiveCount++;
        DebugLog.d(" cameraPreviewManager  receiver Count = " + seq + ", Receivecount=" + receiveCount);
        lock.unlock();
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Unlike the other resets, this one runs without the lock.
     */
    public void resetCounts() {
        DebugLog.d("[Camera] reset count,Receivecount=" + receiveCount + ",mSendBlockCount=" + sendBlockCount);
        receiveCount = 0;
        sendBlockCount = 0;
    }

    private CameraPreview.PreviewCallback previewFrameCallback = new CameraPreview.PreviewCallback() {
        @Override
        public void onFrame(byte[] data, Camera camera) {
            lock.lock();
            DebugLog.d("provideCameraPreviewFrame  Receivecount = " + receiveCount + ", msendBlockcount = " + sendBlockCount);
            // Example: 5 frames sent and 3 acknowledged give a gap of 2, which reaches the
            // threshold and drops the frame. Because of Math.abs, a receiver count that runs 2
            // ahead drops frames too.
            if (Math.abs(sendBlockCount - receiveCount) >= poorNetworkThreshold) {
                lock.unlock();
                DebugLog.d("provideCameraPreviewFrame  Network is poor ");
                return;
            }
            if (previewing && !paused) {
                if (data != null) {
                    // The size check and the add both happen under the lock, and encoders only
                    // remove, so add never meets a full queue.
                    if (blockQueue.size() == maxBlockSize) {
                        lock.unlock();
                        DebugLog.d("====== MAX_BLOCK_SIZE  =========== " + maxBlockSize);
                        return;
                    }
                    // The encoder thread gets its own copy of the frame bytes.
                    byte[] cameraData = new byte[data.length];
                    System.arraycopy(data, 0, cameraData, 0, data.length);
                    Camera.Size previewSize;
                    int format;
                    try {
                        previewSize = camera.getParameters().getPreviewSize();
                        format = camera.getParameters().getPreviewFormat();
                    } catch (RuntimeException e) {
                        lock.unlock();
                        throw e;
                    }
                    // sampleSize and jpegQuality are read now, so later changes affect only new
                    // frames.
                    encoderThread = new FrameEncoderThread(cameraData, previewSize, format, sampleSize, jpegQuality);
                    blockQueue.add(encoderThread);
                    encoderThread.start();
                }
            }
            lock.unlock();
        }
    };

    /**
     * Encodes one frame. It rotates the YUV data 90 degrees, JPEGs it at compressQuality, decodes
     * that, scales by sampleSize, then JPEGs again at quality before sending. Every exit path
     * removes its own entry from blockQueue to free its slot.
     */
    private class FrameEncoderThread extends Thread {
        private int previewWidth;
        private int previewHeight;
        private int format;
        private int quality;
        private byte[] frameData;
        private int compressQuality = 65;
        private int sampleSize;

        public FrameEncoderThread(byte[] data, Camera.Size previewSize, int format, int sampleSize, int quality) {
            this.previewWidth = previewSize.width;
            this.previewHeight = previewSize.height;
            this.format = format;
            this.quality = quality;
            this.frameData = data;
            this.sampleSize = sampleSize;
        }

        @Override
        public void run() {
            Bitmap scaledBitmap = null;
            long currentTime = System.currentTimeMillis();

            // rotateYuv turns the frame clockwise.
            byte[] newData = CameraSizeUtils.getInstance().rotateYuv(frameData, previewWidth, previewHeight);

            // the rotated frame has width and height swapped
            YuvImage image = new YuvImage(newData, format,
                    previewHeight, previewWidth, null);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // This first JPEG pass covers the whole rotated frame and serves only to be decoded
            // into a Bitmap.
            image.compressToJpeg(new Rect(0, 0, previewHeight, previewWidth),
                    compressQuality, stream);

            byte[] rawImage = stream.toByteArray();

            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);

            // If decoding fails the frame is dropped: the listener is not called and
            // sendBlockCount is unchanged.
            if (bitmap == null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                blockQueue.remove(this);
                return;
            }

            int newWidth = previewHeight;
            int newHeight = previewWidth;

            // Example: a 1280x720 preview becomes 720x1280 after rotation, and sampleSize 2 gives
            // 360x640. Integer division truncates odd results.
            if (sampleSize != 1) {
                newWidth = newWidth / sampleSize;
                newHeight = newHeight / sampleSize;
            }
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                stream.reset();
                byte[] result;
                if (scaledBitmap != null) {
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    result = stream.toByteArray();
                    if (frameListener != null) {
                        int seq;
                        lock.lock();
                        try {
                            // The counter wraps to 0 at Integer.MAX_VALUE instead of overflowing
                            // to a negative number. seq is read under the lock, so concurrent
                            // encoders each get a distinct number, starting at 1 after a reset.
                            if (sendBlockCount == Integer.MAX_VALUE) {
                                sendBlockCount = 0;
                            } else {
                                sendBlockCount++;
                            }
                            seq = sendBlockCount;
                        } finally {
                            lock.unlock();
                        }
                        DebugLog.d("sendCameraPreviewFrame mSendBlockCount =  " + seq);
                        // The listener runs on this encoder thread, outside the lock, and this
                        // thread's slot in blockQueue stays taken until it returns.
                        frameListener.onCameraFrame(result, newWidth, newHeight, quality, seq);
                    }
                }
            } catch (Exception e) {
                // Any failure in scaling, compressing or the listener is logged and the frame is
                // lost. The finally block still frees both bitmaps and the slot.
                DebugLog.d(e.getMessage() + "");
            } finally {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }

                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                blockQueue.remove(this);
                DebugLog.d("DataHandlerThread  end  time " + (System.currentTimeMillis() - currentTime));
            }
        }
    }


    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };
    /**
     * Decodes the captured JPEG, rotates it 90 degrees, saves it and reports whether saving
     * worked. When data is null or cannot be decoded, the listener hears nothing.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            DebugLog.d("myJpegCallback:onPictureTaken...");
            Bitmap b = null;
            if (null != data) {
                b = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            if (b != null) {
                Bitmap rotaBitmap = BitmapUtils.rotateBitmap(b, 90.0f);
                boolean isSuccess = ImageWriter.saveBitmap(rotaBitmap);
                if (frameListener != null) {
                    frameListener.onTakePictureResult(isSuccess);
                }
            }
        }
    };
}
