/*
 * A process-wide registry that maps each session dialog type to the callback told how that dialog
 * ended, plus the broadcast action strings used to close dialogs. Registering a type again
 * replaces its callback, and looking up an unregistered type returns null. All three registry
 * operations are synchronized on the single instance.
 */
package com.zalnolio.cloudcc.activity.dialog;

import android.util.SparseArray;

/**
 * Callbacks of the open session dialogs by type, and the broadcast actions that close them. Each
 * close action the UI sends is the one its dialog listens for.
 */
public class DialogManager {
	public static final String SWITCH_PROGRESS_CANCEL = "com.zalnolio.cloudcc.SWITCH_PROGRESS_CANCEL";
	public static final String SERVER_QUERY_CANCEL = "com.zalnolio.cloudcc.SERVER_QUERY_CANCEL";
	public static final String CONNECT_SUCCESS_CANCEL = "com.zalnolio.cloudcc.CONNECT_SUCCESS_CANCEL";
	public static final String SHARE_SCREEN_CANCEL = "com.zalnolio.cloudcc.SHARE_SCREEN_CANCEL";
	public static final String WAIT_PROVIDER_CANCEL = "com.zalnolio.cloudcc.WAIT_PROVIDER_CANCEL";
	public static final String OPEN_CAMERA_CANCEL = "com.zalnolio.cloudcc.OPEN_CAMERA_CANCEL";
	/**
	 * Has no ACTION_CLOSE alias below; it is its own action, separate from OPEN_CAMERA_CANCEL.
	 */
	public static final String OPEN_CAMERA_DISMISS = "com.zalnolio.cloudcc.OPEN_CAMERA_DISMISS";
	public static final String RATING_CANCEL = "com.zalnolio.cloudcc.RATING_CANCEL";
	public static final String EXIT_CANCEL = "com.zalnolio.cloudcc.EXIT_CANCEL";
	public static final String SDK_UPDATE_CANCEL = "com.zalnolio.cloudcc.SDK_UPDATE_CANCEL";
	public static final String RECORDER_PERM_BAN_CANCEL = "com.zalnolio.cloudcc.RECORDER_PERM_BAN_CANCEL";

	/**
	 * These names are aliases: each holds the same string as a constant above, so a receiver
	 * filtering on either name gets the same broadcast.
	 */
	public static final String ACTION_CLOSE_WAIT_DIALOG = WAIT_PROVIDER_CANCEL;
	public static final String ACTION_CLOSE_PROGRESS_DIALOG = SERVER_QUERY_CANCEL;
	public static final String ACTION_CLOSE_TIP_DIALOG = CONNECT_SUCCESS_CANCEL;
	public static final String ACTION_CLOSE_SHARE_SCREEN_DIALOG = SHARE_SCREEN_CANCEL;
	public static final String ACTION_CLOSE_CAMERA_DIALOG = OPEN_CAMERA_CANCEL;
	public static final String ACTION_CLOSE_SATISFACTION_DIALOG = RATING_CANCEL;
	public static final String ACTION_CLOSE_UPDATE_SDK_DIALOG = SDK_UPDATE_CANCEL;
	public static final String ACTION_CLOSE_EXIT_DIALOG = EXIT_CANCEL;
	public static final String ACTION_CLOSE_RECORDER_PERM_BAN_DIALOG = RECORDER_PERM_BAN_CANCEL;

	private static final DialogManager INSTANCE = new DialogManager();
	/**
	 * Keyed by dialog type, with at most one callback per type.
	 */
	private final SparseArray<DialogCallback> callbacks = new SparseArray<DialogCallback>();

	public static DialogManager getInstance() {
		return INSTANCE;
	}

	public synchronized void registerCallback(int type, DialogCallback callback) {
		callbacks.put(type, callback);
	}

	public synchronized DialogCallback getCallback(int type) {
		return callbacks.get(type);
	}

	/**
	 * Removing a type that was never registered does nothing.
	 */
	public synchronized void removeCallback(int type) {
		callbacks.remove(type);
	}
}
