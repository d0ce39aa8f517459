/*
 * Runs a looper on its own thread and builds the DecodeHandler there, using hints assembled in the
 * constructor. Once the handler exists, the thread releases a latch. getHandler, called from
 * another thread, blocks on that latch until the handler exists and then returns it.
 */
package com.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.zxing.CaptureActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, off the main thread. Its handler (DecodeHandler) exists
 * once the thread runs; getHandler waits for it.
 */
final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	/**
	 * Hints are layered: the base map is copied first, then the formats, character set and point
	 * callback are added, each only when given. An empty format collection adds no format
	 * restriction.
	 */
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet, ResultPointCallback resultPointCallback) {
		this.activity = activity;
		if (baseHints != null) {
			hints.putAll(baseHints);
		}
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		if (resultPointCallback != null) {
			hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
		}
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The latch is counted down only after the handler is assigned, so a thread returning from
		// await sees that assignment.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
