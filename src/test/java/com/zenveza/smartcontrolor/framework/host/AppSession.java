package com.zenveza.smartcontrolor.framework.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenveza.smartcontrolor.framework.view.PickerView;
import com.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a run (not a test: Surefire skips this class): it starts the app the way Android
 * does (the manifest's Application, then its launcher activity), builds each activity the app starts,
 * and follows typed commands: screen, tap, type, back, wait, shot, camera, quit. It creates no app classes itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {AppSession.RealTabHost.class, AppSession.RealTabSpec.class, AppSession.PhoneSettings.class,
        AppSession.PhoneCamera.class, AppSession.PhoneYuvImage.class})
public class AppSession {

    /** Robolectric's own TabHost shadows stack the tab indicators on the host itself; these let the real TabHost lay them out. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Every phone has an ANDROID_ID (64 bits in hex, chosen when it is first set up), there before the app starts; Robolectric's settings have none. */
    @Implements(Settings.Secure.class)
    public static class PhoneSettings extends ShadowSettings.ShadowSecure {
        private static final String ANDROID_ID = String.format("%016x", new java.util.Random().nextLong());

        @Implementation
        protected static String getString(ContentResolver resolver, String name) {
            String value = ShadowSettings.ShadowSecure.getString(resolver, name);
            return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
        }

        @Implementation
        protected static String getStringForUser(ContentResolver resolver, String name, int user) {
            String value = ShadowSettings.ShadowSecure.getStringForUser(resolver, name, user);
            return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
        }
    }

    /** The phone's camera sees a grey scene: a preview with a lasting callback gets a frame each half second the run waits (Robolectric's camera makes none). */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        static volatile PhoneCamera streaming;
        @RealObject
        private Camera real;

        @Implementation
        protected void setPreviewCallback(Camera.PreviewCallback callback) {
            super.setPreviewCallback(callback);
            streaming = callback != null ? this : null;
        }

        @Implementation
        protected void release() {
            super.release();
            if (streaming == this) {
                streaming = null;
            }
        }

