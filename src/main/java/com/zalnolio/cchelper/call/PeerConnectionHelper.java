/*
 * Drives one audio-only WebRTC call through a single shared instance. createPeerConnectionFactory
 * comes first, then createPeerConnection for the call, then createOffer or createAnswer,
 * setRemoteDescription and the remote candidates, and close at the end. close also drops the
 * factory and the observer, so the next call starts again from the factory. Both local and remote
 * descriptions pass through withConfig. Remote candidates wait in a queue until the remote
 * description is set. Callbacks from WebRTC and the stats timer read the observer into a local
 * before using it.
 */
package com.zalnolio.cchelper.call;

import android.content.Context;

import com.zalnolio.cchelper.call.model.CallInfo;
import com.zalnolio.cchelper.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaConstraints.KeyValuePair;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * The call's WebRTC peer connection: the factory and the local audio from the call's PeerConfig,
 * the connection with the call server's ICE servers, the offer or answer (codec and bitrate written
 * into it), the remote description and candidates, and the connection's state, stats and errors
 * reported back to CallController through PeerObserver.
 */
class PeerConnectionHelper implements PeerConnection.Observer {

	/**
	 * Events are forwarded only while an observer is set; after close it is null and events are
	 * dropped.
	 */
	interface PeerObserver {
		void onLocalDescription(SessionDescription sdp);

		void onIceCandidate(IceCandidate candidate);

		void onPeerConnected();

		void onPeerDisconnected();

		void onPeerClosed();

		void onStats(StatsReport[] reports);

		/**
		 * Receives the messages from reportError and, directly, the ICE FAILED state.
		 */
		void onError2(String errorMsg);
	}

	/**
	 * The audio flags are read when the connection is created, and the codec and bitrate in
	 * withConfig. audioBitrate is in kbps; a value of 0 or below leaves the bitrate untouched.
	 */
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
	private PeerConfig config;
	private PeerObserver observer;
	private PeerConnectionFactory factory;
	private PeerConnection peerConnection;
	private AudioTrack localAudioTrack;
	private AudioSource audioSource;
	private MediaConstraints sdpConstraints;
	/**
	 * Set once per connection by localObserver; a non-null value marks a second create as an
	 * error.
	 */
	private SessionDescription localSdp;
	/**
	 * Guarded by the queuedCandidates lock; true once the remote description is set.
	 */
	private boolean remoteSet;
	/** Remote candidates that came before the remote description; added once it is set. */
	private final List<IceCandidate> queuedCandidates = new ArrayList<IceCandidate>();
	private Timer statsTimer;

	static PeerConnectionHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Must run before createPeerConnection, which reports an error when there is no factory.
	 */
	void createPeerConnectionFactory(Context context, PeerConfig config, PeerObserver observer) {
		this.config = config;
		this.observer = observer;
		factory = new PeerConnectionFactory();
	}

	/** The connection with the ICE servers of the call server's answer ("iceServers": urls, username, credential). */
	void createPeerConnection(CallInfo callInfo) {
		if (factory == null) {
			reportError("Peer connection factory is not created");
			return;
		}
		List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
		try {
			// A missing iceServers array gives an empty list and the connection is still made. A
			// missing username or credential becomes an empty string. A server without urls, or
			// malformed JSON, ends here with an error and no connection.
			JSONArray servers = new JSONObject(callInfo.response).optJSONArray("iceServers");
			for (int i = 0; servers != null && i < servers.length(); i++) {
				JSONObject server = servers.getJSONObject(i);
				iceServers.add(new PeerConnection.IceServer(server.getString("urls"),
						server.optString("username"), server.optString("credential")));
			}
		} catch (JSONException e) {
			reportError("Call info JSON parsing error: " + e);
			return;
		}
		sdpConstraints = new MediaConstraints();
		sdpConstraints.mandatory.add(new KeyValuePair("OfferToReceiveAudio", "true"));
		sdpConstraints.mandatory.add(new KeyValuePair("OfferToReceiveVideo", "false"));
		// Resets the previous call's negotiation state before the new connection can call back.
		localSdp = null;
		remoteSet = false;
		queuedCandidates.clear();
		peerConnection = factory.createPeerConnection(iceServers, this);
		if (config.enableAudio) {
			MediaConstraints audioConstraints = new MediaConstraints();
			audioConstraints.mandatory.add(new KeyValuePair("googAutoGainControl", String.valueOf(config.autoGainControl)));
			audioConstraints.mandatory.add(new KeyValuePair("googNoiseSuppression", String.valueOf(config.noiseSuppression)));
			audioSource = factory.createAudioSource(audioConstraints);
			localAudioTrack = factory.createAudioTrack("cc_audio", audioSource);
			MediaStream stream = factory.createLocalMediaStream("cc_stream");
			stream.addTrack(localAudioTrack);
			peerConnection.addStream(stream);
		}
		Logger.d("Peer connection created with " + iceServers.size() + " ICE server(s)");
	}

