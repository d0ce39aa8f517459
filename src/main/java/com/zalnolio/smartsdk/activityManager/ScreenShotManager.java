/*
 * Produces screenshots of the current top-level activity, with at most one showing dialog drawn
 * over it. Lifecycle hooks keep a resumed activity and a stack of started activities; child
 * activities with a parent are ignored, and an ActivityGroup counts as top-level. getScreenShot
 * posts a request to a Handler and waits on screenShotLock until takeActivityScreenShot, running
 * on that Handler's thread, stores a bitmap in screenShotBitmap and notifies. Activities and
 * dialogs can register a ScreenShotCallback that supplies their own bitmap. When such a callback
 * returns null, the window's decor view is drawn instead.
 */
package com.zalnolio.smartsdk.activityManager;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.smartsdk.util.DebugLog;
import com.zalnolio.smartsdk.f.ViewTreeFinder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class ScreenShotManager implements ActivityManagerProvider {
    private static ScreenShotManager instance;

    /**
     * Guards screenShotBitmap and pairs the waiting caller in getScreenShot with the capture in
     * takeActivityScreenShot.
     */
    private Object screenShotLock = new Object();

    private Activity resumedActivity;
    /**
     * Most recent capture, shared across calls; it is kept when a later request finds no usable
     * activity.
     */
    private Bitmap screenShotBitmap;

    /**
     * Index 0 is the most recently started activity; it is the fallback when nothing is resumed.
     */
    private List<Activity> activityStack = Collections.synchronizedList(new LinkedList<Activity>());

    private Map<Activity, CCHelperActivityManager.ScreenShotCallback> activityCallbacks = Collections.synchronizedMap(
            new HashMap<Activity, CCHelperActivityManager.ScreenShotCallback>());
    private Map<Dialog, CCHelperActivityManager.ScreenShotCallback> dialogCallbacks = Collections.synchronizedMap(
            new HashMap<Dialog, CCHelperActivityManager.ScreenShotCallback>());
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     * Message what 0 means take a screenshot.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
            case 0:
                takeActivityScreenShot();
                break;
            }
        }
    };
    private ViewTreeFinder viewTreeFinder = new ViewTreeFinder();
    List<RecyclerView> recyclerViews;
    /**
     * Decor view of the last capture; the RecyclerView scan is redone only when the decor view
     * changes.
     */
    private View lastDecorView;

    private ScreenShotManager() {
    }

    public static ScreenShotManager getInstance() {
        synchronized (ScreenShotManager.class) {
            if (instance == null) {
                instance = new ScreenShotManager();
            }
            return instance;
        }
    }

    public void init() {
    }
    
    /**
     * Dropping the cached list and decor view forces the next capture to search the view tree
     * again.
     */
    public void release() {
        if (recyclerViews != null) {
            recyclerViews.clear();
        }
        recyclerViews = null;
        lastDecorView = null;
    }

    @Override
    public void setResumeActivity(Activity activity) {
        if (activity != null) {
            Logger.d("onResume=>" + activity.toString());
            if (activity instanceof ActivityGroup) {
                Logger.d("onResume=>This is a activitygroup :"
                        + activity.getClass().getName());
            } else if (activity.getParent() != null) {
                Logger.d("onResume=>This is a child activity :"
                        + activity.getClass().getName());
                return;
            }
        }
        // A null argument clears the resumed activity, and an ActivityGroup is stored like any
        // top-level activity.
        resumedActivity = activity;
    }

    @Override
    public void setPausedActivity(Activity activity) {
        if (activity != null) {
            Logger.d("onPaused=>" + activity.toString());
            if (activity instanceof ActivityGroup) {
                Logger.d("onPaused=>This is a activitygroup :"
                        + activity.getClass().getName());
            } else if (activity.getParent() != null) {
                Logger.d("onPaused=>This is a child activity :"
                        + activity.getClass().getName());
                return;
            }
        }
        // Only the activity that is currently recorded as resumed is cleared, so a late pause of
        // an older activity cannot wipe out a newer resume.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void addActivity(Activity activity) {
        if (activity != null) {
            if (activity instanceof ActivityGroup) {
                Logger.d("onStart=>This is a activitygroup :"
                        + activity.getClass().getName());
            } else if (activity.getParent() != null) {
                Logger.d("onStart=>This is a child activity :"
                        + activity.getClass().getName());
                return;
            }
            if (!activityStack.contains(activity)) {
                // Inserted at the front so get(0) yields the newest started activity; an activity
                // already present keeps its place.
                activityStack.add(0, activity);
            }
        }
    }

    @Override
    public void removeActivity(Activity activity) {
        if (activity != null) {
            Logger.d("onStop=>" + activity.toString());
            if (activity instanceof ActivityGroup) {
                Logger.d("onStop=>This is a activitygroup :"
                        + activity.getClass().getName());
            } else if (activity.getParent() != null) {
                Logger.d("onStop=>This is a child activity :"
                        + activity.getClass().getName());
                return;
            }
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
            }
        }
    }

    @Override
    public void addScreenShotCallbackForActivity(Activity activity, CCHelperActivityManager.ScreenShotCallback screenShotCallback) {
        // One callback per activity: registering again replaces the earlier one.
        if(activityCallbacks.containsKey(activity)) {
            activityCallbacks.remove(activity);
        }
        activityCallbacks.put(activity, screenShotCallback);
    }

    @Override
    public void removeScreenShotCallbackForActivity(Activity activity) {
        if(activityCallbacks.containsKey(activity)) {
            activityCallbacks.remove(activity);
        }
    }

    @Override
    public void addDialog(Dialog dialog, CCHelperActivityManager.ScreenShotCallback screenShotCallback) {
        if(dialogCallbacks.containsKey(dialog)) {
            dialogCallbacks.remove(dialog);
        }
        dialogCallbacks.put(dialog, screenShotCallback);
    }

    @Override
    public void removeDialog(Dialog dialog) {
        if(dialogCallbacks.containsKey(dialog)) {
            dialogCallbacks.remove(dialog);
        }
    }

    @Override
    public Bitmap getScreenShot() {
        synchronized (screenShotLock) {
            // Drops a capture request that is still queued, so repeated calls do not pile up
            // captures.
            mHandler.removeMessages(0);
            // The message is sent while this thread holds the lock, and the handler needs the same
            // lock, so its notifyAll cannot happen before wait releases the lock. The call must
            // come from a thread other than the Handler's, or the wait blocks the very thread that
            // would run the capture.
            Message.obtain(mHandler, 0).sendToTarget();
            try {
                screenShotLock.wait();
            } catch (InterruptedException e) {
                // On interrupt, the interrupt flag is restored and no screenshot is returned.
                Thread.currentThread().interrupt();
                return null;
            }
            // If no activity qualified, screenShotBitmap still holds the previous capture, and
            // that is what gets returned.
            return screenShotBitmap;
        }
    }

    @Override
    public boolean allowEvent() {
        // Reading the field once keeps every check on the same activity even if a lifecycle hook
        // replaces it meanwhile.
        Activity activity = resumedActivity;
        if(activity == null) activity = null;
        return  activity != null && !activity.isChangingConfigurations() && !activity.isFinishing()
                && activity.hasWindowFocus();
    }

    private void removeDismissedDialogs() {
        // Iterating a Collections.synchronizedMap view requires holding the map's own lock,
        // otherwise concurrent adds or removes could break the iterator.
        synchronized (dialogCallbacks) {
            Iterator<Map.Entry<Dialog, CCHelperActivityManager.ScreenShotCallback>> iterator = dialogCallbacks.entrySet().iterator();
            while(iterator.hasNext()) {
                Dialog dialog = iterator.next().getKey();
                // Dialogs that are no longer showing are pruned here rather than relying on
                // removeDialog being called.
                if(dialog == null || !dialog.isShowing()) {
                    iterator.remove();
                }
            }
        }
    }

    private Bitmap drawOverlay(Bitmap bitmap, Bitmap topBitmap, float left, float top) {
        // Without a usable base there is nothing to draw on: the overlay is recycled and the
        // result is null.
        if(bitmap == null || bitmap.isRecycled()) {
            if(topBitmap != null) {
                topBitmap.recycle();
            }
            return null;
        }
        if(topBitmap != null && !topBitmap.isRecycled()) {
            // Draws onto the base bitmap itself, so the returned object is the same one passed in.
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            canvas.drawBitmap(topBitmap, left, top, null);
            canvas.restore();
        }
        return bitmap;
    }

    private Bitmap captureWithDialogs(Bitmap bitmap) {
        removeDismissedDialogs();
        if(dialogCallbacks.isEmpty()) return bitmap;
        Object[] allDialogs = dialogCallbacks.keySet().toArray();
        if(allDialogs == null || allDialogs.length <= 0) {
            return bitmap;
        }
        // Only one dialog is overlaid; it is the first key in HashMap order, which is not
        // necessarily the order the dialogs were shown.
        Dialog dialog = (Dialog) allDialogs[0];
        CCHelperActivityManager.ScreenShotCallback callback = dialogCallbacks.get(dialog);
        if(dialog == null ) {
            return bitmap;
        }
        Bitmap topBitmap = captureDialog(dialog, callback);
        // The dialog window's on-screen position is used as the draw position.
        int[] location = new int[2];
        dialog.getWindow().getDecorView().getLocationOnScreen(location);
        // For example, a dialog whose decor view sits at screen position (40, 300) is drawn with
        // its top-left at x=40, y=300 on the activity bitmap.
        return drawOverlay(bitmap, topBitmap, location[0], location[1]);
    }

    private Bitmap captureDialog(Dialog dialog, CCHelperActivityManager.ScreenShotCallback screenShotCallback) {
        Bitmap bitmap = null;
        if(screenShotCallback != null) {
            bitmap = screenShotCallback.getScreenShot();
            if(bitmap == null) {
                bitmap = captureDialogWindow(dialog);
            }
        } else {
            bitmap = captureDialogWindow(dialog);
        }
        return bitmap;
    }

    private void takeActivityScreenShot() {
        synchronized (screenShotLock) {
            Activity activity = resumedActivity;
            if(activity == null) {
                try {
                    // The resumed activity wins; otherwise the most recently started one still in
                    // the stack is captured.
                    if(!activityStack.isEmpty()) {
                        activity = activityStack.get(0);
                    } else {
                        activity = null;
                    }
                } catch (Exception e) {
                    // get(0) can still fail if another thread empties the stack after isEmpty; the
                    // waiter is then released with the previous bitmap.
                    Logger.d("takeActivityScreenShot:"+e.getMessage());
                    screenShotLock.notifyAll();
                    return;
                } catch (Throwable e) {
                    // The waiter is notified before rethrowing, so getScreenShot does not stay
                    // blocked on an unexpected error.
                    screenShotLock.notifyAll();
                    throw e;
                }
            }
            if (activity != null && activity != null
                    && !activity.isFinishing()) {
                // A finishing activity is skipped, leaving screenShotBitmap as the previous
                // capture.
                screenShotBitmap = captureWithDialogs(captureActivity(activity));
            }
            // Reached on every normal path, so each request wakes the waiting caller exactly once.
            screenShotLock.notifyAll();
        }
    }

    private Bitmap captureActivity(Activity activity) {
        Bitmap bitmap = null;
        // A registered callback gets the first chance to supply the bitmap; a null from it, or a
        // null callback, falls back to drawing the decor view.
        if(activityCallbacks.containsKey(activity)) {
            CCHelperActivityManager.ScreenShotCallback callback = activityCallbacks.get(activity);
            if(callback != null) {
                bitmap = callback.getScreenShot();
                if(bitmap == null) {
                    bitmap = captureDecorView(activity);
                }
            } else {
                bitmap = captureDecorView(activity);
            }
        } else {
            bitmap = captureDecorView(activity);
        }
        return bitmap;
    }

    private Bitmap captureDecorView(Activity activity) {
        if (activity == null)
            return null;
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            try {
                final ViewGroup rootView = (ViewGroup) decorView.getRootView();
                Class<?> recyeViewClass = null;
                try {
               // The lookup only checks whether the AndroidX RecyclerView class can be loaded; if
               // it cannot, the RecyclerView step is skipped.
               recyeViewClass = Class.forName("androidx.recyclerview.widget.RecyclerView");
                } catch (Exception e) {
                }
                if(recyeViewClass != null) {
                    if(lastDecorView != decorView) {
                        Logger.d("androidx.recyclerview.widget.RecyclerView class is loaded");
                        if (recyclerViews != null) {
                            recyclerViews.clear();
                        }
                        // Scanning the whole view tree is costly, so it is done once per decor
                        // view and the list is reused for later captures of the same window.
                        recyclerViews = viewTreeFinder.findViews(rootView, RecyclerView.class);
                    }
                    if(recyclerViews != null && recyclerViews.size() > 0) {
                        Logger.d("find current all recycleView");
                        for(RecyclerView recyclerView : recyclerViews) {
                            // Each RecyclerView's drawing cache is discarded so the capture
                            // redraws its current content instead of a stale cache.
                            recyclerView.destroyDrawingCache();
                            Logger.d("recycleView destroyDrawingCache");
                        }
                    } else {
                        Logger.d("no recycleView");
                    }
                }
            } catch(Throwable e) {}
            // Recorded only after the scan, so the next capture of the same window reuses the
            // list.
            lastDecorView = decorView;
            decorView.setActivated(false);
            return getViewBitmap2(decorView);
        } else {
            return null;
        }
    }

    private Bitmap captureDialogWindow(Dialog dialog) {
        if(dialog == null) return null;
        Window window = dialog.getWindow();
        if(window != null) {
            View decorView = window.getDecorView();
            if(decorView != null) {
                return getViewBitmap2(decorView);
            }
        }
        return null;
    }

    private Bitmap getViewBitmap2(View view) {
        if (view == null)
            return null;
        long s = System.currentTimeMillis();
        Bitmap image = null;
        // The original drawing-cache setting is remembered so it can be restored after the
        // capture.
        Boolean isCache = view.isDrawingCacheEnabled();
        if (!isCache) {
            view.setDrawingCacheEnabled(true);
        }
        try {
            image = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("Get Drawing Cache Exception: " + e.getMessage());
        }

        if (image == null || image.isRecycled()) {
            Logger.e("failed getViewBitmap(" + view + ")");
        }

        Bitmap bitmap = null;
        if (image != null && !image.isRecycled()) {
            // The cache is copied because disabling the drawing cache below would discard the
            // bitmap returned by getDrawingCache.
            bitmap = Bitmap.createBitmap(image);
        }

        if (!isCache) {
            view.setDrawingCacheEnabled(false);
        }
        DebugLog.log("time", "screenshot take time :" + (System.currentTimeMillis() - s));

        // Null when the drawing cache could not be produced; callers either pass that on or
        // overlay onto it.
        return bitmap;
    }
}
