/*
 * Wraps the platform's AlertDialog.Builder. Each setter forwards to it and returns the same
 * wrapper so calls can be chained, and create builds the dialog without showing it, leaving show
 * to the caller.
 */
package com.zalnolio.cloudcc.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The session dialogs' look: a plain alert dialog built step by step.
 */
public class CustomDialog {

	public static class DialogBuilder {
		private final AlertDialog.Builder builder;

		public DialogBuilder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public DialogBuilder setView(View view) {
			builder.setView(view);
			return this;
		}

		/**
		 * Titles and button labels are string resource ids, while the message is plain text.
		 */
		public DialogBuilder setTitle(int titleId) {
			builder.setTitle(titleId);
			return this;
		}

		public DialogBuilder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(textId, listener);
			return this;
		}

		public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(textId, listener);
			return this;
		}

		public Dialog create() {
			return builder.create();
		}
	}
}
