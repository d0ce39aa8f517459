/*
 * Runs one audio call over WebRTC. startCall checks permissions and builds the peer config, queues
 * the signaling-server connection on the task executor, and starts the audio session. The CallInfo
 * that comes back is posted to mHandler, which creates the peer connection and then either makes
 * an offer or answers a buffered remote description. Peer callbacks, socket messages and audio
 * errors are all turned into numbered Messages and handled on mHandler's thread, where
 * peerConnection, callInfo and the pending remote SDP and candidates are used. Outgoing signals
 * are wrapped as cmd/msg JSON and sent through the listener; the first error disconnects the call
 * and reports it as fatal.
 */
package com.zalnolio.cchelper.call;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalnolio.cchelper.call.executor.TaskExecutor;
import com.zalnolio.cchelper.call.model.CallInfo;
import com.zalnolio.cchelper.utils.KeyUtils;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.cchelper.utils.ServerConfig;
import com.zalnolio.cloudcc.utils.NativeRSAUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.StatsReport.Value;
import org.webrtc.voiceengine.WebRtcAudioErrorCallBack;
import org.webrtc.voiceengine.WebRtcAudioErrorCallBack.OnAudioErrorListener;

public class CallController implements PeerConnectionHelper.PeerObserver {

	/**
	 * checkPermissions tests these in this order, and the first one not granted stops the call.
	 */
	private final static String[] REQUIRED_PERMISSIONS = new String[] {
		permission.MODIFY_AUDIO_SETTINGS, permission.RECORD_AUDIO,
		permission.INTERNET };

	/**
	 * LEAVE ignores any payload and sends a fixed bye message; MESSAGE wraps the JSON text it is
	 * given.
	 */
	private enum SignalType {
		MESSAGE, LEAVE,
	}

	public interface CallListener {

		void onCallConnected();

		void onPermissionDenied(String permission);
		
		void onAudioError(int errorCode, String errorMsg);

		void onCallPeerClosed();

		void onCallDisconnected();

		void onStatsReport(String summary, String detail);

		void sendToServer(String xml);

		void sendToPeer(String message);

		void onCallInfo(String response);

		void onRemoteHangup();
		
		void onFatalError(String errorMsg);

	}

	private CallListener listener;
	private final Context context;
	private CallInfo callInfo;

	private final TaskExecutor taskExecutor;

	/**
	 * Set when ICE connects and cleared by disconnect; stats are reported only while it is true.
	 */
	private boolean iceConnected;
	/**
	 * Set once by reportError and never cleared in this class, so after the first error every
	 * later socket message and stats event is dropped.
	 */
	private boolean hasError;

	/**
	 * Set on the worker thread by handleServerInfo. It decides which remote SDP type is accepted
	 * and whether signals go to sendToPeer or sendToServer.
	 */
	private boolean isInitiator;

	/**
	 * Holds a remote offer that arrived before the peer connection existed; handleCallInfo applies
	 * it for the receiving side.
	 */
	private SessionDescription remoteDescription;
	private final CpuMonitor cpuMonitor = new CpuMonitor();
	private PeerConnectionHelper peerConnection = null;
	private AudioSession audioSession = null;

	/**
	 * Set at startCall and used only to log the delays of later steps.
	 */
	private long startTime = 0;
	private Toast toast;

	private PeerConnectionHelper.PeerConfig callConfig;
	/**
	 * Remote candidates received before the peer connection exists. handleCallInfo replays them
	 * only on the receiving side and does not clear the list.
	 */
	private List<IceCandidate> pendingCandidates = new ArrayList<IceCandidate>();

	/**
	 * The mHandler field initializer runs before this body, so audio errors raised right after
	 * registration can already be posted.
	 */
	public CallController(Context context, CallListener listener) {
		this.context = context;
		this.listener = listener;
		taskExecutor = new TaskExecutor();
		taskExecutor.startWorker();
		
		registerAudioErrorListener();
	}

