package com.bradalin.inspire.clientservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Sends the queued events whenever a screen of the app stops (the app may be leaving). */
public class ACActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private Inspire inspire;

    public ACActivityLifecycleCallbacks(Inspire inspire, Context context) {
        this.inspire = inspire;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        inspire.flush();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
