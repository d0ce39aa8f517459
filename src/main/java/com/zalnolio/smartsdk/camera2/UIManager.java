/*
 * Turns numeric call events from CallManager into the on-screen side of a support session: dialog
 * activities, toasts, an ongoing notification with control buttons, and a floating call window.
 * getInstance() creates one shared instance, and init() must run on it before any events arrive.
 * setController supplies the CallController that receives the user's choices from dialogs,
 * notification buttons and float window taps. Each dialog is opened by starting DialogActivity
 * with an integer type in a Bundle, closed by broadcasting that dialog's close action, and
 * answered through dialogListener by the same type. When customMode is set, toasts are the only UI
 * this class still produces.
 */
package com.zalnolio.smartsdk.camera2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalnolio.cchelper.utils.CChelperToolUtil;
import com.zalnolio.cchelper.chat.NotificationHelper;
import com.zalnolio.cchelper.utils.ToastUtils;
import com.zalnolio.cloudcc.activity.dialog.DialogActivity;
import com.zalnolio.cloudcc.activity.dialog.DialogCallback;
import com.zalnolio.cloudcc.activity.dialog.DialogManager;
import com.zalnolio.cloudcc.activity.floatview.FloatCallView;
import com.zalnolio.smartsdk.camera2.call.CallController;
import com.zalnolio.smartsdk.camera2.call.CallEventListener;
import com.zalnolio.smartsdk.camera2.event.CallManager;
import com.zalnolio.smartsdk.util.ActionNames;
import com.zalnolio.smartsdk.util.DebugLog;

/**
 * mContext and log() are not declared here and come from BaseManager. mContext must be non-null
 * before init(), which dereferences it directly.
 */
public class UIManager extends BaseManager {

	/**
	 * Single shared instance. getInstance() creates it lazily under the class lock.
	 */
	private static UIManager instance;

	/**
	 * Notification id taken from the class hash code. Only its consistency within one process
	 * matters, because every notify and the cancel in stop() use this same value.
	 */
	private static final int notificationId = UIManager.class.hashCode();

	/**
	 * Receives user decisions and toggle states. It is set through setController and cleared in
	 * release(), so every forward to it is null-checked.
	 */
	private CallController callController;

	/**
	 * The control notification built last. The enable and toggle methods edit its contentView in
	 * place and re-post it under notificationId, and they do nothing while it is still null, that
	 * is, before showControlNotification has run.
	 */
	private Notification notification;

	private NotificationManager notificationManager;

	/**
	 * Acquired when the control notification is posted and released in stop(). Because
	 * setupReceiverAndWakeLock turns reference counting off, a single release undoes any number of
	 * acquires.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * Overlay window added through WindowManager. It is created once, on the first
	 * showControlNotification, reused by later calls, and removed and nulled in stop().
	 */
	private FloatCallView floatView;

	/**
	 * When true, dialogs, the notification, the float window, button state and camera preview are
	 * all skipped. Toast methods do not check this flag.
	 */
	private boolean customMode = false;

	/**
	 * Set from outside. When true, camera preview show and hide requests leave the float window's
	 * surface untouched.
	 */
	private boolean cameraPreviewSuppressed = false;

	/**
	 * Bound to the Looper of the thread that first calls getInstance(). It is used only to delay
	 * the progress dialog close.
	 */
	private Handler mHandler = new Handler();

	/**
	 * The share-screen, camera and satisfaction flags stop a second DialogActivity from being
	 * launched for a request that is already showing. Each flag is cleared when its dialog is
	 * closed here or answered through dialogListener.
	 */
	private boolean shareScreenShown = false;

	private boolean cameraDialogShown = false;

	private boolean satisfactionDialogShown = false;

	private UIManager() {
	}
	/**
	 * 从dialog来的点击事件
	 */
	DialogCallback dialogListener = new DialogCallback() {

		// Positive answers, keyed by the type that startDialogActivity put in the Bundle. Type 2
		// forwards true for share screen, 5 forwards true for the camera, 7 forwards true for the
		// wait dialog and 8 confirms exit. Type 6 only clears its flag. The flag is cleared before
		// forwarding, so the next request of the same kind can open a new dialog.
		@Override
		public void onConfirm(int type) {

			switch (type) {
			case 2: // share screen
				shareScreenShown = false;
				if (callController != null) {
					log("click the share screen");
					callController.onShareScreenResult(true);
				}
				break;
			case 5: // camera request
				cameraDialogShown = false;
				if (callController != null) {
					callController.onCameraRequestResult(true);
				}
				break;
			case 6: // satisfaction
				// Confirming satisfaction tells the controller nothing. The score reaches it only
				// through onResult.
				satisfactionDialogShown = false;
				break;
			case 7: // wait for provider
				if (callController != null) {
					callController.onWaitDialogResult(true);
				}
				break;
			case 8: // exit
				if (callController != null) {
					callController.onExitConfirmed();
				}
				break;
			}
		}

		// Only the satisfaction dialog (type 6) returns a score. It clears the flag and forwards
		// the score, and every other type is ignored here.
		@Override
		public void onResult(int score, int type) {
			if (type == 6) {
				satisfactionDialogShown = false;
				if (callController != null) {
					callController.onSatisfactionScore(score);
				}
			}
		}

		// Negative answers. Share screen and camera report false, the progress dialog (type 4)
		// reports cancellation, and wait reports false. There is no exit (8) branch, so cancelling
		// the exit dialog changes nothing.
		@Override
		public void onCancel(int type) {
			switch (type) {
			case 2:
				shareScreenShown = false;
				if (callController != null) {
					callController.onShareScreenResult(false);
				}
				break;
			case 4: // progress
				if (callController != null) {
					callController.onProgressCanceled();
				}
				break;
			case 5:
				cameraDialogShown = false;
				if (callController != null) {
					callController.onCameraRequestResult(false);
				}
				break;
			case 6:
				satisfactionDialogShown = false;
				break;
			case 7:
				if (callController != null) {
					callController.onWaitDialogResult(false);
				}
				break;
			}
		}

		// Failures are handled like cancels for types 2, 5 and 7, so the controller hears false
		// and the shown flags reset. Type 4 and unlisted types are ignored.
		@Override
		public void onFailure(int type) {
			switch (type) {
			case 2:
				shareScreenShown = false;
				if (callController != null) {
					callController.onShareScreenResult(false);
				}
				break;
			case 5:
				cameraDialogShown = false;
				if (callController != null) {
					callController.onCameraRequestResult(false);
				}
				break;
			case 6:
				satisfactionDialogShown = false;
				break;
			case 7:
				if (callController != null) {
					callController.onWaitDialogResult(false);
				}
				break;
			}
		}
	};

