/*
 * Shows msg as a short toast; like any Toast, it must be called from a thread that has a Looper,
 * normally the main thread.
 */
package com.zenveza.smartcontrolor.framework.utils;

import android.content.Context;
import android.widget.Toast;

public class AppUtils {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
