/*
 * Picks camera picture and preview sizes for a screen, and rotates YUV preview frames for the
 * encoder. Both choosers sort the supported list in place, ascending by area. A size qualifies
 * when its width covers the screen height and its height covers the screen width. The preview
 * chooser takes the first qualifying size; the picture chooser keeps the one whose two ratios are
 * closest. Both fall back to the largest size.
 */
package com.zalnolio.smartsdk.camera;

import android.hardware.Camera;

import com.zalnolio.smartsdk.util.DebugLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class CameraSizeUtils {
    private static final String TAG = "CameraPreview";
    private SizeComparator comparator;
    private static CameraSizeUtils instance;

    public static CameraSizeUtils getInstance() {
        synchronized (CameraSizeUtils.class) {
            if (instance == null) {
                instance = new CameraSizeUtils();
            }
            return instance;
        }
    }

    private CameraSizeUtils() {
        comparator = new SizeComparator();
    }

    public Camera.Size choosePreviewSize(List<Camera.Size> sizeList, int screenWidth, int screenHeight) {
        Camera.Size bestSize = null;
        double minSimilarity = Double.MAX_VALUE;
        if (null == sizeList || sizeList.size() == 0) {
            return bestSize;
        }
        // The sort reorders the caller's list.
        Collections.sort(sizeList, comparator);
        for (Camera.Size size : sizeList) {
            if (size == null) {
                continue;
            }
            // camera sizes are landscape, so width is compared with the screen height
            if (size.width >= screenHeight && size.height >= screenWidth) {
                // Example for a 720x1080 screen with 1280x960 and 1920x1080 supported: after
                // sorting, 1280x960 comes first and qualifies with similarity 0.148.
                double similarity = Math.abs((double) size.height / screenWidth - (double) size.width / screenHeight);
                DebugLog.info(TAG, "getPropPreviewSize previewSizes:width = " + size.width + " height = " + size.height + ", similarity = " + similarity + ", minSimilarity = " + minSimilarity);
                if (similarity < minSimilarity) {
                    minSimilarity = similarity;
                    bestSize = size;
                    // minSimilarity starts at Double.MAX_VALUE, so the first qualifying size
                    // normally takes this branch and the break ends the loop. The smallest
                    // covering size then wins however well its ratio fits.
                    break;
                }
            }
        }
        if (bestSize == null) {
            // No size covers the screen, so the last and largest one is used.
            bestSize = sizeList.get(sizeList.size() - 1);
        }
        return bestSize;
    }

    public Camera.Size choosePictureSize(List<Camera.Size> pictureSizeList, int screenWidth, int screenHeight) {
        Camera.Size bestSize = null;
        double minSimilarity = Double.MAX_VALUE;
        if (null == pictureSizeList || pictureSizeList.size() == 0) {
            return bestSize;
        }
        Collections.sort(pictureSizeList, comparator);
        for (Camera.Size picSize : pictureSizeList) {
            if (picSize == null) {
                continue;
            }
            if (picSize.width >= screenHeight && picSize.height >= screenWidth) {
                // With the same 720x1080 screen, 1920x1080 scores |1.5 - 1.778| = 0.278 and
                // 1280x960 scores 0.148, so 1280x960 is chosen. A tie keeps the smaller, earlier
                // size.
                double similarity = Math.abs((double) picSize.height / screenWidth - (double) picSize.width / screenHeight);
                if (similarity < minSimilarity) {
                    minSimilarity = similarity;
                    bestSize = picSize;
                }
            }
        }

        if (bestSize == null) {//所有图片尺寸都小于屏幕尺寸，选最大的图片尺寸
            bestSize = pictureSizeList.get(pictureSizeList.size() - 1);
        }
        return bestSize;
    }

    public void logPreviewSizes(Camera.Parameters parameters) {
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        for (int i = 0; i < previewSizes.size(); i++) {
            Camera.Size size = previewSizes.get(i);
            DebugLog.info(TAG, "previewSizes:width = " + size.width + " height = " + size.height);
        }
    }

    public void logPictureSizes(Camera.Parameters parameters) {
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        for (int i = 0; i < pictureSizes.size(); i++) {
            Camera.Size size = pictureSizes.get(i);
            DebugLog.info(TAG, "pictureSizes:width = " + size.width + " height = " + size.height);
        }
    }

    /**
     * Orders Camera.Size values ascending for Collections.sort.
     */
    public class SizeComparator implements Comparator {
        @Override
        public int compare(Object object, Object object2) {
            return compareSizes((Camera.Size) object, (Camera.Size) object2);
        }

        /**
         * Returns 0 only for identical sizes. Otherwise it orders by area, then by width.
         */
        public int compareSizes(Camera.Size size, Camera.Size size2) {
            if (size.width == size2.width && size.height == size2.height) {
                return 0;
            }
            // Areas are computed as long so large sizes cannot overflow int.
            long area = (long) size.width * size.height;
            long area2 = (long) size2.width * size2.height;
            if (area != area2) {
                return area > area2 ? 1 : -1;
            }
            // Equal areas with different widths are ordered by width.
            return size.width > size2.width ? 1 : -1;
        }
    }

    // Rotates a YUV420 semi-planar frame by 90 degrees.
    public synchronized byte[] rotateYuv(byte[] data, int previewWidth, int previewHeight) {
        // The method is synchronized on the shared instance, so encoder threads rotate one frame
        // at a time.
        byte[] originData = data;

        // Y plane length. The output holds previewWidth*previewHeight*3/2 bytes: one Y plane, then
        // an interleaved chroma plane half that size.
        int ySize = previewWidth * previewHeight;

        byte[] originReverse = new byte[previewWidth * previewHeight * 3 / 2];

        int k = 0;

        // Each input column, read from the bottom row to the top, becomes one output row. For a
        // 4x2 frame the first output row is input index 4, then 0.
        for (int j = 0; j < previewWidth; j++) {

            for (int i = previewHeight - 1; i >= 0; i--) {

                originReverse[k++] = originData[previewWidth * i + j];

            }

        }


        int i = originReverse.length - 1;

        // The chroma plane is filled from the end backwards, walking input pair columns right to
        // left and pair rows top to bottom. The second byte of each pair is written first, so each
        // pair keeps its order.
        for (int j = previewWidth - 1; j > 0; j -= 2) {

            for (int m = 0; m < previewHeight / 2; m++) {

                originReverse[i--] = originData[ySize + previewWidth * m + j];

                originReverse[i--] = originData[ySize + previewWidth * m + j - 1];

            }

        }

        return originReverse;
    }
}