	/**
	 * Every call takes the class lock, including calls made after the instance already exists.
	 */
	public static UIManager getInstance() {
		synchronized (UIManager.class) {
			if (instance == null) {
				instance = new UIManager();
			}
			return instance;
		}
	}

	/**
	 * Sets up the receiver, wake lock and notificationManager before subscribing to call events.
	 * This order means a login-success event that reaches showControlNotification finds
	 * notificationManager already set.
	 */
	@Override
	public void init() {
		setupReceiverAndWakeLock();
		CallManager.getInstance().setUiEventListener(callEventListener);
	}

	/**
	 * May be null. Every forward to the controller checks for that.
	 */
	public void setController(CallController controller) {
		this.callController = controller;
	}

	public void setCustomMode(boolean mode) {
		this.customMode = mode;
	}


	/**
	 * Cancels the notification and releases the wake lock, removes the float window, then closes
	 * every dialog. removeView throws for a view that is not attached, for example after a failed
	 * addView, so that call is wrapped and the exception only printed. The subscription and
	 * receiver stay in place until release().
	 */
	@Override
	public void stop() {
		log("stop cchelper uimanager");
		// The wake lock release sits inside this check, so it runs only once init() has set
		// notificationManager.
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
			if (wakeLock != null) {
				wakeLock.release();
			}
		}
		try {
			if (floatView != null) {
				WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(floatView);
				floatView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each call with false sends a close broadcast whether or not the dialog is open. The
		// progress close is posted 500 ms later through mHandler. In customMode all of these
		// return without doing anything.
		showCameraDialog(mContext, false);
		showExitDialog(mContext, false);
		showProgressDialogByResName(mContext, false, null);
		showConnectSuccessDialog(mContext, false, null);
		showSatisfactionDialog(mContext, false);
		showSharedScreenDialog(mContext, false);
		showUpdateSdkDialog(mContext, false);
		showWaitDialog(mContext, false);

	}

	/**
	 * release() must follow init(). mReceiver is assigned when the object is constructed, so the
	 * null check passes, and unregisterReceiver throws IllegalArgumentException for a receiver
	 * that was never registered. It does not call stop(), so visible UI stays until stop() runs.
	 */
	@Override
	public void release() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
		}
		CallManager.getInstance().removeUiEventListener();
		callController = null;
	}
	/**
	 * @param show
	 *            true显示，false关闭
	 */
	private void showWaitDialog(Context context, boolean show) {
		if (context == null || customMode) {
			log(" showWaitDialog custom");
			return;
		}
		log(" showWaitDialog show = " + show);
		// Any open wait dialog is closed first, so a show replaces the dialog rather than stacking
		// a second one. The new dialog is type 7, and its answer returns as onWaitDialogResult.
		sendBroadcastAction(context, DialogManager.ACTION_CLOSE_WAIT_DIALOG);
		if (show) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 7);
			startDialogActivity(context, bundle);
		}
	}
	/**
	 * @param show
	 *            true显示，false关闭
	 */
	private void showProgressDialogByResName(
			final Context context, final boolean show, final String resName) {
		// With a null name the id stays 0. Every close call passes null, because the text is not
		// needed when hiding.
		int strResId = 0;
		if (resName != null) {
			strResId = CChelperToolUtil.getResourceIdByType(context, resName, "string");
		}
		// The progress dialog uses type 4, the type that onCancel turns into onProgressCanceled.
		showProgressDialog(context, show, strResId,
				4, DialogManager.ACTION_CLOSE_PROGRESS_DIALOG);

	}

	private void showProgressDialog(final Context context,final boolean show, final int resId,
	                                final int dialogType, final String closeAction) {
		if (context == null || customMode) {
			log(" showProgressDialog custom");
			return;
		}
		log(" showProgressDialog show = " + show);
		// A show broadcasts the close first, then launches a dialog carrying the text id under
		// resId.
		if (show) {
			sendBroadcastAction(context, closeAction);
			Bundle bundle = new Bundle();
			bundle.putInt("type", dialogType);
			bundle.putInt("resId", resId);
			startDialogActivity(context, bundle);
		} else {
			// The close is sent 500 ms later instead of at once. Pending closes are never removed
			// from mHandler, so one still fires even if a show follows within that time.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					log(" close ProgressDialog ");
					sendBroadcastAction(context, closeAction);
				}
			}, 500);
		}
	}
	/**
	 * @param show
	 *            true显示，false关闭
	 */
	private void showConnectSuccessDialog(Context context, boolean show,
	                                      String provider) {
		if (context == null || customMode) {
			log(" showconnectsuccessDialog custom");
			return;
		}
		log(" showconnectsuccessDialog show = " + show);
		// The tip dialog is closed first, then type 1 is launched with the provider under the key
		// mProvider. A null provider is put in the Bundle as it is.
		sendBroadcastAction(context, DialogManager.ACTION_CLOSE_TIP_DIALOG);
		if (show) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("mProvider", provider);
			startDialogActivity(context, bundle);
		}
	}
	/**
	 * 收到服务端邀请查看用户屏幕通知
	 * @param show
	 *            true显示，false关闭
	 */
	private void showSharedScreenDialog(Context context, boolean show) {
		if (context == null || customMode) {
			log(" showshared screen Dialog custom");
			return;
		}
		log(" showSharedScreenDialog show=" + show);
		// Repeated show requests while the dialog is open return here, so only the first one
		// launches DialogActivity. A close always clears the flag and broadcasts, even when no
		// dialog is showing.
		if (show && shareScreenShown) {
			return;
		}

		if (show) {
			shareScreenShown = true;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			startDialogActivity(context, bundle);
		} else {
			shareScreenShown = false;
			sendBroadcastAction(context, DialogManager.ACTION_CLOSE_SHARE_SCREEN_DIALOG);
		}
	}

	private void showCameraDialog(Context context, boolean show) {

		if (context == null || customMode) {
			log(" show camera dialog custom");
			return;
		}
		// Same guard as for share screen. The camera dialog (type 5) is launched once per open
		// request until it is closed or answered.
		if (show && cameraDialogShown) {
			return;
		}
		if (show) {
			cameraDialogShown = true;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 5);
			startDialogActivity(context, bundle);
		} else {
			cameraDialogShown = false;
			sendBroadcastAction(context, DialogManager.ACTION_CLOSE_CAMERA_DIALOG);
		}

	}
	/**
	 * @param show
	 *            true显示，false关闭
	 */
	private void showSatisfactionDialog(Context context, boolean show) {
		if (context == null || customMode) {
			log(" show satisfaction dialog custom");
			return;
		}
		// Duplicate-show guard for the type 6 dialog. This check comes before the log line, so
		// suppressed shows leave no log entry.
		if(show && satisfactionDialogShown){
			return;
		}
		log(" showSatisfactionDialog show=" + show);
		if (show) {
			satisfactionDialogShown = true;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 6);
			startDialogActivity(context, bundle);
		} else {
			satisfactionDialogShown = false;
			sendBroadcastAction(context, DialogManager.ACTION_CLOSE_SATISFACTION_DIALOG);
		}
	}

	/**
	 * @param show
	 *            true显示，false关闭
	 */
	private void showUpdateSdkDialog(Context context, boolean show) {
		if (context == null || customMode) {
			log(" show UpdateSdk dialog custom");
			return;
		}
		log(" showUpdateSdkDialog show=" + show);
		// The update dialog is type 9. dialogListener has no branch for it, so its answers are not
		// forwarded.
		sendBroadcastAction(context, DialogManager.ACTION_CLOSE_UPDATE_SDK_DIALOG);
		if (show) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 9);
			startDialogActivity(context, bundle);
		}
	}
	/**
	 * @param show
	 *            true显示，false关闭
	 */
	private void showExitDialog(Context context, boolean show) {
		if (context == null || customMode) {
			log("show exit dialog " + customMode);
			return;
		}
		log(" showExitDialog show=" + show);
		// The exit dialog is type 8. Its confirm reaches onExitConfirmed, and the notification's
		// disconnect button and the float stop button both lead here.
		sendBroadcastAction(context, DialogManager.ACTION_CLOSE_EXIT_DIALOG);
		if (show) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 8);
			startDialogActivity(context, bundle);
		}

	}

	/**
	 * Uses mContext instead of a parameter. Type 10 has no branch in dialogListener, so nothing is
	 * forwarded when the user answers.
	 */
	private void showRecorderPermBanDialog(boolean show) {
		if (mContext == null || customMode) {
			log("show recorder permission ban dialog " + customMode);
			return;
		}
		log(" showRecorderPermBanDialog show=" + show);
		sendBroadcastAction(mContext, DialogManager.ACTION_CLOSE_RECORDER_PERM_BAN_DIALOG);
		if (show) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 10);
			startDialogActivity(mContext, bundle);
		}
	}

	/**
	 * 注册对话框回调并启动对话框页面
	 * @param context
	 *            上下文
	 * @param bundle
	 *            需要传入type
	 */
	private void startDialogActivity(Context context, Bundle bundle) {
		// Registers dialogListener for this type before starting the activity, so an answer always
		// has a handler. FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context
		// such as the one held in mContext.
		int type = bundle.getInt("type");
		DialogManager.getInstance().registerCallback(type, dialogListener);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, DialogActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 发广播告诉已弹出的页面关闭<br>
	 * 关闭弹出框及进度条
	 * @param action
	 *            相应的action
	 */
	private static void sendBroadcastAction(Context context, final String action) {
		// Sends a broadcast that carries only the action and waits for no reply. Closing a dialog
		// that is not open therefore needs no check here.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}

	/**
	 * Formats the named string with a single argument. A null or empty param becomes an empty
	 * string, so String.format always receives a non-null argument. An empty resName shows
	 * nothing.
	 */
	private void showFormattedToast(Context context, String resName, String param) {
		if (context == null) {
			log(" showToast mContext is null");
			return;
		}

		if (!TextUtils.isEmpty(resName)) {
			if (TextUtils.isEmpty(param))
				param = "";
			ToastUtils.showToast(context,
					String.format(context.getString(CChelperToolUtil.getResourceIdByType(context, resName, "string")),
							param));
		}
	}

	/**
	 * Resolves the resource name to a string id and delegates to the int overload. A null or empty
	 * name shows nothing.
	 */
	private void showToast(Context context, String resName) {
		if (context == null) {
			log(" showToast mContext is null");
			return;
		}
		if (!TextUtils.isEmpty(resName)) {
			showToast(context, CChelperToolUtil.getResourceIdByType(context, resName, "string"));
		}
	}

	private void showToast(Context context, int resId) {
		if (context == null) {
			log(" showToast mContext is null");
			return;
		}
		ToastUtils.showToast(context, resId);
	}

	/**
	 * Builds the ongoing notification from a RemoteViews layout, wires four buttons to broadcasts
	 * that mReceiver handles, posts it, takes the wake lock, and attaches the float window
	 * labelled with orderId. notificationManager is used without a null check, so init() must have
	 * run first.
	 */
	private void showControlNotification(String orderId) {
		if (customMode) {
			log("showControlNotification:" + customMode);
			return;
		}
		RemoteViews view = new RemoteViews(mContext.getPackageName(),
				CChelperToolUtil.getResourceIdByType(mContext, "cc_control_notification", "layout"));
		//disconnect
		PendingIntent disconnectPendingIntent = PendingIntent
				.getBroadcast(mContext, 0, new Intent(ActionNames.ACTION_STOP_CONNECT_NOTIFICATION), PendingIntent.FLAG_IMMUTABLE);
		// All four PendingIntents use request code 0, but their actions differ.
		// Intent.filterEquals therefore tells them apart, and each button fires its own action.
		view.setOnClickPendingIntent(CChelperToolUtil.getResourceIdByType(mContext,
				"cc_disconnect_button", "id"), disconnectPendingIntent);
		//toggle video
		view.setImageViewResource(CChelperToolUtil.getResourceIdByType(mContext,
				"cc_video_toggle_button", "id"), CChelperToolUtil.getResourceIdByType(mContext,
				"cc_notice_video_unable", "drawable"));
		// Video and camera start disabled, with video shown as unavailable. Events 776 and 1047
		// later enable them through the set...Enabled methods.
		view.setBoolean(
				CChelperToolUtil.getResourceIdByType(mContext, "cc_video_toggle_button", "id"),
				"setEnabled", false);
		view.setBoolean(
				CChelperToolUtil.getResourceIdByType(mContext, "cc_camera_toggle_button", "id"),
				"setEnabled", false);
		PendingIntent videoPendingIntent = PendingIntent
				.getBroadcast(mContext, 0, new Intent(ActionNames.ACTION_TOGGLE_VIDEO_NOTIFICATION), PendingIntent.FLAG_IMMUTABLE);
		view.setOnClickPendingIntent(CChelperToolUtil.getResourceIdByType(mContext,
				"cc_video_toggle_button", "id"), videoPendingIntent);
		//toggle voip
		PendingIntent voipPendingIntent = PendingIntent
				.getBroadcast(mContext, 0, new Intent(ActionNames.ACTION_TOGGLE_VOIP_NOTIFICATION), PendingIntent.FLAG_IMMUTABLE);
		view.setOnClickPendingIntent(CChelperToolUtil.getResourceIdByType(mContext,
				"cc_voip_toggle_button", "id"), voipPendingIntent);

		//toggle camera
		PendingIntent cameraPendingIntent = PendingIntent
				.getBroadcast(mContext, 0, new Intent(ActionNames.ACTION_TOGGLE_CAMERA_NOTIFICATION), PendingIntent.FLAG_IMMUTABLE);
		view.setOnClickPendingIntent(CChelperToolUtil.getResourceIdByType(mContext,
				"cc_camera_toggle_button", "id"), cameraPendingIntent);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NotificationHelper.channel(mContext));
		// setOngoing keeps the user from swiping the notification away. It goes away through the
		// cancel in stop().
		builder.setContent(view)
				.setSmallIcon(CChelperToolUtil.getResourceIdByType(mContext, "cc_logo", "drawable"))
				.setOngoing(true)
				.setAutoCancel(true)
				.setTicker(mContext.getText(CChelperToolUtil.getResourceIdByType(mContext,
						"cc_float_view_text", "string")));
		// Kept so later updates can edit its contentView and re-post it under the same id.
		notification = builder.build();
		notificationManager.notify(notificationId, notification);
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		// The float view and its four listeners are created only once. On a second call only the
		// provider text changes and the view is added again. All three toggle buttons start
		// disabled here.
		if (floatView == null) {
			floatView = new FloatCallView(mContext);
			floatView.setStopOnClickListener(stopClickListener);
			floatView.setVoiceToggleOnClickListener(voiceClickListener);
			floatView.setVideoToggleOnClickListener(videoClickListener);
			floatView.setVoiceToggleButtonEnabled(false);
			floatView.setVideoToggleButtonEnabled(false);
			floatView.setCameraToggleButtonEnabled(false);
			floatView.setCameraToggleOnClickListener(cameraClickListener);

		}
		// The provider label is the cc_provider_service format string with orderId as its
		// argument.
		floatView.setProvider(String.format(
				mContext.getString(CChelperToolUtil.getResourceIdByType(mContext,
						"cc_provider_service", "string")), orderId));
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// addView throws if the view is already attached, as on a repeated login success while the
		// window is still showing. The exception is printed and the existing window stays.
		try {
			windowManager.addView(floatView, floatView.getWindowManagerLayoutParams());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only from init(). RECEIVER_NOT_EXPORTED means only broadcasts from this app, such as
	 * the notification's PendingIntents, reach mReceiver.
	 */
	private void setupReceiverAndWakeLock() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ActionNames.ACTION_STOP_CONNECT_NOTIFICATION);
		intentFilter.addAction(ActionNames.ACTION_TOGGLE_VIDEO_NOTIFICATION);
		intentFilter.addAction(ActionNames.ACTION_TOGGLE_VOIP_NOTIFICATION);
		intentFilter.addAction(ActionNames.ACTION_TOGGLE_CAMERA_NOTIFICATION);
		ContextCompat.registerReceiver(mContext, mReceiver, intentFilter,
				ContextCompat.RECEIVER_NOT_EXPORTED);
		PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen and CPU on while the session notification is shown.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getName());
		wakeLock.setReferenceCounted(false);
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Handles notification button taps. Disconnect opens the exit dialog. Each toggle first
	 * updates the float view and notification, then reports the state read back from floatView to
	 * the controller, so the reported value reflects the toggle that just ran.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ActionNames.ACTION_STOP_CONNECT_NOTIFICATION.equals(action)) {
				DebugLog.log("jordan", "ACTION_STOP_CONNECT_NOTIFICATION");
				showExitDialog(mContext, true);
			} else if (ActionNames.ACTION_TOGGLE_VIDEO_NOTIFICATION.equals(action)) {
				DebugLog.log("jordan", "ACTION_TOGGLE_VIDEO_NOTIFICATION");
				toggleVideoButton();
				if (callController != null) {
					callController.onVideoToggled(!floatView.isPaused());
				}
			} else if (ActionNames.ACTION_TOGGLE_VOIP_NOTIFICATION.equals(action)) {
				DebugLog.log("jordan", "ACTION_TOGGLE_VOIP_NOTIFICATION");
				onVoiceToggleClick();
				if (callController != null) {
					callController.onVoiceToggled(!floatView.isVoiceOff());
				}
			} else if (ActionNames.ACTION_TOGGLE_CAMERA_NOTIFICATION.equals(action)) {
				DebugLog.log("jordan", "ACTION_TOGGLE_CAMERA_NOTIFICATION");
				toggleCameraButton();
				if (callController != null) {
					callController.onCameraToggled(!floatView.isCameraOff());
				}
			}
		}
	};

	/**
	 * Mirrors the enabled state to the float window and to the notification's video button,
	 * switching its icon between pause (enabled) and unavailable (disabled). It then re-posts the
	 * notification so the change shows. With no notification built, only the float window is
	 * updated.
	 */
	private void setVideoToggleButtonEnabled(boolean enabled) {
		if (customMode) {
			log("VideoToggleButtonEnabled custom");
			return;
		}
		if (floatView != null) {
			floatView.setVideoToggleButtonEnabled(enabled);
		}
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null || notification == null) {
			return;
		}
		RemoteViews view = notification.contentView;
		if (view == null) {
			return;
		}
		view.setBoolean(CChelperToolUtil.getResourceIdByType(mContext, "cc_video_toggle_button",
				"id"), "setEnabled", enabled);
		if (enabled) {
			view.setImageViewResource(
					CChelperToolUtil.getResourceIdByType(mContext, "cc_video_toggle_button",
							"id"),
					CChelperToolUtil.getResourceIdByType(mContext, "cc_notice_video_pause",
							"drawable"));
		} else {
			view.setImageViewResource(
					CChelperToolUtil.getResourceIdByType(mContext, "cc_video_toggle_button",
							"id"),
					CChelperToolUtil.getResourceIdByType(mContext, "cc_notice_video_unable",
							"drawable"));
		}
		nm.notify(notificationId, notification);
	}

	/**
	 * Same pattern for the voice button, with audio-on and audio-off icons.
	 */
	private void setVoiceToggleButtonEnabled(boolean enabled) {
		if (customMode) {
			log("VoiceToggleButtonEnabled custom");
			return;
		}
		if (floatView != null) {
			floatView.setVoiceToggleButtonEnabled(enabled);
		}
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null || notification == null) {
			return;
		}
		RemoteViews view = notification.contentView;
		if (view == null) {
			return;
		}
		view.setBoolean(CChelperToolUtil.getResourceIdByType(mContext, "cc_voip_toggle_button",
				"id"), "setEnabled", enabled);
		if (enabled) {
			view.setImageViewResource(
					CChelperToolUtil.getResourceIdByType(mContext, "cc_voip_toggle_button",
							"id"),
					CChelperToolUtil.getResourceIdByType(mContext, "cc_notice_audio_on",
							"drawable"));
		} else {
			view.setImageViewResource(
					CChelperToolUtil.getResourceIdByType(mContext, "cc_voip_toggle_button",
							"id"),
					CChelperToolUtil.getResourceIdByType(mContext, "cc_notice_audio_off",
							"drawable"));
		}
		nm.notify(notificationId, notification);
	}

	/**
	 * Same pattern for the camera button. Enabled shows the camera-play icon and disabled shows
	 * camera-stop.
	 */
	private void setCameraToggleButtonEnabled(boolean enabled) {
		if (customMode) {
			log("VoiceToggleButtonEnabled custom");
			return;
		}
		if (floatView != null) {
			floatView.setCameraToggleButtonEnabled(enabled);
		}
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null || notification == null) {
			return;
		}
		RemoteViews view = notification.contentView;
		if (view == null) {
			return;
		}
		view.setBoolean(CChelperToolUtil.getResourceIdByType(mContext, "cc_camera_toggle_button",
				"id"), "setEnabled", enabled);
		if (enabled) {
			view.setImageViewResource(
					CChelperToolUtil.getResourceIdByType(mContext, "cc_camera_toggle_button",
							"id"),
					CChelperToolUtil.getResourceIdByType(mContext, "cc_notice_camera_play",
							"drawable"));
		} else {
			view.setImageViewResource(
					CChelperToolUtil.getResourceIdByType(mContext, "cc_camera_toggle_button",
							"id"),
					CChelperToolUtil.getResourceIdByType(mContext, "cc_notice_camera_stop",
							"drawable"));
		}
		nm.notify(notificationId, notification);
	}

	/**
	 * 静音或打开语音
	 */
	private void toggleVoiceButton(boolean showToast) {
		if (customMode) {
			log("voiceToggle custom");
			return;
		}
		floatView.setVoiceToggleButtonState(!floatView.isVoiceOff());
		if (notificationManager != null && notification != null) {
			RemoteViews view = notification.contentView;
			if (view != null) {
				view.setImageViewResource(
						CChelperToolUtil.getResourceIdByType(mContext, "cc_voip_toggle_button",
								"id"), floatView.isVoiceOff() ? CChelperToolUtil.getResourceIdByType(
								mContext, "cc_notice_audio_off", "drawable")
                        : CChelperToolUtil.getResourceIdByType(mContext, "cc_notice_audio_on",
                        "drawable"));
				notificationManager.notify(notificationId, notification);
			}
		}
		if (showToast) {
			ToastUtils.showToast(mContext, (!floatView.isVoiceOff()) ? CChelperToolUtil
					.getResourceIdByType(mContext, "cc_turn_on", "string") : CChelperToolUtil
					.getResourceIdByType(mContext, "cc_turn_off", "string"));
		}
	}

	/**
	 * User taps always show a toast.
	 */
	private void onVoiceToggleClick() {
		toggleVoiceButton(true);
	}

	/**
	 * Same read-back pattern for video. The icon shows play while paused and pause otherwise, and
	 * the pause or resume toast is always shown.
	 */
	private void toggleVideoButton() {
		if (customMode) {
			log("videoToggle custom");
			return;
		}
		floatView.setVideoToggleButtonState(!floatView.isPaused());
		if (notificationManager != null && notification != null) {
			RemoteViews view = notification.contentView;
			if (view != null) {
				view.setImageViewResource(
						CChelperToolUtil.getResourceIdByType(mContext, "cc_video_toggle_button",
								"id"), floatView.isPaused() ? CChelperToolUtil.getResourceIdByType(
								mContext, "cc_notice_video_play", "drawable")
                        : CChelperToolUtil.getResourceIdByType(mContext, "cc_notice_video_pause",
                        "drawable"));
				notificationManager.notify(notificationId, notification);
			}
		}
		ToastUtils.showToast(mContext, floatView.isPaused() ? CChelperToolUtil.getResourceIdByType(
				mContext, "cc_video_pause", "string") : CChelperToolUtil.getResourceIdByType(
				mContext, "cc_video_resume", "string")
		);
	}

	/**
	 * Same read-back pattern for the camera. The icon shows stop when the camera is off and play
	 * otherwise, followed by a matching toast.
	 */
	private void toggleCameraButton() {
		if (customMode) {
			log("cameraToggle custom");
			return;
		}
		floatView.setCameraToggleButtonState(!floatView.isCameraOff());
		if (notificationManager != null && notification != null) {
			RemoteViews view = notification.contentView;
			if (view != null) {
				view.setImageViewResource(
						CChelperToolUtil.getResourceIdByType(mContext, "cc_camera_toggle_button",
								"id"), floatView.isCameraOff() ? CChelperToolUtil
								.getResourceIdByType(mContext, "cc_notice_camera_stop", "drawable")
                        : CChelperToolUtil.getResourceIdByType(mContext, "cc_notice_camera_play",
                        "drawable"));
				notificationManager.notify(notificationId, notification);
			}
		}
		ToastUtils
				.showToast(
						mContext,
						floatView.isCameraOff() ? CChelperToolUtil.getResourceIdByType(mContext,
								"cc_camera_pause", "string") : CChelperToolUtil
								.getResourceIdByType(mContext, "cc_camera_resume", "string")
				);
	}

	/**
	 * The float window's stop button asks for confirmation through the exit dialog instead of
	 * ending the call itself.
	 */
	private View.OnClickListener stopClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showExitDialog(mContext, true);
		}
	};

	/**
	 * Float window taps follow the same path as the notification buttons: toggle locally, then
	 * send the resulting state to the controller.
	 */
	private View.OnClickListener voiceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onVoiceToggleClick();
			if (callController != null) {
				callController.onVoiceToggled(!floatView.isVoiceOff());
			}

		}
	};

	private View.OnClickListener videoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			toggleVideoButton();
			if (callController != null) {
				callController.onVideoToggled(!floatView.isPaused());
			}
		}
	};

	private View.OnClickListener cameraClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleCameraButton();
			if (callController != null) {
				callController.onCameraToggled(!floatView.isCameraOff());
			}
		}
	};

	public void setCameraPreviewSuppressed(boolean suppressed) {
		this.cameraPreviewSuppressed = suppressed;
	}

	/**
	 * Hands the float view's SurfaceView to the controller before showing it, so the preview has a
	 * target. It is skipped when there is no float window or when preview is suppressed.
	 */
	private void showCameraPreview() {
		if (mContext == null || customMode) {
			log("showCameraPreview custom");
			return;
		}
		if (floatView != null && !cameraPreviewSuppressed) {
			SurfaceView surfaceView = floatView.getSurfaceView();
			if(surfaceView != null && callController != null){
				callController.setCameraPreview(surfaceView);
			}
			floatView.showSurfaceView();
		}
	}

	private void closeCameraPreview() {
		if (mContext == null || customMode) {
			log("closeCameraPreview custom");
			return;
		}
		if (floatView != null && !cameraPreviewSuppressed) {
			floatView.hideSurfaceView();
		}
	}

	/**
	 * Maps numeric call events to UI. result matters only for 263. obj holds an order id String
	 * (263 with result 1, and 265), a Bundle (517), a Boolean (1027) or a provider String (1287).
	 * The casts assume those types, and unlisted events are ignored.
	 */
	private CallEventListener callEventListener = new CallEventListener() {

		@Override
		public void onUiEvent(int event, int result, Object obj) {
			switch (event) {
			case 257:
				log("UI_EVENT_XMPP_CONNECT_START");
				// Connect start and wait-provider (262) both show the progress dialog with the
				// connecting text. Success, timeout or a login result closes it again.
				showProgressDialogByResName(mContext, true, "cc_connecting_provider");
				break;
			case 258:
				log("UI_EVENT_XMPP_CONNECT_SUCC");
				showProgressDialogByResName(mContext, false, null);
				break;
			case 259:
				log("UI_EVENT_XMPP_CONNECT_TIMEOUT");
				showProgressDialogByResName(mContext, false, null);
				showToast(mContext, "cc_connect_provider_timeout");
				break;
			case 260:
				log("UI_EVENT_XMPP_LOGIN_TIMEOUT");
				showProgressDialogByResName(mContext, false, null);
				showToast(mContext, "cc_connect_provider_timeout");
				break;
			case 261:
				log("UI_EVENT_XMPP_LOGIN_WAIT_PROVIDER_TIMEOUT");
				showWaitDialog(mContext, false);
				break;
			case 262:
				log("UI_EVENT_XMPP_LOGIN_WAIT_PROVIDER");
				showProgressDialogByResName(mContext, true, "cc_connecting_provider");
				break;
			case 263:
				log("UI_EVENT_XMPP_LOGIN_RESULT,result=" + result);
				// Result 1 closes the progress dialog and brings up the notification and float
				// window. Result 2 (provider busy) swaps the progress dialog for the wait dialog.
				// Codes 7 to 10 and any other value close the progress dialog and toast a reason.
				switch (result) {
				case 1:
					log("UI_EVENT_XMPP_LOGIN_SUCC");
					String orderId = (String) obj;
					showProgressDialogByResName(mContext, false, null);
					showControlNotification(orderId);
					showToast(mContext, "cc_connect_provider_succ");
					break;
				case 2:
					log("UI_EVENT_XMPP_LOGIN_RESULT_PROVIDER_BUSY");
					showProgressDialogByResName(mContext, false, null);
					showWaitDialog(mContext, true);
					break;
				case 9:
					log("UI_EVENT_XMPP_LOGIN_RESULT_PROVIDER_NO_FOUND");
					showProgressDialogByResName(mContext, false, null);
					showToast(mContext, "cc_provider_no_found");
					break;
				case 10:
					log("UI_EVENT_XMPP_LOGIN_RESULT_SERVER_CAMPANY_NO_FOUND");
					showProgressDialogByResName(mContext, false, null);
					showToast(mContext, "cc_server_company_no_found");
					break;
				case 8:
					log("UI_EVENT_XMPP_LOGIN_RESULT_SERVICE_CODE_EXPAIR");
					showProgressDialogByResName(mContext, false, null);
					showToast(mContext, "cc_server_company_no_found");
					break;
				case 7:
					log("UI_EVENT_XMPP_LOGIN_RESULT_SERVICE_CODE_ERROR");
					showProgressDialogByResName(mContext, false, null);
					showToast(mContext, "cc_service_code_overdue");
					break;
				default:
					log("UI_EVENT_XMPP_LOGIN_FAILED");
					showProgressDialogByResName(mContext, false, null);
					showToast(mContext, "cc_connect_provider_failed");
					break;
				}
				break;
			case 265:
				log("UI_EVENT_XMPP_XMPP_RECONNECT_SUCC");
				showProgressDialogByResName(mContext, false, null);
				// If the float window already exists, only its provider label changes. Otherwise
				// the notification and window are created as on first login.
				String orderId = (String) obj;
				if (floatView != null) {
					floatView.setProvider(String.format(
							mContext.getString(CChelperToolUtil.getResourceIdByType(
									mContext, "cc_provider_service", "string")),
							orderId));
				} else {
					showControlNotification(orderId);
				}
				break;
			case 264:
				log("UI_EVENT_XMPP_ALREADY_START");
				showToast(mContext, "cc_connect_already_start");
				break;
			case 0:
				log("UI_EVENT_XMPP_ERROR");
				showToast(mContext, "cc_connect_exception");
				// An error ends the visible session UI through stop(). The controller and the
				// subscription remain until release().
				stop();
				break;
			case 272:
				log("RESULT_CALLBACK_XMPP_RECONNECT_FAILED");
				showToast(mContext, "cc_network_exception");
				break;
			case 512:
				log("UI_EVENT_RTC_REQUEST");
				break;
			case 514:
				log("UI_EVENT_RTC_REQUEAT_ACK");
				break;
			case 513:
				log("UI_EVENT_RTC_REQUEST_TIMEOUT");
				showToast(mContext, "cc_voice_connect_failed");
				break;
			case 519:
				log("UI_EVENT_RTC_PROVIDER_FAILED");
				showToast(mContext, "cc_voice_connect_failed");
				break;
			case 517:
				log("UI_EVENT_RTC_CONNECT_SUCC");
				// Enables voice, then toggles the voice state once without a toast when the
				// Bundle's rtcStatus is false. A null obj skips this step, and a Bundle without
				// rtcStatus reads false and so does toggle.
				Bundle bundle = null;
				if (obj != null) {
					bundle = (Bundle) obj;
				}
				showToast(mContext, "cc_voice_connect_succ");
				setVoiceToggleButtonEnabled(true);
				if (bundle != null) {
					bundle.getString("workNumber");
					boolean status = bundle.getBoolean("rtcStatus");
					if (!Boolean.valueOf(status)) {
						toggleVoiceButton(false);
					}

				}
				break;
			case 518:
				log("UI_EVENT_RTC_CONNECT_TIMEOUT");
				showToast(mContext, "cc_voice_connect_timeout");
				break;
			case 516:
				log("UI_EVENT_RTC_DISCONNECTED");
				showToast(mContext, "cc_voice_close");
				setVoiceToggleButtonEnabled(false);
				break;
			case 515:
				log("UI_EVENT_RTC_AUDIO_ERROR");
				// An audio error opens the type 10 recorder-permission dialog and disables the
				// voice button.
				showRecorderPermBanDialog(true);
				setVoiceToggleButtonEnabled(false);
				break;
			case 768:
				log("UI_EVENT_GRAPHIC_PROVIDER_REQUEST");
				showSharedScreenDialog(mContext, true);
				break;
			case 769:
				log("UI_EVENT_GRAPHIC_PROVIDER_REQUEST_TIMEOUT");
				showSharedScreenDialog(mContext, false);
				break;
			case 770:
				log("UI_EVENT_GRAPHIC_ACCEPTED_REQUEST");
				break;
			case 771:
				log("UI_EVENT_GRAPHIC_CONNECT_FAILED");
				showToast(mContext, "cc_video_connect_failed");
				break;
			case 772:
				log("UI_EVENT_GRAPHIC_CONNECT_TIMEOUT");
				showToast(mContext, "cc_video_connect_timeout");
				break;
			case 773:
				log("UI_EVENT_GRAPHIC_CONNECT_EXCEPTION");
				setVideoToggleButtonEnabled(false);
				break;
			case 774:
				log("UI_EVENT_GRAPHIC_RECONNECT_TIMEOUT");
				setVideoToggleButtonEnabled(false);
				showToast(mContext, "cc_network_exception");
				break;
			case 788:
				log("UI_EVENT_GRAPHIC_RELOGIN_TIMEOUT");
				setVideoToggleButtonEnabled(false);
				showToast(mContext, "cc_network_exception");
				break;
			case 776:
				log("UI_EVENT_GRAPHIC_LOGIN_SUCC");
				showToast(mContext, "cc_video_connect_succ");
				setVideoToggleButtonEnabled(true);
				break;
			case 777:
				log("UI_EVENT_GRAPHIC_LOGIN_FAILED");
				showToast(mContext, "cc_video_connect_failed");
				break;
			case 789:
				log("UI_EVENT_GRAPHIC_INIT_ACK_TIMEOUT");
				showToast(mContext, "cc_video_connect_failed");
				break;
			case 784:
				log("UI_EVENT_GRAPHIC_RELOGIN_FAILED");
				setVideoToggleButtonEnabled(false);
				showToast(mContext, "cc_network_exception");
				break;
			case 785:
				log("UI_EVENT_GRAPHIC_TOGGLE_SCREEN");
				// A remote screen toggle runs the same UI path as a tap but does not report back
				// to the controller.
				toggleVideoButton();
				break;
			case 786:
				log("UI_EVENT_GRAPHIC_GRAPHIC_LEAVE");
				setVideoToggleButtonEnabled(false);
				setVoiceToggleButtonEnabled(false);
				showToast(mContext, "cc_video_close");
				break;
			case 1024:
				log("UI_EVENT_CAMERA_PROVIDER_REQUEST");
				showCameraDialog(mContext, true);
				break;
			case 1059:
				log("UI_EVENT_CAMERA_PROVIDER_CLOSE_REQUEST");
				showCameraDialog(mContext, false);
				break;
			case 1025:
				log("UI_EVENT_CAMERA_ACCEPT_PROVIDER_REQUEST");
				break;
			case 1041:
				log("UI_EVENT_CAMERA_CONNECT_TIMEOUT");
				showToast(mContext, "cc_camera_connect_failed");
				break;
			case 1042:
				log("UI_EVENT_CAMERA_CONNECT_FAILED");
				showToast(mContext, "cc_camera_connect_failed");
				break;
			case 1043:
				log("UI_EVENT_CAMERA_CONNECT_EXCEPTION");
				setCameraToggleButtonEnabled(false);
				showToast(mContext, "cc_camera_connect_exception");
				break;
			case 1044:
				log("UI_EVENT_CAMERA_LOGIN_TIMEOUT");
				showToast(mContext, "cc_camera_connect_failed");
				break;
			case 1046:
				log("UI_EVENT_CAMERA_LOGIN_FAILED");
				showToast(mContext, "cc_camera_connect_failed");
				break;
			case 1047:
				log("UI_EVENT_CAMERA_LOGIN_SUCC");
				setCameraToggleButtonEnabled(true);
				break;
			case 1048:
				log("UI_EVENT_CAMERA_RELOGIN_SUCC");
				break;
			case 1045:
				log("UI_EVENT_CAMERA_RECONNECT_TIMEOUT");
				setCameraToggleButtonEnabled(false);
				showToast(mContext, "cc_network_exception");
				// Camera reconnect and relogin failures disable the camera button and hide the
				// preview. 1057 and 1058 below share one branch.
				closeCameraPreview();
				break;
			case 1056:
				log("UI_EVENT_CAMERA_PROVIDER_RECONNECT_FAILED");
				setCameraToggleButtonEnabled(false);
				closeCameraPreview();
				showToast(mContext, "cc_network_exception");
				break;
			case 1040:
				log("UI_EVENT_CAMERA_INIT_ACK_TIMEOUT");
				showToast(mContext, "cc_camera_connect_failed");
				break;
			case 1057:
			case 1058:
				log("UI_EVENT_CAMERA_RELOGIN_FAILED");
				setCameraToggleButtonEnabled(false);
				closeCameraPreview();
				showToast(mContext, "cc_network_exception");
				break;
			case 1032:
				log("UI_EVENT_CAMERA_PERVIEW_SHOW");
				showCameraPreview();
				break;
			case 1033:
				log("UI_EVENT_CAMERA_PERVIEW_CLOSE");
				closeCameraPreview();
				break;
			case 1029:
				log("UI_EVENT_CAMERA_OPEN_BACK");
				showToast(mContext, "cc_back_camera");
				break;
			case 1030:
				log("UI_EVENT_CAMERA_OPEN_FRONT");
				showToast(mContext, "cc_front_camera");
				break;
			case 1031:
				log("UI_EVENT_CAMERA_CLOSE");
				setCameraToggleButtonEnabled(false);
				closeCameraPreview();
				showToast(mContext, "cc_close_camera_tips");
				break;
			case 1026:
				log("UI_EVENT_CAMERA_OPEN_FAILED");
				showToast(mContext, "cc_camera_open_failed");
				break;
			case 1027:
				log("UI_EVENT_CAMERA_TAKE_PICTURE");
				// obj must be a non-null Boolean here, because unboxing null throws.
				if ((Boolean) obj) {
					showToast(mContext, "cc_take_picture_success");
				} else {
					showToast(mContext, "cc_take_picture_failed");
				}
				break;
			case 1028:
				log("UI_EVENT_CAMERA_OPEN_TIMEOUT");
				// An open timeout also closes any camera request dialog.
				showCameraDialog(mContext, false);
				showToast(mContext, "cc_camera_open_failed");
				break;
			case 1049:
				log("UI_EVENT_CAMERA_TOGGLE");
				// Like 785, a remote camera toggle updates the UI without reporting back.
				toggleCameraButton();
				break;
			case 1280:
				log("UI_EVENT_OPEN_SATISFACTION");
				showSatisfactionDialog(mContext, true);
				break;
			case 1281:
				log("UI_EVENT_SATISFACTION_TIMEOUT");
				showSatisfactionDialog(mContext, false);
				break;
			case 1282:
				log("UI_EVENT_XMPP_PROVIDER_LEAVE");
				showToast(mContext, "cc_provider_leave");
				// Both buttons are re-posted disabled just before stop() cancels the notification.
				setVoiceToggleButtonEnabled(false);
				setVideoToggleButtonEnabled(false);
				stop();
				break;
			case 1288:
				log("UI_EVENT_SWITCH_PROVIDER_FAILED");
				showToast(mContext, "cc_switch_provider_failed");
				break;
			case 1287: {
				log("UI_EVENT_SWITCH_PROVIDER_SUCC");
				// Switching provider closes any pending share, camera and satisfaction dialogs and
				// relabels the float window. Voice and video are disabled only on the float view,
				// while the notification buttons keep their state.
				showSharedScreenDialog(mContext, false);
				showCameraDialog(mContext, false);
				showSatisfactionDialog(mContext, false);
				String provider = (String) obj;
				showFormattedToast(mContext, "cc_switch_provider_succ", provider);
				if (floatView != null) {
					floatView.setProvider(String.format(
							mContext.getString(CChelperToolUtil.getResourceIdByType(
									mContext, "cc_provider_service", "string")),
							provider));
					floatView.setVoiceToggleButtonEnabled(false);
					floatView.setVideoToggleButtonEnabled(false);
				}
				break;
			}
			case 1286:
				log("UI_EVENT_XMPP_WAIT_PROVIDER_RECONNECT_TIMEOUT");
				break;
			case 1283:
				log("UI_EVENT_XMPP_CIENT_EDGE_OUT");
				showToast(mContext, "cc_client_edge_out");
				// The client was removed from the session, so the UI is torn down the same way as
				// for an error.
				stop();
				break;
			}
		}
	};

	@Override
	protected String getLogTag() {
		// Prefix that the inherited log() presumably puts on this class's messages.
		return "[UIManager]";
	}

}
