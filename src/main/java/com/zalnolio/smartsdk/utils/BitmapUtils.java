/*
 * Returns a new bitmap rotated by the given degrees, sized to hold the turned image, with
 * filtering on.
 */
package com.zalnolio.smartsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {
	public static Bitmap rotateBitmap(Bitmap source, float degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
	}
}
