/*
 * Reports the display's full size in pixels, system bars included, as a Point of width and height
 * taken from the window manager's default display.
 */
package com.zalnolio.cchelper.utils.device;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DeviceInfo2 {
	/** Full screen size in pixels. */
	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getRealSize(size);
		return size;
	}
}
