/*
 * Wraps at most one CallController. start tears down any previous call, builds a new one and
 * relays each of its events unchanged to the given listener; the call-info answer arrives as
 * onRtcMessage. Signaling for the callee goes to the current call, and voice toggling takes effect
 * only between onIceConnected and the next stop. Every method is synchronized on the instance, so
 * starts, stops, signals and toggles happen one at a time.
 */
package com.zalnolio.cchelper.rtc;

import android.content.Context;

import com.zalnolio.cchelper.call.CallController;

/**
 * The session's voice call: runs one CallController at a time and hands its events on.
 */
public class RtcClient {

	public interface CallListener {
		void sendToPeer(String info);

		void sendToServer(String info);

		void onPermissionDenied(String errMsg);

		void onCallPeerClosed();

		void onAudioError(int code, String description);

		void onStatsReport(String encoderStats, String connectionStats);

		void onFatalError(String errorMessage);

		void onCallDisconnected();

		void onRemoteHangup();

		void onCallConnected();

		/** The call server's answer to the join. */
		void onRtcMessage(String message);
	}

	private final Context context;
	private CallController call;
	/**
	 * Set only through onIceConnected and cleared by stop, and so by each start.
	 */
	private boolean iceConnected;

	public RtcClient(Context context) {
		this.context = context;
	}

	public synchronized void start(final CallListener listener) {
		// Disconnecting first keeps one controller alive at a time and clears iceConnected, so the
		// new call must report ICE again before toggleVoice has effect.
		stop();
		call = new CallController(context, new CallController.CallListener() {
			public void onCallConnected() { listener.onCallConnected(); }
			public void onPermissionDenied(String permission) { listener.onPermissionDenied(permission); }
			public void onAudioError(int errorCode, String errorMsg) { listener.onAudioError(errorCode, errorMsg); }
			public void onCallPeerClosed() { listener.onCallPeerClosed(); }
			public void onCallDisconnected() { listener.onCallDisconnected(); }
			public void onStatsReport(String summary, String detail) { listener.onStatsReport(summary, detail); }
			public void sendToServer(String xml) { listener.sendToServer(xml); }
			public void sendToPeer(String message) { listener.sendToPeer(message); }
			// The controller's call-info answer is renamed here to onRtcMessage.
			public void onCallInfo(String response) { listener.onRtcMessage(response); }
			public void onRemoteHangup() { listener.onRemoteHangup(); }
			public void onFatalError(String errorMsg) { listener.onFatalError(errorMsg); }
		});
		call.startCall(true, 32, "opus", true, true);
	}

	public synchronized void stop() {
		if (call != null) {
			call.disconnect();
			call = null;
		}
		iceConnected = false;
	}

	public synchronized void handleCalleeSignal(String info) {
		// Signals that arrive while no call is running are dropped.
		if (call != null) {
			call.handleSocketMessage(info);
		}
	}

	public synchronized void onIceConnected() {
		iceConnected = true;
	}

	public synchronized void toggleVoice(boolean enabled) {
		// Without a call or before ICE connects the request is ignored and not remembered, so a
		// later connection does not apply it.
		if (call != null && iceConnected) {
			call.setAudioEnabled(enabled);
		}
	}
}