	void createOffer() {
		if (peerConnection != null) {
			peerConnection.createOffer(localObserver, sdpConstraints);
		}
	}

	void createAnswer() {
		if (peerConnection != null) {
			peerConnection.createAnswer(localObserver, sdpConstraints);
		}
	}

	void setRemoteDescription(SessionDescription sdp) {
		if (peerConnection != null) {
			// The remote description also goes through withConfig, with the same codec order and
			// bitrate.
			peerConnection.setRemoteDescription(remoteObserver, new SessionDescription(sdp.type, withConfig(sdp.description)));
		}
	}

	void addRemoteIceCandidate(IceCandidate candidate) {
		if (peerConnection == null) {
			return;
		}
		// The check and the enqueue share the lock with remoteObserver's flush, so no candidate
		// can slip in between the flag being set and the queue being drained.
		synchronized (queuedCandidates) {
			if (!remoteSet) {
				queuedCandidates.add(candidate);
				return;
			}
		}
		// Runs outside the lock; a rejected candidate is only logged and is not reported to the
		// observer.
		if (!peerConnection.addIceCandidate(candidate)) {
			Logger.e("Remote ICE candidate not taken: " + candidate.sdp);
		}
	}

	void setAudioEnabled(boolean enable) {
		if (localAudioTrack != null) {
			localAudioTrack.setEnabled(enable);
		}
	}

