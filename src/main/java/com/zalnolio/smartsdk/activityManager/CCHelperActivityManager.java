/*
 * Hooks the app's activity lifecycle into the ScreenShotManager singleton once per process and
 * hands that manager out as the ActivityManagerProvider used for capture. Created activities are
 * added, resumed and paused ones are recorded, and destroyed ones are removed. Started, stopped
 * and save-state events are ignored.
 */
package com.zalnolio.smartsdk.activityManager;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Entry to the screen capture: follows the app's activities through the Application's
 * lifecycle callbacks and captures the screen for desktop sharing.
 */
public class CCHelperActivityManager {

    /** Lets an activity or dialog draw its own capture. */
    public interface ScreenShotCallback {
        Bitmap getScreenShot();
    }

    private static boolean registered;

    /**
     * Synchronized and guarded by the static flag, so manager.init and the callback registration
     * run only on the first call. Later calls, even with another Application, just return the same
     * manager. DesktopShare calls this on every capture tick, so the repeat path must stay cheap.
     */
    public static synchronized ActivityManagerProvider init(Application application) {
        final ScreenShotManager manager = ScreenShotManager.getInstance();
        if (!registered) {
            manager.init();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    manager.addActivity(activity);
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                    manager.setResumeActivity(activity);
                }

                public void onActivityPaused(Activity activity) {
                    manager.setPausedActivity(activity);
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                    manager.removeActivity(activity);
                }
            });
            // Set only after registering, inside the lock, so two concurrent first calls cannot
            // register the callbacks twice.
            registered = true;
        }
        return manager;
    }
}
