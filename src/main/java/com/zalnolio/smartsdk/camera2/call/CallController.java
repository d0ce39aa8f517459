/*
 * Turns UI answers into Message objects for CCHelperManager.handleMessage, with the event code in
 * arg1 and a Boolean, Integer, SurfaceView or null value in obj. Exit skips this path and stops
 * RemoteAssistanceManager directly.
 */
package com.zalnolio.smartsdk.camera2.call;

import android.os.Message;
import android.view.SurfaceView;

import com.zalnolio.smartsdk.RemoteAssistanceManager;
import com.zalnolio.smartsdk.camera2.CCHelperManager;

/**
 * Turns the user's answers in the session UI into CCHelperManager event messages (arg1 the
 * event, obj its value).
 */
public class CallController {

	private void send(int event, Object value) {
		// The message is handed to handleMessage directly on the caller's thread, not posted
		// through a Handler.
		Message msg = Message.obtain();
		msg.arg1 = event;
		msg.obj = value;
		CCHelperManager.getInstance().handleMessage(msg);
	}

	public void onVideoToggled(boolean on) {
		send(1, on);
	}

	public void onVoiceToggled(boolean on) {
		send(2, on);
	}

	public void onShareScreenResult(boolean agree) {
		send(3, agree);
	}

	public void onSatisfactionScore(int score) {
		send(4, score);
	}

	public void onCameraRequestResult(boolean agree) {
		send(5, agree);
	}

	public void onWaitDialogResult(boolean wait) {
		send(6, wait);
	}

	public void setCameraPreview(SurfaceView surface) {
		send(7, surface);
	}

	public void onCameraToggled(boolean on) {
		send(9, on);
	}

	public void onProgressCanceled() {
		send(16, null);
	}

	public void onExitConfirmed() {
		RemoteAssistanceManager.getInstance().stop();
	}
}
