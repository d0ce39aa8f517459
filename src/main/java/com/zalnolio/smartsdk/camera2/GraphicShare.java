/*
 * Streams JPEG frames of either the app's screen or the camera over a ConnectManager connection.
 * open releases any earlier connection and starts a login, and onProtocol sets loggedIn on the
 * login response and clears it on any connection failure. sendFrame drops frames until loggedIn is
 * true. On login, DesktopShare starts a capture loop on its own thread and CameraShare starts the
 * camera preview and feeds its frames through. Both report results through
 * SessionController.postResult.
 */
package com.zalnolio.smartsdk.camera2;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;

import com.google.protobuf.ByteString;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData;
import com.zalnolio.cchelper.utils.SharedPreferencesUtils;
import com.zalnolio.smartsdk.activityManager.CCHelperActivityManager;
import com.zalnolio.smartsdk.camera.CameraCallback;
import com.zalnolio.smartsdk.camera.CameraPreviewManager;
import com.zalnolio.smartsdk.camera.SurfaceDisplay;
import com.zalnolio.smartsdk.connect.ConnectManager;
import com.zalnolio.smartsdk.signal.protocol.ProtocolBuilder;

import java.io.ByteArrayOutputStream;

/**
 * A picture stream to the graphic server: one TLS connection (ConnectManager), logged in with
 * the session id; frames go out as graphic signals (type 266, dataInt the frame number) and the
 * server acknowledges each with type 267.
 */
abstract class GraphicShare implements ConnectManager.ProtocolListener {
	static final int TYPE_FRAME = 266;
	static final int TYPE_FRAME_ACK = 267;
	private static final int LOGIN_RESPONSE = 259;

	protected final SessionController session;
	protected ConnectManager connection;
	protected boolean loggedIn;
	protected int seq;

	GraphicShare(SessionController session) {
		this.session = session;
	}

	/** loginType 1 shares the screen, 2 the camera. */
	protected void open(int loginType, String ip, int port, String sessionId) {
		// Releasing any earlier connection first keeps at most one connection per share and resets
		// loggedIn until the new login answers.
		close();
		connection = new ConnectManager(session.getContext());
		connection.setName(getClass().getSimpleName());
		connection.setProtocolListener(this);
		connection.connect(loginType, ip, port, sessionId);
	}

	protected void close() {
		loggedIn = false;
		if (connection != null) {
			connection.release();
			connection = null;
		}
	}

	protected void sendFrame(byte[] jpeg, int number) {
		// Copied to a local because close on another thread may null the field between the check
		// and the send.
		ConnectManager c = connection;
		if (c != null && loggedIn) {
			// Each frame is a type 266 message whose dataInt carries the caller's frame number.
			// The dataInt of a 267 reply is what onFrameAck receives.
			c.sendSignal(SignalProtocol.newBuilder().setType(TYPE_FRAME).setVersion(ProtocolBuilder.VERSION)
					.setDataInt(number).setGraphic(CChelperB2BProtocolData.DsGraphic.newBuilder()
							.setImage(ByteString.copyFrom(jpeg))).build().toByteArray());
		}
	}

	@Override
	public void onProtocol(SignalProtocol msg) {
		switch (msg.getType()) {
		case LOGIN_RESPONSE:
			loggedIn = true;
			onLoggedIn();
			break;
		case TYPE_FRAME_ACK:
			onFrameAck(msg.getDataInt());
			break;
		// All six connection-level failures are handled alike: frames stop going out, and the
		// subclass decides how to report and clean up.
		case ProtocolBuilder.TYPE_LOGIN_TIMEOUT:
		case ProtocolBuilder.TYPE_CONNECT_FAILED:
		case ProtocolBuilder.TYPE_CONNECT_TIMEOUT:
		case ProtocolBuilder.TYPE_SOCKET_EXCEPTION:
		case ProtocolBuilder.TYPE_RECONNECT_TIMEOUT:
		case ProtocolBuilder.TYPE_RELOGIN_TIMEOUT:
			loggedIn = false;
			onFailed(msg.getType());
			break;
		default:
			break;
		}
	}

	abstract void onLoggedIn();

	abstract void onFailed(int type);

	/**
	 * Does nothing by default. Only CameraShare overrides it, handing the number to the preview
	 * manager.
	 */
	void onFrameAck(int number) {
	}

	/** The app's screen, captured about twice a second while sharing is on. */
	static class DesktopShare extends GraphicShare {
		/**
		 * Created on the first login and kept across re-logins. stop quits it and clears handler,
		 * which is also what ends the capture loop.
		 */
		private HandlerThread thread;
		private Handler handler;
		private boolean paused;
		private boolean scale;
		private int maxSize;

		DesktopShare(SessionController session) {
			super(session);
		}

