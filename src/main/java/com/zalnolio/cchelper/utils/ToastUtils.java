/*
 * Shows centered, long-duration toasts from a string resource or text. One static Toast is kept,
 * so each new message cancels the one still on screen.
 */
package com.zalnolio.cchelper.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast提示框
 */
public class ToastUtils {

    private static Toast mToast;

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        if (mToast != null) mToast.cancel();
        // The application context is used, so the Toast holds no reference to the caller's
        // Activity. A null context returns before anything is shown.
        mToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showToast(Context context, String msg) {
        if (context == null) return;
        if (mToast != null) mToast.cancel();
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
