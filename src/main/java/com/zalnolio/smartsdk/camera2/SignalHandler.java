/*
 * Turns signals from the signaling server and events from the view layer into session actions.
 * handleSignal picks a handler by the signal's type number, and handleEventMessage does the same
 * by arg1. The handlers keep the current provider's account and work number, start and stop the
 * RTC call, desktop share and camera modules, and report progress through postState codes. Each
 * wait is a delayed message on mHandler keyed by a MSG_WAIT_* code. A reply cancels it; otherwise
 * it fires a timeout state and sometimes stop. The user's answers are kept in NetworkMonitor so
 * handleReloginRespond can resend them after a reconnect.
 */
package com.zalnolio.smartsdk.camera2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Config;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.DesktopSharedRequest;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Provider;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.ProviderServer;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.RSA;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.Server;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.SessionServer;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData.UserLoginRespond;
import com.zalnolio.cchelper.rtc.RtcClient.CallListener;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.smartsdk.NetworkMonitor;
import com.zalnolio.smartsdk.wifi.WifiDiscoveryManager.DiscoveryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 信令处理
* @ClassName: SignalHandler 
*
 */
class SignalHandler extends BaseHandler {

	/** 会话控制者 */
	SessionController session;
	/** 操作者账户 */
	private String account;
	/** 操作者工号 */
	private String workNumber;
	/** 是否是IM */
	private boolean remoteImEnabled;
	/** 桌面sdpRsa **/
	private RSA desktopRsa;
	/** 桌面是否创建缩放的frame **/
	private boolean scaleEnabled;
	/** 缩放的最大dpi **/
	private int displayMaxSize;
	/** 摄像头是否创建缩放的frame **/
	private boolean cameraScaleEnabled;
	/** 摄像头缩放的最大dpi **/
	private int cameraDisplayMaxSize;
	/** 要开启的摄像头的Id **/
	private int displayId = -1;
	/** 摄像头sdpRsa **/
	private RSA cameraRsa;
	
	/**
	 * Used for every NetworkMonitor lookup and for RTC error reports; release sets it to null.
	 */
	private Context mContext;

	/** 登录超时 **/
	private static final int MSG_WAIT_LOGIN_TIMEOUT = 0;
	/** 坐席繁忙等待超时 **/
	private static final int MSG_WAIT_PROVIDER_TIMEOUT = 1;
	/** 屏幕请求超时 **/
	private static final int MSG_WAIT_DESKTOP_REQUEST_TIMEOUT = 4;
	/** 摄像头请求超时 **/
	private static final int MSG_WAIT_CRAPIC_OPEN_CAMERA_TIMEOUT = 5;
	/** 满意度超时 **/
	private static final int MSG_WAIT_SEND_SATISFACTION_TIMEOUT = 6;
	/** 切换坐席后等待重连超时 **/
	private static final int MSG_WAIT_PROVIDER_RECONNECT_TIMEOUT = 7;
	/** taking pictureing 等待crapic打开超时 **/
	private static final int MSG_WAIT_CRAPIC_LOGIN_TIMEOUT = 8;
	/** canera服务器登陆超时时长设定为20s */
	private static final int MSG_WAIT_CAMERA_LOGIN_TIMEOUT = 9;
	

	/**
	 * mHandler is built by a field initializer with the no-argument Handler constructor, so this
	 * constructor must run on a thread that has a Looper, and all timeouts are delivered on that
	 * thread.
	 */
	public SignalHandler(Context context,SessionController sessionController) {
		session = sessionController;
		mContext = context;
	}

	/**
	 * 通知操作状态.
	 * @param signalId
	 *            信令id
	 * @param msgId
	 *            完成状态
	 */
	private void notifyState(int signalId, Object msgId) {
		// Goes through the signal client's sendRequest and does nothing once release has set
		// session to null.
		if (null != session) {
			session.getSignalClient().sendRequest(signalId, msgId);
		}
	}

	/**
	 * 发送信令.
	 * @param account
	 *            client账户
	 * @param signalId
	 *            信令id
	 * @param msgId
	 *            完成状态
	 */
	private void sendSignal(String account, int signalId, Object msgId) {
		// The account field is passed as it stands, so it is null before the first successful
		// login and after resetFields.
		if (null != session) {
			session.getSignalClient().sendSignal(account, signalId, msgId);
		}
	}

	/**
	 * Last step of stop: resets the signal client once the modules are stopped and the fields are
	 * cleared.
	 */
	private void resetSession() {
		if (null != session) {
			session.getSignalClient().reset();
		}
	}

	/** 通知登陆成功 **/
	private void notifyStatus(String account, String workNumber) {
		// A new login starts with the RTC flags cleared, so the first startRtc of the session is
		// not taken as a restart.
		rtcStarted = false;
		rtcRestartPending = false;
		if (null != session) {
			session.getSignalClient().onLoginSuccess(account, workNumber);
		}
	}

