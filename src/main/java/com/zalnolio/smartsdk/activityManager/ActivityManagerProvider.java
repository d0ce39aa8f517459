/*
 * Declares the contract the screen capture relies on: lifecycle hooks record which activities
 * exist and which was last resumed or paused, activities and dialogs may register a callback that
 * draws their own bitmap, and getScreenShot returns the capture.
 */
package com.zalnolio.smartsdk.activityManager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;

/**
 * Tracks the app's activities and dialogs and captures what is on screen.
 */
public interface ActivityManagerProvider {
    void setResumeActivity(Activity activity);

    void setPausedActivity(Activity activity);

    void addActivity(Activity activity);

    void removeActivity(Activity activity);

    void addScreenShotCallbackForActivity(Activity activity, CCHelperActivityManager.ScreenShotCallback callback);

    void removeScreenShotCallbackForActivity(Activity activity);

    void addDialog(Dialog dialog, CCHelperActivityManager.ScreenShotCallback callback);

    void removeDialog(Dialog dialog);

    Bitmap getScreenShot();

    boolean allowEvent();
}
