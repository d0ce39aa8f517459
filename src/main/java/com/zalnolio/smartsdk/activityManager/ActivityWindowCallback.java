/*
 * Acts as an activity's window callback, passing each window event, menu, panel and action-mode
 * call straight to the activity and returning the activity's result. Only focus changes do more: a
 * registered WindowFocusListener hears about them first, keyed by the activity's local class name,
 * unless the activity is finishing. After that the activity's own handler runs. The listener is
 * optional and can be set or replaced at any time through setFocusListener.
 */
package com.zalnolio.smartsdk.activityManager;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class ActivityWindowCallback implements android.view.Window.Callback {
    /**
     * Target of every forwarded call, set once in the constructor.
     */
    private Activity activity;

    /**
     * Optional; while null, focus changes still reach the activity but nobody else is told.
     */
    private WindowFocusListener focusListener;

    public ActivityWindowCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications without affecting forwarding
     * to the activity.
     */
    public void setFocusListener(WindowFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return activity.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return activity.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return activity.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return activity.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return activity.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return activity.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return activity.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return activity.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View v, Menu menu) {
        return activity.onPreparePanel(featureId, v, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return activity.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return activity.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(android.view.WindowManager.LayoutParams attrs) {
        activity.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        activity.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When the activity is finishing or no listener is set, only the listener is skipped;
        // the activity's own onWindowFocusChanged still runs.
        if (activity == null) {
            // With no activity there is neither a listener key nor a target, so the focus event is
            // dropped entirely.
            return;
        }
        if (!activity.isFinishing() && focusListener != null) {
            // The key is the activity class name with the application's package prefix removed, so
            // listeners tell screens apart by class, and two instances of one activity share a
            // key.
            focusListener.onFocusChanged(activity.getLocalClassName(), hasFocus);
        }
        // Runs after the listener, so a listener always learns of the focus change before the
        // activity's own handler reacts to it.
        activity.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        activity.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        activity.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        activity.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return activity.onSearchRequested();
    }

    @Override
    public ActionMode onWindowStartingActionMode(
            ActionMode.Callback callback) {
        return activity.onWindowStartingActionMode(callback);
    }

    @Override
    public boolean onSearchRequested(android.view.SearchEvent searchEvent) {
        return activity.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return activity.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        activity.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        activity.onActionModeFinished(mode);
    }

    /**
     * hasFocus is passed through unchanged from the window, so a focus gain and its later loss
     * arrive as two calls with the same key.
     */
    public static interface WindowFocusListener {
        void onFocusChanged(String key, boolean hasFocus);
    }
}
