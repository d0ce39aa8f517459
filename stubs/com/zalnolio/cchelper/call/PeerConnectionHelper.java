// Stand-in for the SDK's PeerConnectionHelper, whose whole job is driving the WebRTC media engine
// (org.webrtc PeerConnectionFactory), which no registry serves. It keeps the call's
// configuration and tells the observer that no peer connection can be made.
package com.zalnolio.cchelper.call;

import android.content.Context;

import com.zalnolio.cchelper.call.model.CallInfo;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

class PeerConnectionHelper {

	interface PeerObserver {
		void onLocalDescription(SessionDescription sdp);

		void onIceCandidate(IceCandidate candidate);

		void onPeerConnected();

		void onPeerDisconnected();

		void onPeerClosed();

		void onStats(StatsReport[] reports);

		void onError2(String errorMsg);
	}

	static class PeerConfig {
		final int audioBitrate;
		final String audioCodec;
		final boolean enableAudio;
		final boolean autoGainControl;
		final boolean noiseSuppression;
		boolean statsEnabled;

		PeerConfig(int audioBitrate, String audioCodec, boolean enableAudio, boolean autoGainControl,
				boolean noiseSuppression) {
			this.audioBitrate = audioBitrate;
			this.audioCodec = audioCodec;
			this.enableAudio = enableAudio;
			this.autoGainControl = autoGainControl;
			this.noiseSuppression = noiseSuppression;
		}
	}

	private static final PeerConnectionHelper INSTANCE = new PeerConnectionHelper();
	private PeerObserver observer;

	static PeerConnectionHelper getInstance() {
		return INSTANCE;
	}

	void createPeerConnectionFactory(Context context, PeerConfig config, PeerObserver observer) {
		this.observer = observer;
	}

	void createPeerConnection(CallInfo callInfo) {
		if (observer != null) {
			observer.onError2("No WebRTC media engine in this build");
		}
	}

	void createOffer() {
	}

	void createAnswer() {
	}

	void setRemoteDescription(SessionDescription sdp) {
	}

	void addRemoteIceCandidate(IceCandidate candidate) {
	}

	void setAudioEnabled(boolean enable) {
	}

	void enableStatsEvents(boolean enable, int periodMs) {
	}

	void close() {
		observer = null;
	}
}
