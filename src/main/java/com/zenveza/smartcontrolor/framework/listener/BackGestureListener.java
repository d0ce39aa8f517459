/*
 * Back gesture detector: a fling that travels rightward by more than 150 pixels, and more than
 * twice its vertical travel, calls the activity's onBackPressed and consumes the event.
 */
package com.zenveza.smartcontrolor.framework.listener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Swiping right across the screen (mostly sideways) goes back, as the back key does.
 */
public class BackGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_DISTANCE = 150;
    private final Activity activity;

    public BackGestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event can be null for some flings, so the gesture is ignored then.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        // Example: dx 200 with dy 80 passes, because 200 > 150 and 200 > 160; dx 200 with dy 120
        // fails, because 200 is not above 240.
        if (dx > MIN_DISTANCE && Math.abs(dx) > 2 * Math.abs(e2.getY() - e1.getY())) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