	// Dispatches the posted events by their "what" code.
	private final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 error, 1 call info, 2 local SDP, 3 local candidate, 4 ICE connected, 5 ICE
			// disconnected, 6 stats, 7 remote SDP, 8 remote candidate, 9 remote hangup, 10 peer
			// closed, 11 audio error.
			switch (msg.what) {
			case 0:
				String errorMsg = (String) msg.obj;
				handleError(errorMsg);
				break;
			case 1:
				CallInfo callInfo = (CallInfo) msg.obj;
				handleCallInfo(callInfo);
				break;
			case 2:
				SessionDescription sdp = (SessionDescription) msg.obj;
				sendSdp(sdp);
				break;
			case 3: // send candidate
				IceCandidate candidate = (IceCandidate) msg.obj;
				sendCandidate(candidate);
				break;
			case 4:
				handleIceConnected();
				break;
			case 5:
				handleIceDisconnected();
				break;
			case 6:
				StatsReport[] reports = (StatsReport[]) msg.obj;
				handleStats(reports);
				break;
			case 7:
				SessionDescription remoteSdp = (SessionDescription) msg.obj;
				handleRemoteSdp(remoteSdp);
				break;
			case 8:
				IceCandidate remoteCandidate = (IceCandidate) msg.obj;
				handleRemoteCandidate(remoteCandidate);
				break;
			case 9:
				handleRemoteHangup();
				break;
			case 10:
				if (null != listener) {
					listener.onCallPeerClosed();
				}
				break;
			case 11:
				handleAudioError(msg.arg1,(String)msg.obj);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Tears the call down before notifying, so the listener is told only after the peer connection
	 * and audio session are closed.
	 */
	private void handleError(String msg) {
		disconnect();
		listener.onFatalError(msg);
	}

	/**
	 * The offer or answer label comes from callInfo.initiator, not from sdp.type. callInfo is set
	 * in handleCallInfo before any peer connection can produce an SDP.
	 */
	private void sendSdp(SessionDescription sdp) {
		long sdpDelay = System.currentTimeMillis() - startTime;
		Logger.d("Sending " + sdp.type + ", delay=" + sdpDelay + "ms");
		JSONObject json = new JSONObject();
		putJsonValue(json, "sdp", sdp.description);
		if (callInfo.initiator)
			putJsonValue(json, "type", "offer");
		else
			putJsonValue(json, "type", "answer");
		sendSignal(SignalType.MESSAGE, json.toString());
	}

	/**
	 * Uses the same keys that handleSocketMessage reads back: label is the m-line index, id is the
	 * media id, and candidate is the SDP line.
	 */
	private void sendCandidate(IceCandidate candidate) {
		JSONObject json = new JSONObject();
		putJsonValue(json, "type", "candidate");
		putJsonValue(json, "label", candidate.sdpMLineIndex);
		putJsonValue(json, "id", candidate.sdpMid);
		putJsonValue(json, "candidate", candidate.sdp);
		sendSignal(SignalType.MESSAGE, json.toString());
	}

	private void handleIceConnected() {
		long time = System.currentTimeMillis() - startTime;
		Logger.d("ICE connected, delay=" + time + "ms");
		// A connect event that arrives after disconnect has nulled the peer connection is ignored.
		if (peerConnection == null) {
			return;
		}
		iceConnected = true;
		handleCallConnected();
		listener.onCallConnected();
	}

	private void handleIceDisconnected() {
		Logger.d("ICE disconnected");
		disconnect();
		listener.onCallDisconnected();
	}

	private void handleStats(StatsReport[] reports) {
		if (!hasError && iceConnected) {
			reportStats(reports);
		}
	}

	/**
	 * A remote description that comes before the peer connection is stored and applied later. Only
	 * the receiving side creates an answer here.
	 */
	private void handleRemoteSdp(SessionDescription sdp) {
		long delay = System.currentTimeMillis() - startTime;
		if (peerConnection == null) {
			Logger.e("Received remote SDP for non-initilized peer connection.");
			remoteDescription = sdp;
			return;
		}
		Logger.d("Received remote " + sdp.type + ", delay=" + delay + "ms");
		peerConnection.setRemoteDescription(sdp);
		if (!callInfo.initiator) {
			Logger.d("Creating ANSWER...");
			peerConnection.createAnswer();
		}
	}

	/**
	 * Candidates that come too early are buffered instead of being lost.
	 */
	private void handleRemoteCandidate(IceCandidate candidate) {
		if (peerConnection == null) {
			Logger.e("Received ICE candidate for non-initilized peer connection.");
			pendingCandidates.add(candidate);
			return;
		}
		peerConnection.addRemoteIceCandidate(candidate);
	}

	private void handleRemoteHangup() {
		Logger.d("Remote end hung up; dropping PeerConnection");
		disconnect();
		listener.onRemoteHangup();
	}
	private void handleAudioError(int errorCode, String errorMsg) {
		Logger.d("audioError");
		disconnect();
		listener.onAudioError(errorCode, errorMsg);
	}
	/**
	 * 建立呼叫
	 * 
	 * @param enableAudio
	 *            是否启用音频
	 * @param audioBitrate
	 *            音频比特率
	 * @param audioCodec
	 *            音频编码
	 * @param autoGainControl
	 *            自动增益控制
	 * @param noiseSuppression
	 *            背景噪音抑制
	 */
	public void startCall(boolean enableAudio, int audioBitrate,
			String audioCodec, boolean autoGainControl, boolean noiseSuppression) {
		// Set before the permission check, so every later delay is measured from this call.
		startTime = System.currentTimeMillis();
		if (!checkPermissions(enableAudio, audioBitrate, audioCodec,
				autoGainControl, noiseSuppression)) {
			return;
		}

		// connectToServer runs on the executor's worker. initAudio then runs at once on the
		// caller's thread without waiting for the server.
		Runnable runner = new Runnable() {

			@Override
			public void run() {
				connectToServer();
			}
		};

		taskExecutor.execute(runner);

		initAudio();

	}

	/**
	 * 关闭连接
	 */
	public void disconnect() {
		// The LEAVE signal still goes out through the listener after the executor is asked to
		// stop, and it is sent before the peer connection is closed.
		if (taskExecutor != null) {
			taskExecutor.requestStop();
		}
		sendSignal(SignalType.LEAVE, null);
		if (peerConnection != null) {
			peerConnection.close();
			peerConnection = null;
		}
		if (audioSession != null) {
			audioSession.close();
			audioSession = null;
		}
		// Only iceConnected is reset here; hasError keeps its value.
		iceConnected = false;
	}

	/**
	 * 设置音频是否可用
	 * 
	 * @param enable
	 */
	public void setAudioEnabled(boolean enable) {
		if (peerConnection != null) {
			peerConnection.setAudioEnabled(enable);
		}
	}

	private void onAudioReady() {
	}

	// 处理信令消息
	/**
	 * Parse web socket message.
	 * 
	 * @param socketMsg
	 */
	public void handleSocketMessage(String socketMsg) {
		// Once an error has been reported, incoming signaling is ignored.
		if (hasError) {
			Logger.e("Ice was disconnected or occur error.");
			return;
		}
		Logger.d("Parse message : " + socketMsg);
		try {
			// The outer object must carry "msg" as a string holding inner JSON text, with an
			// optional "error"; for example {"msg":"{\"type\":\"bye\"}"} leads to postHangup. A
			// missing "msg" throws and is reported as a parsing error.
			JSONObject caller = new JSONObject(socketMsg);
			String msgStr = caller.getString("msg");
			String errorStr = caller.optString("error");
			// An empty msg is an error: the server's error text is reported if present, otherwise
			// the whole message is.
			if (msgStr.length() > 0) {
				caller = new JSONObject(msgStr);
				String type = caller.optString("type");
				if (type.equals("candidate")) {
					// The constructor takes the id, the label as an int, then the candidate line;
					// a missing key throws JSONException.
					postIceCandidate(new IceCandidate(caller.getString("id"),
							caller.getInt("label"), caller.getString("candidate")));
				} else if (type.equals("answer")) {
					// An answer is posted as code 7 only on the initiating side; otherwise it goes
					// through reportError.
					if (isInitiator) {
						postSessionDescription(new SessionDescription(
								SessionDescription.Type
										.fromCanonicalForm(type),
								caller.getString("sdp")));
					} else {
						reportError("Received answer for call initiator: "
								+ socketMsg);
					}
				} else if (type.equals("offer")) {
					// An offer is posted only on the receiving side, mirroring the answer check
					// above.
					if (!isInitiator) {
						postSessionDescription(new SessionDescription(
								SessionDescription.Type
										.fromCanonicalForm(type),
								caller.getString("sdp")));
					} else {
						reportError("Received offer for call receiver: "
								+ socketMsg);
					}
				} else if (type.equals("bye")) {
					postHangup();
				} else if (type.equals("pause") || type.equals("resume")) {
					// pause and resume are ignored
				} else {
					reportError("Unexpected WebSocket message: " + socketMsg);
				}
			} else {
				if ((errorStr != null) && (errorStr.length() > 0)) {
					reportError("WebSocket error message: " + errorStr);
				} else {
					reportError("Unexpected WebSocket message: " + socketMsg);
				}
			}
		} catch (JSONException e) {
			reportError("WebSocket message JSON parsing error: " + e.toString());
		}
	}

	private void handleCallConnected() {
		long delta = System.currentTimeMillis() - startTime;
		Logger.d("Call connected: delay=" + delta + "ms");
		// Stats are requested every 1000 ms when the config enables them.
		peerConnection.enableStatsEvents(callConfig.statsEnabled,
				1000);
	}

	private void connectToServer() {
		final String server = ServerConfig.serverUrl;
		Logger.d("Connect to : " + server);
		// The CallInfo callback hops back onto the executor; handleServerInfo then posts it to
		// mHandler, so the peer connection is built on the handler's thread.
		SignalingClient.SignalingListener listener = new SignalingClient.SignalingListener() {

			@Override
			public void onCallInfo(final CallInfo callInfo) {
				taskExecutor.execute(new Runnable() {

					@Override
					public void run() {
						handleServerInfo(callInfo);
					}
				});

			}

			@Override
			public void onError(String message) {
				reportError(message);
			}
		};
		String key = KeyUtils.getAuthKey();
		// The auth key goes through the native call to produce the token that the signaling client
		// connects with.
		String token = NativeRSAUtils.native_encrypt(key, 2);
		new SignalingClient(server, token, listener).connect();
	}

	/**
	 * Runs on mHandler's thread. Only the initiator passes the server response on to the listener.
	 */
	private void handleCallInfo(CallInfo callInfo) {
		long delta = System.currentTimeMillis() - startTime;
		this.callInfo = callInfo;
		if (callInfo.initiator) {
			listener.onCallInfo(this.callInfo.response);
		}

		// The factory is set up only once, on the first call; a new peer connection is created on
		// every call.
		if (peerConnection == null) {
			Logger.d("Creating peer connection factory, delay=" + delta + "ms");
			peerConnection = PeerConnectionHelper.getInstance();
			peerConnection.createPeerConnectionFactory(context, callConfig, CallController.this);
		}
		peerConnection.createPeerConnection(this.callInfo);
		if (this.callInfo.initiator) {
			Logger.d("AA Creating OFFER...");
			peerConnection.createOffer();
		} else {
			// Applies any offer that arrived early, then answers it.
			if (remoteDescription != null) {
				peerConnection.setRemoteDescription(remoteDescription);
				Logger.d("AA Creating ANSWER...");
				peerConnection.createAnswer();
			}
			if (pendingCandidates != null && pendingCandidates.size() > 0) {
				for (IceCandidate iceCandidate : pendingCandidates) {
					peerConnection.addRemoteIceCandidate(iceCandidate);
				}
			}
		}
	}

	// 检查权限
	private boolean checkPermissions(boolean enableAudio, int audioBitrate,
			String audioCodec, boolean autoGainControl, boolean noiseSuppression) {
		// callConfig is assigned only when every permission is granted, so a refused call leaves
		// the previous config in place.
		for (String permission : REQUIRED_PERMISSIONS) {
			if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				showToast("Permission " + permission + " is not granted");
				listener.onPermissionDenied(permission);
				return false;
			}
		}
		
		callConfig = new PeerConnectionHelper.PeerConfig(
				audioBitrate, audioCodec,
				enableAudio, autoGainControl, noiseSuppression);
		return true;
	}