        static void frame() {
            PhoneCamera c = streaming;
            if (c != null && c.isPreviewing()) {
                Camera.Size size = c.real.getParameters().getPreviewSize();
                byte[] grey = new byte[size.width * size.height * 3 / 2];
                Arrays.fill(grey, (byte) 128);
                c.invokePreviewCallback(grey);
            }
        }
    }

    /** The phone encodes camera frames (NV21) to JPEG; Robolectric's YuvImage writes nothing. */
    @Implements(YuvImage.class)
    public static class PhoneYuvImage {
        @RealObject
        private YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect area, int quality, OutputStream stream) {
            int w = real.getWidth();
            byte[] yuv = real.getYuvData();
            int[] argb = new int[area.width() * area.height()];
            for (int y = area.top; y < area.bottom; y++) {
                for (int x = area.left; x < area.right; x++) {
                    int uv = w * real.getHeight() + (y / 2) * w + (x / 2) * 2;
                    float l = (yuv[y * w + x] & 0xff) - 16, v = (yuv[uv] & 0xff) - 128, u = (yuv[uv + 1] & 0xff) - 128;
                    int r = Math.round(1.164f * l + 1.596f * v), g = Math.round(1.164f * l - 0.813f * v - 0.391f * u), b = Math.round(1.164f * l + 2.018f * u);
                    argb[(y - area.top) * area.width() + x - area.left] = Color.rgb(Math.max(0, Math.min(255, r)),
                            Math.max(0, Math.min(255, g)), Math.max(0, Math.min(255, b)));
                }
            }
            return Bitmap.createBitmap(argb, area.width(), area.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<Entry>();
    private final PrintStream out = System.out;
    private Application app;
    private String lastToast;
    /** A request for result that another app (the gallery, the camera) would answer. */
    private ShadowActivity.IntentForResult pending;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the phone is on the home Wi-Fi network "HomeNet"
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // this machine
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // a phone's status bar (Robolectric's default display has none), so translucent-status screens get its insets
        Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
        Method behaviour = ui.getMethod("setStatusBarBehavior", Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
        Method display = ui.getMethod("systemUiForDefaultDisplay");
        java.lang.reflect.Field standard = ui.getField("STANDARD_STATUS_BAR");
        behaviour.setAccessible(true);
        display.setAccessible(true);
        standard.setAccessible(true);
        behaviour.invoke(display.invoke(null), standard.get(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch, -1);
        settleAndReport();
        out.println("started: " + top().getClass().getSimpleName() + " (type 'screen', 'tap', 'type', 'back', 'wait', 'shot', 'quit')");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            String cmd = parts[0];
            try {
                if (cmd.equals("quit")) {
                    break;
                } else if (cmd.equals("screen")) {
                    screen();
                } else if (cmd.equals("tap") && parts.length > 1) {
                    tap(line.substring(4).trim());
                } else if (cmd.equals("type") && parts.length > 1) {
                    type(parts[1], parts.length > 2 ? parts[2] : "");
                } else if (cmd.equals("back")) {
                    back();
                } else if (cmd.equals("wait") && parts.length > 1) {
                    pass(Double.parseDouble(parts[1]));
                } else if (cmd.equals("camera") && parts.length > 1) {
                    camera(line.substring(6).trim());
                } else if (cmd.equals("shot") && parts.length > 1) {
                    shot(parts[1]);
                } else if (cmd.equals("pick") && parts.length > 1 && pending != null) {
                    // the gallery (or camera) app answers the app's request with this picture; the camera writes it to the file the app named
                    File picture = new File(line.substring(5).trim()).getAbsoluteFile();
                    if (!picture.isFile()) {
                        out.println("no picture file " + picture);
                        continue;
                    }
                    ShadowActivity.IntentForResult asked = pending;
                    pending = null;
                    Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    Intent picked = new Intent().setData(Uri.fromFile(picture));
                    if (output != null) {
                        new File(output.getPath()).getParentFile().mkdirs();
                        Files.copy(picture.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
                        picked = null;
                    }
                    shadowOf(top()).receiveResult(asked.intent, Activity.RESULT_OK, picked);
                } else if (cmd.equals("touch") && line.split("\\s+").length == 4) {
                    String[] t = line.split("\\s+");
                    touch(t[1], Float.parseFloat(t[2]), Float.parseFloat(t[3]));
                } else if (cmd.equals("restart")) {
                    restart();
                } else if (cmd.equals("agent") && parts.length > 1) {
                    agent(parts[1], parts.length > 2 ? parts[2] : null);
                } else {
                    out.println("commands: screen | tap <id-name or text> | type <id-name> [<text>] | back | wait <seconds> | shot <file.png> | camera <text of a QR code> | touch <id-name> <x> <y> (fractions of its size) | pick <picture file> | restart | agent call|camera|chat <text>|hangup | quit");
                    continue;
                }
            } catch (Throwable e) {
                out.println("error: " + e);
            }
            settleAndReport();
            if (stack.isEmpty()) {
                out.println("the app has closed");
                break;
            }
            out.println("now: " + top().getClass().getSimpleName());
        }
    }

    /** Settles; a throw on the way (the app's or the host's) is printed with where it came from, and the run goes on. */
    private void settleAndReport() {
        try {
            settle();
        } catch (Throwable e) {
            out.println("error: " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private void start(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(c, requestCode));
        c.setup();
    }

    /** Runs the main looper, then starts what the app asked to start and drops what it finished. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            if (!stack.isEmpty()) {
                ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
                // Robolectric logs each start twice (with its request code, and application-wide): take both
                Intent other = shadowOf(app).getNextStartedActivity();
                if (next != null && next.intent.getComponent() != null) {
                    shadowOf(app).getNextStartedActivity(); // the same start, also listed for the application
                    start(next.intent, next.requestCode);
                    changed = true;
                } else {
                    if (next == null && other != null && other.getComponent() != null) {
                        start(other, -1);
                        changed = true;
                    } else if (next != null && "com.android.camera.action.CROP".equals(next.intent.getAction())) {
                        crop(next);
                        changed = true;
                    } else if (next != null || other != null) {
                        Intent i = next != null ? next.intent : other;
                        // only a request for a result (a picture) waits for an answer; a call, a web page or a share does not
                        boolean answerable = next != null && next.requestCode >= 0;
                        if (answerable) {
                            pending = next;
                        }
                        out.println("(the app asked for " + i.getAction() + " " + i.getData() + (answerable ? "; 'pick <picture file>' answers it" : "") + ")");
                    }
                }
            }
            // as on a phone, the screens the app starts come first: a finished screen's one below is resumed only when nothing new covers it
            boolean uncovered = false;
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Entry e = stack.get(i);
                if (e.controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    ShadowActivity s = shadowOf(e.controller.get());
                    e.controller.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        Entry under = stack.get(stack.size() - 1);
                        if (e.requestCode >= 0) {
                            shadowOf(under.controller.get()).receiveResult(
                                    e.controller.getIntent(), s.getResultCode(), s.getResultIntent());
                        }
                        uncovered = true;
                    }
                }
            }
            if (uncovered && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
            }
            changed |= uncovered;
            if (!changed) {
                break;
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.println("toast: " + toast);
        }
        lastToast = toast;
    }

    /** The phone's crop app: the picture scaled to the size the app asks for, returned as "data"; a picture it cannot open is cancelled. */
    private void crop(ShadowActivity.IntentForResult asked) {
        Bitmap picture = BitmapFactory.decodeFile(asked.intent.getData().getPath());
        if (picture == null) {
            out.println("(the crop app cannot open " + asked.intent.getData() + ")");
            shadowOf(top()).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent result = new Intent();
        result.putExtra("data", Bitmap.createScaledBitmap(picture, asked.intent.getIntExtra("outputX", picture.getWidth()),
                asked.intent.getIntExtra("outputY", picture.getHeight()), true));
        out.println("(cropped " + asked.intent.getData() + ")");
        shadowOf(top()).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    /** Closes every screen and starts the app again as Android would after its process ended (preferences and files stay). */
    private void restart() throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i).controller;
            c.get().finish();
            (i == stack.size() - 1 ? c.pause().stop() : c).destroy();
        }
        stack.clear();
        pending = null;
        app.onCreate();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    }

    private void pass(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        for (int step = 1; System.currentTimeMillis() < end; step++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (step % 5 == 0) {
                PhoneCamera.frame();
            }
            settle();
        }
    }

    /** The window the user sees on top: a showing dialog (it may open from a popup menu), a showing popup, else the activity. */
    private View front() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        PopupWindow popup = popup();
        if (popup != null) {
            return popup.getContentView();
        }
        return top().getWindow().getDecorView();
    }

    /** The activity whose window a dialog or popup belongs to (null: the application's own). */
    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Dialogs stack: the one shown last that is still showing, unless a screen started since covers it. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity a = owner(d.getContext());
            if (d.isShowing() && d.getWindow() != null && (a == null || a == top())) {
                return d;
            }
        }
        return null;
    }

    /** The showing popup, unless a screen started since covers the one it belongs to. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup == null || !popup.isShowing() || popup.getContentView() == null) {
            return null;
        }
        Activity a = owner(popup.getContentView().getContext());
        return a == null || a == top() ? popup : null;
    }

    /** Windows the app adds through WindowManager over every screen (a floating view). */
    private List<View> overlays() {
        List<View> list = new ArrayList<View>();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            ViewGroup.LayoutParams lp = w.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) lp).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW
                    && ((WindowManager.LayoutParams) lp).type != WindowManager.LayoutParams.TYPE_TOAST) {
                list.add(w);
            }
        }
        return list;
    }

    /** The notification shade: each notification the app posted, as the system UI shows it (its own views, or its title and text), with its actions. */
    private List<View> notifications() {
        List<View> list = new ArrayList<View>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews.InteractionHandler handler = new RemoteViews.InteractionHandler() {
            @Override
            public boolean onInteraction(View view, PendingIntent intent, RemoteViews.RemoteResponse response) {
                send(intent);
                return true;
            }
        };
        for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
            Notification n = posted.getNotification();
            LinearLayout row = new LinearLayout(app);
            row.setOrientation(LinearLayout.VERTICAL);
            if (n.contentView != null) {
                row.addView(n.contentView.apply(app, row, handler));
            } else {
                row.addView(item(n.extras.getCharSequence(Notification.EXTRA_TITLE), n.contentIntent));
                row.addView(item(n.extras.getCharSequence(Notification.EXTRA_TEXT), n.contentIntent));
            }
            for (Notification.Action action : n.actions != null ? n.actions : new Notification.Action[0]) {
                row.addView(item(action.title, action.actionIntent));
            }
            list.add(row);
        }
        return list;
    }

    /** A line of a notification: a touch on it sends its intent. */
    private View item(CharSequence text, final PendingIntent intent) {
        TextView line = new TextView(app);
        line.setText(text != null ? text : "");
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(intent);
            }
        });
        return line;
    }

    private void send(PendingIntent intent) {
        try {
            if (intent != null) {
                intent.send();
            }
        } catch (PendingIntent.CanceledException e) {
            out.println("(that notification's intent was cancelled)");
        }
    }

    private void screen() {
        out.println("[" + top().getClass().getSimpleName() + "]");
        print(front(), 0);
        for (View w : overlays()) {
            out.println("[window " + w.getClass().getSimpleName() + "]");
            print(w, 1);
        }
        for (View n : notifications()) {
            out.println("[notification]");
            print(n, 1);
        }
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : v instanceof PickerView ? wheelText((PickerView) v) : "";
        if (name != null || !text.isEmpty() || v instanceof RatingBar) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                b.append("  ");
            }
            b.append(name != null ? name : "-").append(" ").append(v.getClass().getSimpleName());
            if (!text.isEmpty()) {
                b.append(" \"").append(text.replace('\n', ' ')).append("\"");
            }
            if (v instanceof CompoundButton) {
                b.append(((CompoundButton) v).isChecked() ? " checked" : " unchecked");
            }
            if (!v.isEnabled()) {
                b.append(" disabled");
            }
            out.println(b);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1);
            }
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private View find(View v, String key) {
        return find(v, key, true);
    }

    /** The first visible view with that id name, text or kind; a text field by its text only if fields. */
    private View find(View v, String key, boolean fields) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (key.equals(idName(v)) || (v instanceof TextView && (fields || !(v instanceof EditText)) && key.equals(((TextView) v).getText().toString()))
                || key.equals(v.getClass().getSimpleName())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key, fields);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private void tap(String key) {
        // the screen's windows, top first: a clickable view before a text field that holds the same text
        List<View> windows = new ArrayList<View>();
        windows.add(front());
        windows.addAll(overlays());
        windows.addAll(notifications());
        View v = null;
        for (int pass = 0; pass < 2 && v == null; pass++) {
            for (int i = 0; i < windows.size() && v == null; i++) {
                v = find(windows.get(i), key, pass == 1);
            }
        }
        if (v == null) {
            out.println("no visible view '" + key + "'");
            return;
        }
        // the touch goes to the first clickable view from it up; a row of a list with none: the list's item click
        View child = v;
        while (!child.isClickable() && child.getParent() instanceof View) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int pos = list.getPositionForView(child);
                if (pos != AdapterView.INVALID_POSITION) {
                    list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                    return;
                }
            }
            child = (View) child.getParent();
        }
        (child.isClickable() ? child : v).performClick();
    }

    /** A finger put down and lifted at that point of the view (x, y: fractions of its width and height). */
    private void touch(String id, float x, float y) {
        View v = find(front(), id);
        if (v == null) {
            out.println("no visible view '" + id + "'");
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x * v.getWidth(), y * v.getHeight(), 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private void type(String id, String text) throws Exception {
        View v = find(front(), id);
        if (v instanceof RatingBar) {
            ((RatingBar) v).setRating(Float.parseFloat(text));
            return;
        }
        if (v instanceof PickerView) {
            int to = ((List<?>) wheel(v, "data")).indexOf(text);
            if (to < 0) {
                out.println("the wheel '" + id + "' has no '" + text + "'");
                return;
            }
            // a finger turns it: dragged up a row (of the five it shows) for each item the value lies below the middle one, down for each above
            int rows = to - (Integer) wheel(v, "selected");
            long now = android.os.SystemClock.uptimeMillis();
            for (int step = 0; step <= Math.abs(rows) + 1; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step <= Math.abs(rows) ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                float y = v.getHeight() / 2f - Math.signum(rows) * Math.min(step, Math.abs(rows)) * v.getHeight() / 5f;
                MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0);
                v.dispatchTouchEvent(e);
                e.recycle();
            }
            return;
        }
        if (!(v instanceof EditText)) {
            out.println("no visible text field '" + id + "'");
            return;
        }
        ((EditText) v).setText(text);
    }

    /** The back key pressed and let go, sent to the window on top. */
    private void back() {
        Dialog d = dialog();
        PopupWindow popup = popup();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (d != null) {
                d.dispatchKeyEvent(e);
            } else if (popup != null) {
                popup.getContentView().getRootView().dispatchKeyEvent(e);
            } else {
                top().dispatchKeyEvent(e);
            }
        }
    }

    /** A wheel's field (its items "data", the middle one "selected"): it shows them only as drawn text. */
    private static Object wheel(View v, String field) throws Exception {
        java.lang.reflect.Field f = PickerView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(v);
    }

    private static String wheelText(PickerView v) {
        try {
            List<?> items = (List<?>) wheel(v, "data");
            int at = (Integer) wheel(v, "selected");
            return at < items.size() ? String.valueOf(items.get(at)) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The scanner's camera sees a QR code of this text: one NV21 preview frame, through the preview callback. */
    private void camera(String text) throws Exception {
        if (!(top() instanceof CaptureActivity)) {
            out.println("no camera preview on this screen");
            return;
        }
        CaptureActivity scanner = (CaptureActivity) top();
        if (scanner.getHandler() == null) {
            // the preview surface comes up (Robolectric makes none by itself)
            scanner.surfaceCreated(null);
            settle();
        }
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - (size.width - size.height) / 2;
                frame[y * size.width + x] = (byte) (cx >= 0 && cx < size.height && code.get(cx, y) ? 0 : 255);
            }
        }
        scanner.getCameraManager().onPreviewFrame(frame, camera);
        camera.release();
        pass(1);
    }

    private void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        // the windows over the screen (a dialog or popup, floating views), each where it lies on the screen
        List<View> windows = new ArrayList<View>(overlays());
        if (front() != root) {
            windows.add(0, front());
        }
        for (View w : windows) {
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.restore();
        }
        FileOutputStream fo = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        } finally {
            fo.close();
        }
        out.println("saved " + file + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    /** Installed as a user who allowed the manifest's permissions in the app's settings (not the microphone with app.noMicrophone). */
    @org.junit.Before
    public void install() throws Exception {
        Application a = RuntimeEnvironment.getApplication();
        shadowOf(a).grantPermissions(a.getPackageManager().getPackageInfo(a.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (Boolean.getBoolean("app.noMicrophone")) {
            shadowOf(a).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        }
    }

    /** The agent stand-in (through the broker at the manifest's cc-broker-address): call, camera, chat <text>, hangup. */
    private void agent(String what, String text) throws Exception {
        String broker = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_META_DATA).metaData.getString("cc-broker-address");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://" + broker + "/agent/" + what
                + (text != null ? "?text=" + java.net.URLEncoder.encode(text, "UTF-8") : "")).openConnection();
        c.setRequestMethod("POST");
        out.println(c.getResponseCode() == 200 ? "(the agent: " + what + (text != null ? " " + text : "") + ")"
                : "the agent cannot " + what + " now (no session, or no call to hang up)");
        c.disconnect();
    }
}
