/*
 * Fills a holder with the device's manufacturer and model, OS release and full screen size in
 * pixels, taken from Build and DeviceInfo2.
 */
package com.zalnolio.cchelper.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import com.zalnolio.cchelper.utils.device.DeviceInfo2;

/**
 * The device facts reported to the agent.
 */
public class DeviceInfoHelper {
	public String model;
	public String osVersion;
	public int screenWidth;
	public int screenHeight;

	public static void collect(Context context, DeviceInfoHelper info) {
		// Manufacturer and model are joined by one space.
		info.model = Build.MANUFACTURER + " " + Build.MODEL;
		info.osVersion = Build.VERSION.RELEASE;
		Point size = DeviceInfo2.getScreenSize(context);
		info.screenWidth = size.x;
		info.screenHeight = size.y;
	}
}