	private void initAudio() {
		audioSession = AudioSession.create(context, new Runnable() {

			@Override
			public void run() {
				onAudioReady();
			}
		});

		Logger.d("Initializing the audio manager...");
		audioSession.init();
	}

	private void handleServerInfo(CallInfo callInfo) {
		Logger.d("Request ice server address connection completed.");
		isInitiator = callInfo.initiator;
		postCallInfo(callInfo);
	}

	/**
	 * Only the first error reaches mHandler as code 0; later errors are only logged.
	 */
	private void reportError(final String errorMessage) {
		Logger.e(errorMessage);
		if (!hasError) {
			hasError = true;
			Message msg = Message.obtain(mHandler);
			msg.what = 0;
			msg.obj = errorMessage;
			msg.sendToTarget();
		}
	}

	/**
	 * Cancelling the previous toast keeps permission messages from stacking up.
	 */
	private void showToast(final String message) {
		Logger.d(message);
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	private void postCallInfo(CallInfo callInfo) {
		Message msg = Message.obtain(mHandler);
		msg.what = 1;
		msg.obj = callInfo;
		msg.sendToTarget();
	}

	/**
	 * Turns the checked JSONException into an unchecked one, so the callers' JSON building stays
	 * linear.
	 */
	private static void putJsonValue(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * For example, MESSAGE with {"type":"candidate",...} becomes {"cmd":"send","msg":"<that text,
	 * escaped>"}. The first log line shows the unwrapped msg, which is null for LEAVE.
	 */
	private void sendSignal(SignalType type, String msg) {
		Logger.d("C->GAE: " + msg);
		if (type == SignalType.LEAVE) {
			JSONObject json = new JSONObject();
			try {
				json.put("cmd", "leave");
				json.put("msg", "{\"type\": \"bye\"}");
				msg = json.toString();
				Logger.d("C->WSS: " + msg);
			} catch (JSONException e) {
				reportError("Socket send JSON error: " + e.getMessage());
				return;
			}
		} else if (type == SignalType.MESSAGE) {
			JSONObject json = new JSONObject();
			try {
				json.put("cmd", "send");
				json.put("msg", msg);
				msg = json.toString();
				Logger.d("C->WSS: " + msg);
			} catch (JSONException e) {
				reportError("Socket send JSON error: " + e.getMessage());
				return;
			}
		}
		if (isInitiator) {
			listener.sendToPeer(msg);
		} else {
			listener.sendToServer(msg);
		}
	}

	/**
	 * If a name appears more than once, the last value wins.
	 */
	private Map<String, String> statsToMap(StatsReport report) {
		Map<String, String> reportMap = new HashMap<String, String>();
		for (Value value : report.values) {
			reportMap.put(value.name, value.value);
		}
		return reportMap;
	}

	/**
	 * Peerconnection statistics callback.
	 * 
	 * @param reports
	 */
	public void reportStats(StatsReport[] reports) {
		// Only googCandidatePair reports whose googActiveConnection is "true" go into detail, one
		// name=value line each, with every "goog" removed from the names (googRtt becomes Rtt).
		StringBuilder summary = new StringBuilder(128);
		StringBuilder detail = new StringBuilder();
		for (StatsReport report : reports) {
			if (report.type.equals("googCandidatePair")) {
				Map<String, String> reportMap = statsToMap(report);
				String activeConnection = reportMap.get("googActiveConnection");
				if (activeConnection == null || !activeConnection.equals("true")) {
					continue;
				}
				detail.append(report.id).append("\n");
				for (Value value : report.values) {
					String name = value.name.replace("goog", "");
					detail.append(name).append("=").append(value.value)
							.append("\n");
				}
			}
		}
		// The summary stays empty when no CPU sample is available.
		if (cpuMonitor.sampleCpuUsage()) {
			summary.append("CPU%: ").append(cpuMonitor.getCurrentUsage()).append("/")
					.append(cpuMonitor.getRecentAverage()).append("/")
					.append(cpuMonitor.getOverallAverage());
		}
		listener.onStatsReport(summary.toString(), detail.toString());

	}

	/**
	 * The remote SDP is handled on mHandler's thread as code 7.
	 */
	private void postSessionDescription(SessionDescription sdp) {
		Message msg = Message.obtain(mHandler);
		msg.what = 7;
		msg.obj = sdp;
		msg.sendToTarget();
	}
	/**
	 * Code 8; handleRemoteCandidate buffers the candidate if needed.
	 */
	private void postIceCandidate(IceCandidate candidate) {
		Message msg = Message.obtain(mHandler);
		msg.what = 8;
		msg.obj = candidate;
		msg.sendToTarget();
	}
	/**
	 * Code 9 carries no payload; handleRemoteHangup disconnects and then tells the listener.
	 */
	private void postHangup() {
		Message msg = Message.obtain(mHandler);
		msg.what = 9;
		msg.sendToTarget();
	}
	/**
	 * Code 11 carries the error code in arg1 and the formatted text in obj.
	 */
	private void postAudioError(int errorCode, String errorMsg) {
		Message msg = Message.obtain(mHandler);
		msg.what = 11;
		msg.arg1 = errorCode;
		msg.obj = errorMsg;
		msg.sendToTarget();
	}
	
	private void registerAudioErrorListener(){
		// The posted text has the form "[WebRTC]<name>:<code>,ErrorMsg:<msg>", so the listener
		// gets both the name and the raw code.
		WebRtcAudioErrorCallBack.getInstance().setAudioErrorListener(new OnAudioErrorListener() {
			
			@Override
			public void onError(int errorCode, String errorMsg) {
				StringBuffer sb = new StringBuffer();
				sb.append("[WebRTC]");
				sb.append(WebRtcAudioErrorCallBack.getErrorName(errorCode));
				sb.append(":");
				sb.append(errorCode);
				sb.append(",ErrorMsg:");
				sb.append(errorMsg);
				Logger.e("  WebRtcAudioErrorCallBack===>>"+sb.toString());
				postAudioError(errorCode, sb.toString());
			}
		});
	}
	
	
	/**
	 * Set the local webrtc description result callback,include offer or answer.
	 * The offer or answer sdp is then sent as a signal message.
	 * 
	 * @param sdp
	 */
	@Override
	public void onLocalDescription(SessionDescription sdp) {
		// Whatever thread calls this, sendSdp runs on mHandler's thread.
		Message msg = Message.obtain(mHandler);
		msg.what = 2;
		msg.obj = sdp;
		msg.sendToTarget();
	}

	/**
	 * Local webrtc candidate callback.
	 * 
	 * @param candidate
	 */
	@Override
	public void onIceCandidate(IceCandidate candidate) {
		// Local candidates are sent one at a time as they are found, through code 3.
		Message msg = Message.obtain(mHandler);
		msg.what = 3;
		msg.obj = candidate;
		msg.sendToTarget();
	}

	@Override
	public void onPeerConnected() {
		// Code 4 starts stats collection and tells the listener the call is up.
		Message msg = Message.obtain(mHandler);
		msg.what = 4;
		msg.sendToTarget();
	}

	@Override
	public void onPeerDisconnected() {
		// Code 5 tears down the call, just as a remote hangup does.
		Message msg = Message.obtain(mHandler);
		msg.what = 5;
		msg.sendToTarget();
	}

	@Override
	public void onPeerClosed() {
		Logger.d("onPeerConnectionClosed ");
		// Code 10 only forwards the close to the listener; no cleanup happens here.
		Message msg = Message.obtain(mHandler);
		msg.what = 10;
		msg.sendToTarget();
	}

	@Override
	public void onStats(StatsReport[] reports) {
		// Code 6; handleStats drops reports that come before ICE connects or after an error.
		Message msg = Message.obtain(mHandler);
		msg.what = 6;
		msg.obj = reports;
		msg.sendToTarget();
	}

	@Override
	public void onError2(String errorMsg) {
		
		// Goes through reportError, so only the first peer error disconnects the call.
		reportError(errorMsg);
	}

}
