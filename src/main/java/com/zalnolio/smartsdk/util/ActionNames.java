/*
 * Action strings for the session notification's buttons. The broadcast that a button sends and the
 * receiver that filters on it must use the identical string, so changing a value breaks that
 * button.
 */
package com.zalnolio.smartsdk.util;

/**
 * Broadcast actions of the session notification's buttons.
 */
public class ActionNames {
	public static final String ACTION_STOP_CONNECT_NOTIFICATION = "com.zalnolio.smartsdk.action.STOP_CONNECT";
	public static final String ACTION_TOGGLE_VIDEO_NOTIFICATION = "com.zalnolio.smartsdk.action.TOGGLE_VIDEO";
	public static final String ACTION_TOGGLE_VOIP_NOTIFICATION = "com.zalnolio.smartsdk.action.TOGGLE_VOIP";
	public static final String ACTION_TOGGLE_CAMERA_NOTIFICATION = "com.zalnolio.smartsdk.action.TOGGLE_CAMERA";
}