	/**
	 * Replaces any running timer. The first stats request runs at once, then every periodMs, which
	 * must be above 0 when enabling or schedule throws. The daemon thread does not keep the
	 * process alive.
	 */
	void enableStatsEvents(boolean enable, int periodMs) {
		if (statsTimer != null) {
			statsTimer.cancel();
			statsTimer = null;
		}
		if (!enable) {
			return;
		}
		statsTimer = new Timer("peer-stats", true);
		statsTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Read once into a local, because close can null the field between the check and
				// the call.
				PeerConnection pc = peerConnection;
				if (pc != null) {
					pc.getStats(new StatsObserver() {
						@Override
						public void onComplete(StatsReport[] reports) {
							PeerObserver o = observer;
							if (o != null) {
								o.onStats(reports);
							}
						}
					});
				}
			}
		}, 0, periodMs);
	}

	/** Closes the connection (the observer hears onPeerClosed) and forgets the call. */
	void close() {
		// Stops the stats first, so the timer does not query a connection that is being torn down.
		enableStatsEvents(false, 0);
		if (peerConnection != null) {
			peerConnection.close();
			peerConnection.dispose();
			// Dropping the reference makes later createOffer, createAnswer and candidate calls do
			// nothing.
			peerConnection = null;
		}
		if (audioSource != null) {
			audioSource.dispose();
			audioSource = null;
		}
		// The factory is disposed too, so createPeerConnectionFactory must run again before the
		// next call.
		if (factory != null) {
			factory.dispose();
		}
		factory = null;
		localAudioTrack = null;
		localSdp = null;
		queuedCandidates.clear();
		observer = null;
	}

	private void reportError(String message) {
		Logger.e(message);
		PeerObserver o = observer;
		if (o != null) {
			o.onError2(message);
		}
	}

	/** The configured codec first on the audio line, and its fmtp asking for the configured bitrate (kbps). */
	private String withConfig(String sdp) {
		// Finds the last m=audio line and the payload type of the first rtpmap whose codec matches
		// audioCodec, ignoring case. With opus, "a=rtpmap:111 opus/48000/2" gives pt "111", the
		// text from index 9 up to the first space.
		String[] lines = sdp.split("\r\n");
		int mLine = -1;
		String pt = null;
		boolean hasFmtp = false;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("m=audio ")) {
				mLine = i;
			} else if (pt == null && lines[i].toLowerCase(Locale.US).matches("a=rtpmap:\\d+ " + Pattern.quote(config.audioCodec.toLowerCase(Locale.US)) + "/.*")) {
				pt = lines[i].substring(9, lines[i].indexOf(' '));
			} else if (pt != null && lines[i].startsWith("a=fmtp:" + pt + " ")) {
				hasFmtp = true;
			}
		}
		// With no audio line or no matching codec, the description is returned unchanged, bitrate
		// included.
		if (mLine < 0 || pt == null) {
			Logger.d("No " + config.audioCodec + " on the audio line; description kept as it is");
			return sdp;
		}
		String[] m = lines[mLine].split(" ");
		// Keeps media, port and protocol, then puts pt first and the other formats in their order:
		// "m=audio 9 UDP/TLS/RTP/SAVPF 103 111 9" with pt 111 becomes "m=audio 9 UDP/TLS/RTP/SAVPF
		// 111 103 9".
		StringBuilder audio = new StringBuilder(m[0]).append(' ').append(m[1]).append(' ').append(m[2]).append(' ').append(pt);
		for (int i = 3; i < m.length; i++) {
			if (!m[i].equals(pt)) {
				audio.append(' ').append(m[i]);
			}
		}
		lines[mLine] = audio.toString();
		// Converts kbps to bps: an audioBitrate of 32 gives maxaveragebitrate=32000.
		String bitrate = "maxaveragebitrate=" + config.audioBitrate * 1000;
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			boolean fmtp = line.startsWith("a=fmtp:" + pt + " ");
			// An existing fmtp line for pt gets the bitrate appended after a semicolon.
			out.append(fmtp && config.audioBitrate > 0 ? line + ";" + bitrate : line).append("\r\n");
			// When pt has no fmtp line, one is inserted right after its rtpmap line.
			if (!hasFmtp && config.audioBitrate > 0 && line.startsWith("a=rtpmap:" + pt + " ")) {
				out.append("a=fmtp:").append(pt).append(' ').append(bitrate).append("\r\n");
			}
		}
		return out.toString();
	}

	/** The local offer or answer: made, written with the configuration, set, then handed to the observer. */
	private final SdpObserver localObserver = new SdpObserver() {
		@Override
		public void onCreateSuccess(SessionDescription sdp) {
			// A second success for the same connection, or one after close, is reported as an
			// error and does not replace the stored description.
			if (localSdp != null || peerConnection == null) {
				reportError("Multiple SDP create.");
				return;
			}
			localSdp = new SessionDescription(sdp.type, withConfig(sdp.description));
			// Passes itself, so the onSetSuccess below fires once the rewritten description is
			// set.
			peerConnection.setLocalDescription(this, localSdp);
		}

		@Override
		public void onSetSuccess() {
			PeerObserver o = observer;
			if (o != null && localSdp != null) {
				o.onLocalDescription(localSdp);
			}
		}

		@Override
		public void onCreateFailure(String error) {
			reportError("createSDP error: " + error);
		}

		@Override
		public void onSetFailure(String error) {
			reportError("setSDP error: " + error);
		}
	};

	/** The remote description set: the candidates that waited for it are added. */
	private final SdpObserver remoteObserver = new SdpObserver() {
		@Override
		public void onCreateSuccess(SessionDescription sdp) {
		}

		@Override
		public void onSetSuccess() {
			List<IceCandidate> queued;
			synchronized (queuedCandidates) {
				// The flag and the snapshot are taken under the lock. The candidates are then
				// added outside it through addRemoteIceCandidate, which now finds remoteSet true.
				remoteSet = true;
				queued = new ArrayList<IceCandidate>(queuedCandidates);
				queuedCandidates.clear();
			}
			for (IceCandidate candidate : queued) {
				addRemoteIceCandidate(candidate);
			}
		}

		@Override
		public void onCreateFailure(String error) {
			reportError("createSDP error: " + error);
		}

		@Override
		public void onSetFailure(String error) {
			reportError("setSDP error: " + error);
		}
	};

	@Override
	public void onIceCandidate(IceCandidate candidate) {
		PeerObserver o = observer;
		if (o != null) {
			o.onIceCandidate(candidate);
		}
	}

	@Override
	public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
		Logger.d("ICE connection " + state);
		PeerObserver o = observer;
		if (o == null) {
			return;
		}
		// Only these four states reach the observer; any other state is only logged.
		switch (state) {
		case CONNECTED:
			o.onPeerConnected();
			break;
		case DISCONNECTED:
			o.onPeerDisconnected();
			break;
		case FAILED:
			o.onError2("ICE connection failed.");
			break;
		case CLOSED:
			o.onPeerClosed();
			break;
		default:
			break;
		}
	}
}
