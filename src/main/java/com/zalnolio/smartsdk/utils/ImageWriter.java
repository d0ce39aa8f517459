/*
 * Writes a bitmap as a quality-90 JPEG into the public Pictures folder, creating the folder if it
 * is missing, under a name built from the current time in milliseconds; a failed folder, write or
 * compress returns false.
 */
package com.zalnolio.smartsdk.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a taken picture as a JPEG in the shared Pictures folder.
 */
public class ImageWriter {
	public static boolean saveBitmap(Bitmap bitmap) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, "cc_" + System.currentTimeMillis() + ".jpg"));
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return ok;
		} catch (Exception e) {
			return false;
		}
	}
}
