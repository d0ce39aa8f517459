package com.zalnolio.cloudcc.activity.dialog;

/**
 * How a session dialog ended; type is the dialog type the UI started it with.
 */
public interface DialogCallback {
	void onConfirm(int type);

	/** The satisfaction rating, in whole stars. */
	void onResult(int score, int type);

	void onCancel(int type);

	void onFailure(int type);
}
