/*
 * Decodes one camera preview frame for each R.id.decode message, running on the decode thread. The
 * YUV bytes are wrapped as a luminance source covering the whole frame, binarised by
 * HybridBinarizer and passed to the multi-format reader. The outcome is posted to the capture
 * activity's current handler. R.id.quit stops the looper, and any message that arrives after that
 * point is ignored.
 */
package com.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.yaduproject.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.zxing.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Runs on DecodeThread: R.id.decode decodes one frame (obj = YUV bytes, arg1 x arg2 pixels) and
 * answers the capture handler with decode_succeeded (the Result, plus the frame's grey thumbnail
 * under "barcode_bitmap" and its scale under "barcode_scaled_factor") or decode_failed;
 * R.id.quit ends the thread.
 */
final class DecodeHandler extends Handler {

	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private boolean running = true;

	DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			running = false;
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// The crop rectangle is the whole frame (left 0, top 0, full width and height), and false
		// keeps it unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// Resetting in finally clears the reader's state after every attempt, found or not, so
			// the next frame starts fresh with the same hints.
			multiFormatReader.reset();
		}
		Handler handler = activity.getHandler();
		// CaptureActivity sets its handler to null in onPause, so a frame that finishes decoding
		// after that produces no message.
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			int[] pixels = source.renderThumbnail();
			int thumbWidth = source.getThumbnailWidth();
			Bitmap bitmap = Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			bundle.putByteArray("barcode_bitmap", out.toByteArray());
			// Ratio of thumbnail width to frame width: a 640 px frame with a 320 px thumbnail
			// gives 0.5.
			bundle.putFloat("barcode_scaled_factor", (float) thumbWidth / width);
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
		}
	}
}