	private void log(String info) {
		Logger.d("[SignalHandler]" + info);
	}

	/**
	 * Unknown type numbers fall through to default and are ignored. Each case reads only the
	 * payload field its handler needs, for example the UserLoginRespond for 257 and 288 and the
	 * data string for 262, 278 and 296.
	 */
	public void handleSignal(SignalProtocol signalProtocol) {
		switch (signalProtocol.getType()) {
		case 1:
			log("TYPE_START_XMPP_CHECK_LOGIN");
			startXmppCheck();
			break;
		case 257:
			log("TYPE_LOGIN_XMPP_RESPONSE");
			UserLoginRespond respond = signalProtocol.getUserLoginRespond();
			handleLoginRespond(respond);
			break;
		case 295:
			log("TYPE_RELOGIN_XMPP_RESPONSE ");
			handleReloginRespond(signalProtocol);
			break;

		case 352:
			log("TYPE_REQUEST_START_RTC");
			onRequestStartRtc();
			break;
		case 354:
			log("TYPE_RECEIVE_START_RTC_ACK");
			startRtc();
			break;
		case 279:
			log("TYPE_REQUEST_SATISFACTION");
			requestSatisfaction();
			break;

		case 290:
			log("TYPE_PROVIDER_LEAVE");
			onProviderLeave();
			break;
		case 292:
			log("TYPE_PROVIDER_EXCEPTION_LEAVE");
			onProviderExceptionLeave();
			break;
		case 293:
			log("TYPE_PROVIDER_EXCEPTION");
			onProviderException();
			break;
		case 296:
			log("TYPE_PROVIDER_RELOGIN_XMPP_RESPONSE");
			onProviderRelogin(signalProtocol.getDataString());
			break;
		case 288:
			log("TYPE_SWITCH_PROVIDER");
			switchProvider(signalProtocol.getUserLoginRespond());
			break;

		case 262:
			log("TYPE_RTC_CALLEE_SIGNALS");
			String calleeInfo = signalProtocol.getDataString();
			log("Received signal from callee "+calleeInfo);
			forwardCalleeSignal(calleeInfo);
			break;
		case 323:
			log("TYPE_PROVIDER_RTC_FAILED");
			onRtcFailed();
			break;
		case 336:
			log("TYPE_SERVER_KICK_OFF_CLIENT");
			onKickedOff();
			break;
		case 263:
			log("TYPE_REQUEST_SHARED_SCREEN");
			onDesktopShareRequest(signalProtocol.getDsRequest(),
					signalProtocol.getRsa());
			break;
		case 264:
			log("TYPE_LOGIN_GRAPHIC_SERVER");
			loginGraphicServer(signalProtocol.getSessionServer());
			break;
		case 2634:
			log("TYPE_REQUEST_LOGIN_CAMERA");
			loginCameraServer(signalProtocol.getSessionServer());
			break;
		case 2618:
			log("TYPE_REQUEST_CAMERA");
			onCameraRequest(signalProtocol.getDataInt(),
					signalProtocol.getDsRequest(), signalProtocol.getRsa());
			break;
		case 2620:
			log("TYPE_PROVIDER_CLOSE_CAMERA");
			onCameraClosed();
			break;
		case 289:
			log("TYPE_REQUEST_CLIENT_INFO");
			requestClientInfo();
			break;
		case 278:
			log("TYPE_REQUEST_INMPUT_MESSAGE");
			sendInputMessage(signalProtocol.getDataString());
			break;
		case 2659:
			log("TYPE_PROVIDER_GET_UDP_PORT");
			reportUdpPorts(signalProtocol.getPortsList());
			break;
		case 2662:
			log("TYPE_PROVIDER_GET_NETWORK_INFO");
			reportNetworkInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * msg.what is a MSG_WAIT_* code, and delivery means that wait expired. The login,
	 * wait-provider and reconnect timeouts end the session through stop. The desktop and camera
	 * timeouts send a refusal code to the provider instead: signal 20 with 2, or 2619 with 3.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int msgWhat = msg.what;
			switch (msgWhat) {
			case MSG_WAIT_LOGIN_TIMEOUT:
				log("login xmpp timeout");
				postState(4097, null);
				stop();
				break;
			case MSG_WAIT_PROVIDER_TIMEOUT:
				log("wait provider timeout");
				// Drops the stored busy answer so a later relogin does not report it.
				NetworkMonitor.getInstance(mContext)
						.remove("RESPOND_WAIT_PROVIDER");
				postState(8193, null);
				stop();
				break;
			case MSG_WAIT_DESKTOP_REQUEST_TIMEOUT:
				log("share screen timeout");
				NetworkMonitor.getInstance(mContext)
						.remove("RESPOND_DESKTOP_REQUEST");
				postState(16385, null);
				sendSignal(account, 20, 2);
				break;
			case MSG_WAIT_CRAPIC_OPEN_CAMERA_TIMEOUT:
				log("open camera timeout");
				postState(20481, null);
				sendSignal(account, 2619, 3);
				break;
			case MSG_WAIT_SEND_SATISFACTION_TIMEOUT:
				log("satisfaction timeout");
				postState(8225, null);
				break;
			case MSG_WAIT_PROVIDER_RECONNECT_TIMEOUT:
				log("wait provider reconnect timeout");
				postState(28673, null);
				stop();
				break;
			case MSG_WAIT_CRAPIC_LOGIN_TIMEOUT:
				log("MSG_WAIT_CRAPIC_LOGIN_TIMEOUT");
				break;
			case MSG_WAIT_CAMERA_LOGIN_TIMEOUT:
				log("MSG_WAIT_CAMERA_LOGIN_TIMEOUT");
				NetworkMonitor.getInstance(mContext).remove("RESPOND_CAMERA_REQUEST");
				// Camera server login did not arrive within 20 s of a successful openCamera, so
				// the stored answer is dropped and the camera is released.
				session.getCamera().release();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 放送超时信令.
	 * @param msgId
	 *            超时信号id
	 * @param timeout
	 *            超时时间
	 */
	private void scheduleTimeout(int msgId, long timeout) {
		// Cancelling first keeps at most one pending message per code, and every call restarts the
		// full delay. If startXmppCheck runs twice 30 s apart, the login timeout fires 60 s after
		// the second call.
		cancelTimeout(msgId);
		mHandler.sendEmptyMessageDelayed(msgId, timeout);
	}

	/**
	 * 取消超时信令.
	 * @param msgId
	 *            超时信号id
	 */
	private void cancelTimeout(int msgId) {
		// Cancelling a code with nothing pending has no effect.
		if (mHandler.hasMessages(msgId)) {
			mHandler.removeMessages(msgId);
		}
	}

	/**
	 * 开始 xmpp 验证.
	 */
	private void startXmppCheck() {
		// Sends login request 256 and arms a 60000 ms timeout. handleLoginRespond or
		// handleReloginRespond cancels it; otherwise state 4097 is posted and the session stops.
		notifyState(256, null);
		scheduleTimeout(MSG_WAIT_LOGIN_TIMEOUT, 60000l);
	}

	/**
	 * xmpp 登录成功回复.
	 * @param respond
	 *            登陆回复
	 */
	private void handleLoginRespond(UserLoginRespond respond) {
		// Any busy answer stored from an earlier round is dropped before the new result is
		// handled.
		cancelTimeout(MSG_WAIT_LOGIN_TIMEOUT);
		if (NetworkMonitor.getInstance(mContext).contains("RESPOND_WAIT_PROVIDER")) {
			NetworkMonitor.getInstance(mContext)
					.remove("RESPOND_WAIT_PROVIDER");
		}
		int result = respond.getResult(); // 返回结果： 0：验证失败，1：成功,2坐席繁忙
		log(("UserLoginRespond,result===>>>" + result));
		// Result 2 means the provider is busy. A 60 s timer is armed; respondWaitProvider cancels
		// it, and if it expires the session stops with 8193.
		if (result == 2) {
			scheduleTimeout(MSG_WAIT_PROVIDER_TIMEOUT, 60l * 1000);
			postStateArg(
					32769, result);
		} else if (result == 1) {
			// Account and work number change only when both nested provider messages are present.
			// Otherwise the previous values are kept (null on a first login), and those are what
			// postStateArgs and notifyStatus receive.
			if (respond.hasProvider()) {
				ProviderServer provider = respond.getProvider();
				if (provider.hasProvider()) {
					Provider provider2 = provider.getProvider();
					account = provider2.getAccount(); // 当前操作者账号
					workNumber = provider2.getWorkNumber(); // 当前操作者工号
					session.getSessionInfo().setProviderAccount(
							account);
					session.getSessionInfo().setProviderWorkNumber(
							workNumber);
				}
			}
			if (respond.hasProviderConfig()){
				Config config = respond.getProviderConfig();
				int osType = config.getOsType();
				String accessKey = config.getOsVersion();
				session.getSessionInfo().setProviderOsType(osType);
				session.getSessionInfo().setProviderOsVersion(accessKey);
			}
			
			postStateArgs(32769, workNumber, result);
			notifyStatus(account, workNumber);
		} else {			// 0：验证失败
			postStateArg(
					32769, result);
			stop();
		}
	}

	/**
	 * 坐席重连login回复.
	 * @param signalProtocol
	 *            断线重连回复
	 */
	private void handleReloginRespond(SignalProtocol signalProtocol) {
		// A data int of 0 only posts 4099. A non-zero value without a UserLoginRespond does
		// nothing.
		cancelTimeout(MSG_WAIT_LOGIN_TIMEOUT);
		if (signalProtocol.getDataInt() == 0) {
			postState(4099, null);
		} else {
			if (signalProtocol.hasUserLoginRespond()) {
				UserLoginRespond respond = signalProtocol.getUserLoginRespond();
				if (respond.hasProvider()) {
					ProviderServer provider = respond.getProvider();
					if (provider.hasProvider()) {
						Provider provider2 = provider.getProvider();
						// Compares the incoming account with the stored one. On a first relogin
						// the stored account is null, so equals returns false and 8195 is posted.
						if (null!=provider2.getAccount()&&!provider2.getAccount()
								.equals(account)) {
							// 坐席更换工号
							postState(
									8195,
									provider2.getWorkNumber());
						}
						account = provider2.getAccount();
						workNumber = provider2.getWorkNumber();
						session.getSessionInfo().setProviderAccount(
								account);
						session.getSessionInfo().setProviderWorkNumber(
								workNumber);
					}
					if (respond.hasProviderConfig()){
						Config config = respond.getProviderConfig();
						int osType = config.getOsType();
						String accessKey = config.getOsVersion();
						session.getSessionInfo().setProviderOsType(osType);
						session.getSessionInfo().setProviderOsVersion(accessKey);
					}
					postState(
							4098,
							workNumber);
					// Resends the answers the user gave while the link was down, then removes each
					// key so it is sent only once. The desktop answer is sent as 20 with 1 or 0,
					// and the stored camera code 0, 1 or 2 as 2619.
					if (NetworkMonitor
							.getInstance(mContext)
							.contains("RESPOND_DESKTOP_REQUEST")) {
						boolean isScreen = (Boolean) NetworkMonitor
								.getInstance(mContext).get(
										"RESPOND_DESKTOP_REQUEST");
						int isScreenInt = isScreen ? 1 : 0;
						sendSignal(account, 20, isScreenInt);
						NetworkMonitor.getInstance(mContext)
								.remove("RESPOND_DESKTOP_REQUEST");
					}
					if (NetworkMonitor.getInstance(mContext)
							.contains("RESPOND_CAMERA_REQUEST")) {
						int isCamera = (Integer) NetworkMonitor
								.getInstance(mContext).get(
										"RESPOND_CAMERA_REQUEST");
						sendSignal(account, 2619, isCamera);
						NetworkMonitor.getInstance(mContext)
								.remove("RESPOND_CAMERA_REQUEST");
					}
					if (NetworkMonitor.getInstance(mContext)
							.contains("RESPOND_WAIT_PROVIDER")) {
						NetworkMonitor.getInstance(mContext)
								.remove("RESPOND_WAIT_PROVIDER");
					}
				} else {
					// No provider in the reply. A stored busy answer is resent as request 320;
					// without one, provider-leave state 8198 is posted, but unlike onProviderLeave
					// the session is not stopped.
					if (NetworkMonitor.getInstance(mContext)
							.contains("RESPOND_WAIT_PROVIDER")) {
						boolean isWaitProvider = (Boolean) NetworkMonitor
								.getInstance(mContext).get(
										"RESPOND_WAIT_PROVIDER");
						notifyState(
								320,
								isWaitProvider);
						NetworkMonitor.getInstance(mContext)
								.remove("RESPOND_WAIT_PROVIDER");
					} else {
						postState(8198,
								null);
					}
				}
			}
		}
	}

	/**
	 * 坐席请求开始rtc.
	 */
	private void onRequestStartRtc() {
		// Stops any current call before acknowledging with 353. The provider then answers with
		// 354, which reaches startRtc.
		session.getRtcClient().stop();
		postState(12288, null);
		sendSignal(account, 353, null);
	}

	/**
	 * 客户端开始 rtc.
	 */
	private boolean rtcStarted = false;

	private boolean rtcRestartPending = false;

	/**
	 * rtcStarted guards against two clients running at once. Trace: 352 stops the client, then 354
	 * arrives before onCallPeerClosed. rtcStarted is still true, so only rtcRestartPending is set.
	 * When the peer-closed callback runs, it clears rtcStarted and calls startRtc again.
	 */
	private void startRtc() {
		if (rtcStarted) {
			log(" ------------------- startRTC-------------- ");
			rtcRestartPending = true;
			return;
		}
		rtcStarted = true;
		rtcRestartPending = false;
		session.getRtcClient()
				.start(new CallListener() {

					@Override
					public void sendToPeer(String info) {
						log("rtc onSendToCallee ");
						sendSignal(account, 19, info);
					}

					@Override
					public void sendToServer(String info) {
						log("rtc onIceServerResponse "+info);
						sendSignal(account, 18, info);
					}

					@Override
					public void onPermissionDenied(String errMsg) {
						// Clears rtcStarted so a later 354 can start again, tells the provider
						// with 355 and passes the message to the error reporter.
						log("rtc onUngrantedPermission ");
						rtcStarted = false;
						postState(12296, errMsg);
						sendSignal(account, 355, null);
						session.getErrorReporter().reportRtcError(mContext,
								errMsg, account);
					}

					@Override
					public void onCallPeerClosed() {
						log("rtc onPeerConnectionClosed "
								+ rtcRestartPending + "/"+ rtcStarted);
						// rtcStarted is cleared before the pending check so the recursive startRtc
						// passes its guard.
						rtcStarted = false;
						if (rtcRestartPending) {
							startRtc();
						}
					}

					@Override
					public void onAudioError(int code, String description) {
						// Unlike a permission denial, this leaves rtcStarted set.
						log("rtc onRtcAudioError ");
						postState(12296, description);
						sendSignal(account, 355, null);
						session.getErrorReporter().reportRtcError(mContext,
								description, account);
					}

					@Override
					public void onStatsReport(String encoderStats, String connectionStats) {
						log("onStatistics [RTC statistics] : \n encoderStats: \n" + encoderStats
								+ "\n connectionStats: \n" + connectionStats);
					}

					@Override
					public void onFatalError(String errorMessage) {
						log("rtc onDisconnectWithErrorMessage ="
								+ errorMessage);
						postState(12297, null);
					}

					@Override
					public void onCallDisconnected() {
						log("rtc onIceDisconnected ");
						postState(
								12293,
								null);
						// An ICE disconnect posts 12293 and stops the client; a remote hangup
						// posts the same state without stopping it.
						session.getRtcClient().stop();
					}

					@Override
					public void onRemoteHangup() {
						log("rtc onChannelClose");
						// Dropping the stored voice choice makes the next call report voice on
						// (true) in onCallConnected.
						if (NetworkMonitor.getInstance(mContext).contains(
								"VOIP_STATUS")) {
							NetworkMonitor.getInstance(mContext)
									.remove("VOIP_STATUS");
						}
						postState(
								12293,
								null);
					}

					@Override
					public void onCallConnected() {
						log("rtc onIceConnected ");
						session.getRtcClient().onIceConnected();
						// Reapplies the mute choice stored by toggleVoice2, so a muted user stays
						// muted across a reconnect. Without a stored choice it reports voice as
						// on.
						if (NetworkMonitor.getInstance(mContext).contains(
								"VOIP_STATUS")) {
							boolean voip = (Boolean) NetworkMonitor
									.getInstance(mContext).get("VOIP_STATUS");
							toggleVoice2(voip);
							postState(12294,
									voip);
						} else {
							postState(12294,
									true);
						}
					}

					@Override
					public void onRtcMessage(String message) {
					}
					
				});
		// Posted as soon as start returns, before any callback has run.
		postState(12295, null);
	}

	/**
	 * 坐席返回rtc. sdp
	 * @param info
	 *            rtc. sdp信息
	 */
	private void forwardCalleeSignal(String info) {
		// Hands the provider's callee payload to the RTC client unchanged.
		session.getRtcClient().handleCalleeSignal(info);
	}

	/**
	 * rtc 失败.
	 */
	private void onRtcFailed() {
		postState(12304, null);
		session.getRtcClient().stop();
	}

	/**
	 * 桌面分享请求.
	 * @param desktopSharedRequest
	 *            桌面分享请求
	 * @param rsa
	 *            加密rsa
	 */
	private void onDesktopShareRequest(
			DesktopSharedRequest desktopSharedRequest, RSA rsa) {
		// Keeps the request's scale, size, key and IM flag for loginGraphicServer and
		// sendInputMessage, stops any running share, and arms a 60 s wait that
		// respondDesktopRequest cancels.
		remoteImEnabled = desktopSharedRequest.getRemoteImEnabled();
		log(("isRIM===>>" + remoteImEnabled));
		scaleEnabled = desktopSharedRequest.getScaleEnabled();
		displayMaxSize = desktopSharedRequest.getDisplayMaxSize();
		desktopRsa = rsa;
		session.getDesktopShare().stop();
		scheduleTimeout(MSG_WAIT_DESKTOP_REQUEST_TIMEOUT, 60000l);
		postState(
				16386,
				null);
	}
	
	/**
	 * 同意请求桌面获取图像服务器和端口,实现桌面连接.
	 * @param sessionServer SessionServer
	 */
	protected void loginGraphicServer(SessionServer sessionServer) {
		// The server address means the request went through, so the stored answer is no longer
		// needed for a relogin. Connect uses the settings from the last onDesktopShareRequest;
		// after resetFields they are false, 0 and null.
		NetworkMonitor.getInstance(mContext).remove("RESPOND_DESKTOP_REQUEST");
		String sessionId = sessionServer.getSessionId();
		Server server = sessionServer.getServer();
		String ip = server.getServerIp();
		int port = server.getServerPort();
		int clientId = session.getSessionInfo().getClientId();
		session.getDesktopShare().connect(clientId, ip, port,
				sessionId, scaleEnabled, displayMaxSize, desktopRsa);
	}

	/**
	 * 坐席请求摄像头.
	 * @param displayId
	 *            --展示屏幕的id
	 * @param desktopSharedRequest
	 *            DesktopSharedRequest
	 * @param rsa
	 *            RSA
	 */
	private void onCameraRequest(int displayId,
			DesktopSharedRequest desktopSharedRequest, RSA rsa) {
		// Mirrors the desktop request: the settings are kept for loginCameraServer, the camera is
		// stopped, and a 60 s wait is armed that openCamera or closeCamera cancels.
		cameraScaleEnabled = desktopSharedRequest.getScaleEnabled();
		cameraDisplayMaxSize = desktopSharedRequest.getDisplayMaxSize();
		this.displayId = displayId;
		cameraRsa = rsa;
		session.getCamera().stop();
		scheduleTimeout(MSG_WAIT_CRAPIC_OPEN_CAMERA_TIMEOUT, 60000);
		postStateArg(20482, displayId);
	}

	/**
	 * 坐席关闭摄像头.
	 */
	private void onCameraClosed() {
		// Cancels both camera timers and drops the stored answer so a relogin does not resend it
		// for a closed camera.
		cancelTimeout(MSG_WAIT_CRAPIC_OPEN_CAMERA_TIMEOUT);
		cancelTimeout(MSG_WAIT_CAMERA_LOGIN_TIMEOUT);
		NetworkMonitor.getInstance(mContext).remove("RESPOND_CAMERA_REQUEST");
		session.getCamera().stop();
		postState(
				20514, null);
	}

	/**
	 * 打开摄像头成功后登录摄像头服务器.
	 * @param sessionServer
	 *            服务器信息
	 */
	private void loginCameraServer(SessionServer sessionServer) {
		// A null server is treated as a failed camera login: the camera is released and 20513 is
		// posted.
		cancelTimeout(MSG_WAIT_CAMERA_LOGIN_TIMEOUT);
		NetworkMonitor.getInstance(mContext).remove("RESPOND_CAMERA_REQUEST");
		if(null==sessionServer){
			session.getCamera().release();
			postState(20513,
					null);
		}else {
			String sessionId = sessionServer.getSessionId();
			Server server = sessionServer.getServer();
			String ip = server.getServerIp();
			int port = server.getServerPort();
			int clientId = session.getSessionInfo().getClientId();
			session.getCamera().connect(clientId, ip, port,
					sessionId, displayId, cameraScaleEnabled,
					cameraDisplayMaxSize, cameraRsa);
		}
	}

	/**
	 * 上报udp端口.
	 * @param portList --udp端口集合
	 */
	private void reportUdpPorts(List<Integer> portList) {
		// The callback sends the TCP list and then the UDP list as a two-element list in request
		// 2660.
		session.getConnection().requestUdpPorts(portList,new BaseConnection.UdpPoetCallBack() {
			
			@Override
			public void onPortsReady(ArrayList<Integer> tcpList,ArrayList<Integer> udpList) {
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(tcpList);
				list.add(udpList);
				notifyState(
						2660, list);
			}
		});
	}

	/**
	 * 操作者发来的输入消息.
	 * @param message
	 *            操作者输入的消息
	 */
	private void sendInputMessage(String message) {
		// remoteImEnabled comes from the last desktop share request; it is false before any
		// request and after release.
		session.getConnection().handleInputMessage(message, remoteImEnabled);
	}

	/**
	 * 操作者请求客户端信息.
	 */
	private void requestClientInfo() {
		sendSignal(account, 48, null);
	}

	/**
	 * 请求满意度调查.
	 */
	private void requestSatisfaction() {
		// 20 s wait. When it expires, only state 8225 is posted and nothing is sent to the
		// provider.
		scheduleTimeout(MSG_WAIT_SEND_SATISFACTION_TIMEOUT, 20000);
		postState(
				8224, null);
	}

	/**
	 * 切换坐席.
	 * @param login
	 *            登录信息
	 */
	private void switchProvider(UserLoginRespond login) {
		// Result 0 ends the session. Any other result reads the provider and config directly, then
		// clearMessages drops every pending timeout, including a reconnect wait, before 8195
		// announces the new work number.
		if (login.getResult() == 0) {
			postState(8196, null);
			stop();
		} else {
			Provider provider = login.getProvider().getProvider();
			account = provider.getAccount();
			workNumber = provider.getWorkNumber();
			Config config = login.getProviderConfig();
			int osType = config.getOsType();
			String accessKey = config.getOsVersion();
			session.getSessionInfo().setProviderAccount(account);
			session.getSessionInfo().setProviderWorkNumber(workNumber);
			session.getSessionInfo().setProviderOsType(osType);
			session.getSessionInfo().setProviderOsVersion(accessKey);

			clearMessages();
			postState(8195,
					workNumber);
		}
	}

	/**
	 * 坐席端离开.
	 */
	private void onProviderLeave() {
		postState(8198, null);
		stop();
	}

	/**
	 * 坐席端异常离开.
	 */
	private void onProviderExceptionLeave() {
		postState(8197,
				null);
		stop();
	}

	/**
	 * 坐席端异常.
	 */
	private void onProviderException() {
		// Gives the provider 30 s to come back. Signal 296 or view event 16 cancels the wait;
		// expiry posts 28673 and stops.
		scheduleTimeout(MSG_WAIT_PROVIDER_RECONNECT_TIMEOUT, 1000 * 30);
	}

	/**
	 * 坐席端断线重连.
	 * @param account
	 *            操作者账号
	 */
	private void onProviderRelogin(String account) {
		// The parameter hides the field, and the stored account is not updated. A null or empty
		// account means the provider did not come back, so the session stops.
		cancelTimeout(MSG_WAIT_PROVIDER_RECONNECT_TIMEOUT);
		if (account == null || account.length() == 0) {
			stop();
		}
	}

	/**
	 * 在其他地方登陆.
	 */
	private void onKickedOff() {
		// Another login replaced this one, so 32772 is posted and everything is torn down.
		postState(32772, null);
		stop();
	}

	/**
	 * 上报网络信息.
	 */
	private void reportNetworkInfo() {
		// The host count is sent as 2661 when discovery completes, while 2663 goes out at once, so
		// 2663 can reach the provider first.
		sendHostCount();
		sendSignal(account,
				2663, null);
	}

	/**
	 * 上报局域网主机数量.
	 */
	private void sendHostCount() {
		session.getConnection().countHosts(new DiscoveryCallback() {

			@Override
			public void onDiscoveryComplete(int size) {
				log(("send host count，hostCount=" + size));
				notifyState(
						2661,
						size);
			}
		});
	}

	/**
	 * 取消坐席重连超时.
	 */
	private void cancelLoginTimeout() {
		cancelTimeout(MSG_WAIT_PROVIDER_RECONNECT_TIMEOUT);
	}

	/**
	 * 停止并重置会话.
	 */
	private void stop() {
		// Order matters. Timeouts are cleared before anything is reset, so none can fire against a
		// half-stopped session. Modules stop while session is still usable, and the whole
		// NetworkMonitor store is cleared last, including VOIP_STATUS. session must still be
		// non-null here.
		log("stop");
		rtcStarted = false;
		rtcRestartPending = false;
		clearMessages();
		session.stopModules();
		resetFields();
		resetSession();
		NetworkMonitor.getInstance(mContext).clear();
	}

	/**
	 * 清除相关数据已经资源等.
	 */
	public void release() {
		// stop runs first while session and context are still set. Afterwards notifyState,
		// sendSignal and resetSession skip their work because session is null.
		log("release");
		stop();
		remoteImEnabled = false;
		session = null;
		mContext = null;
	}

	/**
	 * 清除所有待处理的超时消息.
	 */
	public void clearMessages() {
		// Passing null removes every pending message and callback on mHandler, so all MSG_WAIT_*
		// timers are cancelled at once.
		synchronized (mHandler) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Restores the declared defaults, including displayId -1. remoteImEnabled is reset only in
	 * release.
	 */
	private void resetFields() {
		account = null;
		workNumber = null;
		desktopRsa = null;
		scaleEnabled = false;
		displayMaxSize = 0;
		displayId = -1;
		cameraScaleEnabled = false;
		cameraDisplayMaxSize = 0;
		cameraRsa = null;
	}

	/**
	 * 处理V层传来的消息.
	 */
	public void handleEventMessage(Message msg) {
		// arg1 selects the event, and msg.obj is cast to the type that event expects. An object of
		// another type throws ClassCastException, and a null Boolean or Integer throws
		// NullPointerException on unboxing.
		int arg1 = msg.arg1;
		switch (arg1) {
		case 1:
			log("EventOperate.EVENT_TOGGLE_SCREEN");
			toggleScreen((Boolean) msg.obj);
			break;
		case 9:
			log("EventOperate.EVENT_TOGGLE_CAMERA");
			toggleCamera2((Boolean) msg.obj);
			break;
		case 2:
			log("EventOperate.EVENT_TOGGLE_VOICE");
			toggleVoice2((Boolean) msg.obj);
			break;
		case 3:
			log("EventOperate.EVENT_RESPOND_DESKTOP_REQUEST");
			respondDesktopRequest((Boolean) msg.obj);
			break;
		case 4:
			log("EventOperate.EVENT_RESPOND_SATISFACTION");
			respondSatisfaction((Integer) msg.obj);
			break;
		case 5:
			log("EventOperate.EVENT_RESPOND_CAMERA_REQUEST");
			respondCameraRequest((Boolean) msg.obj);
			break;
		case 6:
			log("EventOperate.EVENT_RESPOND_PROVIDER_BUSY");
			respondWaitProvider((Boolean) msg.obj);
			break;
		case 7:
			log("EventOperate.EVENT_SET_SURFACEVIEW");
			setSurfaceView((SurfaceView) msg.obj);
			break;
		case 16:
			log("EventOperate.EVENT_REMOVE_WAIT_PROVIDER_RECONNECT");
			removeReconnectWait();
			break;
		default:
			break;
		}
	}

	/**
	 * 取消坐席重连超时任务.
	 */
	private void removeReconnectWait() {
		cancelLoginTimeout();
	}

	/**
	 * 客户端开启音频.
	 * @param bool
	 *            是否开启
	 */
	private void toggleVoice2(boolean bool) {
		// The choice is stored so onCallConnected can reapply it after a reconnect.
		NetworkMonitor.getInstance(mContext).put("VOIP_STATUS",
				bool);
		session.getRtcClient().toggleVoice(bool);
	}

	/**
	 * 客户端打开屏幕.
	 * @param bool
	 *            是否开启
	 */
	private void toggleScreen(boolean bool) {
		session.getDesktopShare().toggleScreen(bool);
	}

	/**
	 * 客户端开启摄像头.
	 * @param bool
	 *            是否开启
	 */
	private void toggleCamera2(boolean bool) {
		session.getCamera().toggleCamera(bool);
	}

	/**
	 * 处理屏幕响应.
	 * @param isAgree
	 *            是否同意
	 */
	private void respondDesktopRequest(boolean isAgree) {
		// 16403 is posted only on agreement. Either way the answer is stored for relogin replay
		// and sent as 20 with 1 or 0.
		cancelTimeout(MSG_WAIT_DESKTOP_REQUEST_TIMEOUT);
		if (isAgree) {
			postState(
					16403,
					null);
		}
		NetworkMonitor.getInstance(mContext).put("RESPOND_DESKTOP_REQUEST",
				isAgree);
		sendSignal(account, 20, isAgree ? 1 : 0);
	}

	private void respondWaitProvider(boolean isWait) {
		// Stores the answer for relogin replay, cancels the 60 s busy timer, and reports the
		// choice both as state 8199 and as request 320.
		NetworkMonitor.getInstance(mContext).put("RESPOND_WAIT_PROVIDER",
				isWait);
		cancelTimeout(MSG_WAIT_PROVIDER_TIMEOUT);
		postState(
				8199,
				isWait);
		notifyState(
				320, isWait);
	}

	/**
	 * 处理摄像头响应.
	 * @param isAgree
	 *            是否同意
	 */
	private void respondCameraRequest(boolean isAgree) {
		// 20503 is posted before openCamera runs, so the view learns of the agreement even if
		// opening fails.
		if (isAgree) {
			postState(
					20503,
					null);
			openCamera();
		} else {
			closeCamera();
		}
	}

	private void openCamera(){
		// On success, code 1 is stored, a 20 s wait for loginCameraServer or onCameraClosed is
		// armed, and 2619 is sent with 1. On failure, code 2 is stored and sent, and the camera is
		// released. handleReloginRespond replays the stored code.
		cancelTimeout(MSG_WAIT_CRAPIC_OPEN_CAMERA_TIMEOUT);
		if(session.getCamera().openCamera(displayId)){
			NetworkMonitor.getInstance(mContext).put("RESPOND_CAMERA_REQUEST",
					1);//1打开摄像头成功,2打开摄像头失败
			scheduleTimeout(MSG_WAIT_CAMERA_LOGIN_TIMEOUT, 20000l);
			sendSignal(account, 2619, 1);
		}else{
			NetworkMonitor.getInstance(mContext).put("RESPOND_CAMERA_REQUEST",
					2);//1打开摄像头成功,2打开摄像头失败
			sendSignal(account, 2619, 2);
			session.getCamera().release();
		}
	}
	
	private void closeCamera(){
		// Code 0 marks a refusal; it is stored for relogin replay and sent as 2619.
		Integer refused = 0;
		NetworkMonitor.getInstance(mContext).put("RESPOND_CAMERA_REQUEST",
				refused);//0表示关闭摄像头
		cancelTimeout(MSG_WAIT_CRAPIC_OPEN_CAMERA_TIMEOUT);
		sendSignal(account, 2619, refused);
		session.getCamera().release();
	}
	
	/**
	 * 处理操作用户满意度.
	 * @param starLevel
	 *            满意度信息
	 */
	private void respondSatisfaction(int starLevel) {
		// The star level is sent unchecked as signal 280 after the 20 s wait is cancelled.
		cancelTimeout(MSG_WAIT_SEND_SATISFACTION_TIMEOUT);
		sendSignal(account, 280, starLevel);
	}

	/**
	 * 设置SurfaceView.
	 * @param surface SurfaceView
	 */
	private void setSurfaceView(SurfaceView surface) {
		// The view passes in its own SurfaceView, and it is handed straight to the camera module.
		session.getCamera().setCustomSurfaceView(surface);
	}
}