		/**
		 * Resets paused so a new connection starts sending at once. scale and maxSize are read
		 * again on every capture tick.
		 */
		void connect(int clientId, String ip, int port, String sessionId, boolean scale, int maxSize,
				CChelperB2BProtocolData.RSA rsa) {
			this.scale = scale;
			this.maxSize = maxSize;
			paused = false;
			open(1, ip, port, sessionId);
		}

		@Override
		void onLoggedIn() {
			// Posts 16389 on every login. The thread check keeps a re-login from starting a second
			// capture loop.
			session.postResult(16389, null, -1);
			if (thread == null) {
				thread = new HandlerThread("desktop_share");
				thread.start();
				handler = new Handler(thread.getLooper());
				handler.post(capture);
			}
		}

		@Override
		void onFailed(int type) {
			// A login timeout is reported as 16393 and any other connection failure as 16404.
			// Sharing then stops completely.
			session.postResult(type == ProtocolBuilder.TYPE_LOGIN_TIMEOUT ? 16393 : 16404, null, -1);
			stop();
		}

		private final Runnable capture = new Runnable() {
			@Override
			public void run() {
				// While paused, the loop keeps ticking but captures nothing, so resuming needs no
				// restart.
				if (!paused) {
					Bitmap shot = CCHelperActivityManager
							.init((Application) session.getContext().getApplicationContext()).getScreenShot();
					if (shot != null) {
						// Downscales only when the longer side exceeds maxSize, keeping the aspect
						// ratio. For example, a 1000x2000 shot with maxSize 1000 gives f = 0.5 and
						// becomes 500x1000.
						if (scale && maxSize > 0 && Math.max(shot.getWidth(), shot.getHeight()) > maxSize) {
							float f = (float) maxSize / Math.max(shot.getWidth(), shot.getHeight());
							shot = Bitmap.createScaledBitmap(shot, (int) (shot.getWidth() * f),
									(int) (shot.getHeight() * f), true);
						}
						ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
						shot.compress(Bitmap.CompressFormat.JPEG, SharedPreferencesUtils.getQuality(), jpeg);
						// seq numbers frames consecutively for this share object and is not reset
						// by open, so numbering continues across reconnects.
						sendFrame(jpeg.toByteArray(), seq++);
					}
				}
				// Reposted every 500 ms while handler is set. Reading it into a local means a
				// concurrent stop either lets this one repost go to a quitting looper or skips it.
				Handler h = handler;
				if (h != null) {
					h.postDelayed(this, 500);
				}
			}
		};

		void toggleScreen(boolean on) {
			paused = !on;
		}

		void stop() {
			if (thread != null) {
				// quitSafely drops the pending delayed tick. With handler cleared, a tick that is
				// still running will not post another.
				thread.quitSafely();
				thread = null;
				handler = null;
			}
			close();
		}
	}

	/** The device camera's preview frames. */
	static class CameraShare extends GraphicShare {
		CameraShare(SessionController session) {
			super(session);
		}

		boolean openCamera(int displayId) {
			return CameraPreviewManager.getInstance().openCamera(displayId);
		}

		void connect(int clientId, String ip, int port, String sessionId, int displayId, boolean scale,
				int maxSize, CChelperB2BProtocolData.RSA rsa) {
			open(2, ip, port, sessionId);
		}

		@Override
		void onLoggedIn() {
			// Posts 32771 on login. Preview frames then go out as graphic frames using the
			// preview's own numbering.
			session.postResult(32771, null, -1);
			CameraPreviewManager.getInstance().setPreviewing(true);
			CameraPreviewManager.getInstance().startPreview(session.getContext(), new CameraCallback() {
				public void onCameraStatus(int status, boolean opened) {
					// Camera state is reported as type 20483 with a Boolean value and ret 0.
					session.postResult(20483, opened, 0);
				}

				public void onCameraFrame(byte[] jpeg, int width, int height, int quality, int number) {
					sendFrame(jpeg, number);
				}

				public void onTakePictureResult(boolean success) {
				}
			});
		}

		@Override
		void onFailed(int type) {
			// Tears the camera and surface down before reporting 20513, so listeners see the share
			// already released.
			release();
			session.postResult(20513, null, -1);
		}

		@Override
		void onFrameAck(int number) {
			CameraPreviewManager.getInstance().onFrameReceived(number);
		}

		void toggleCamera(boolean on) {
			if (on) {
				CameraPreviewManager.getInstance().resume();
			} else {
				CameraPreviewManager.getInstance().pause();
			}
		}

		void setCustomSurfaceView(SurfaceView surface) {
			SurfaceDisplay.getInstance().init(session.getContext(), surface);
		}

		/**
		 * stop ends the preview and the connection but keeps the SurfaceDisplay. release also
		 * frees that display.
		 */
		void stop() {
			CameraPreviewManager.getInstance().stopPreview();
			close();
		}

		void release() {
			stop();
			SurfaceDisplay.getInstance().release();
		}
	}
}
