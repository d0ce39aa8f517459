package com.zenveza.smartcontrolor.framework.activity;

import static com.bradalin.cloudservice.CloudTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.CloudTestSupport;
import com.bradalin.cloudservice.CloudTestSupport.Result;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACUserDevice;
import com.bradalin.stub.SimulatedDevice;
import com.zenveza.smartcontrolor.framework.AppCoreJobsTest;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.fragment.devicesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each control screen, opened as the devices tab opens it for a simulated device of its kind:
 * its power switch and one other control (a mode, level or lock) reach the device, its poll shows
 * the device's state, and its title-bar menu reaches reset Wi-Fi.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = AppCoreJobsTest.CloudApplication.class)
public class ControlScreensTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{index}: {0,number,#}")
    public static Collection<Object[]> screens() {
        // subDomainId, power switch, one other control, the state field it sets and its value, a reading the
        // screen shows from its query and the view that shows it
        return Arrays.asList(new Object[][]{
                {288L, R.id.tb_operating_status, R.id.rb_gale, "windSpeed", 96, null, 0},
                {288L, R.id.tb_operating_status, R.id.tb_sounds_status, "beeper", 0, null, 0},
                {6218L, R.id.tb_operating_status, R.id.rb_sleeping, "workMode", 2, null, 0},
                {1013L, R.id.tb_operating_status, R.id.tb_baby_lock, "childLock", 1, null, 0},
                {1075L, R.id.tb_operating_status_1000, R.id.rb_meeting_1000, "workMode", 3, "pm25", R.id.tv_pm25},
                {5449L, R.id.tb_operating_status, R.id.tb_humify, "humidify", 1, "humidity", R.id.tv_hum_value},
                {954L, R.id.tb_power_status_android, R.id.rb_humidity, "humidify", 1, null, 0},
                {955L, R.id.tb_power, R.id.tb_auto, "autoMode", 1, null, 0},
                {944L, R.id.tb_operating_status, R.id.cb_gale_p5, "strong", 1, null, 0},
                {944L, R.id.tb_operating_status, R.id.seekbar_quantity, "windSpeed", 50, null, 0},
                {944L, R.id.tb_operating_status, R.id.iv_close, "light", 1, null, 0},
                {302L, R.id.tb_operating_status, R.id.cb_automatic, "autoMode", 1, null, 0},
                {1109L, R.id.tb_operating_status, R.id.rb_gale, "windSpeed", 3, null, 0},
                {1233L, R.id.tb_operating_status, R.id.rb_middle_speed, "windSpeed", 2, "pm25", R.id.tv_pm25_hang},
                {303L, R.id.tb_power_status, R.id.rb_normal, "workMode", 3, "humidity", R.id.processview},
                {952L, R.id.tb_power_status_m057, R.id.rb_high_hum, "workMode", 4, "humidity", R.id.processview},
                {952L, R.id.tb_power_status_m057, R.id.seekbar_humidify, "targetHumidity", 65, null, 0},
                {1265L, R.id.tb_power, R.id.tb_lock, "childLock", 1, "humidity", R.id.processview},
                {1250L, R.id.tb_power, R.id.tb_gale, "workMode", 1, "humidity", R.id.processview},
                {1256L, R.id.tb_power, R.id.tb_silence, "workMode", 2, "humidity", R.id.processview},
                {5032L, R.id.tb_power_838a, R.id.tb_swing, "swing", 1, "humidity", R.id.processview_838a},
                {5450L, R.id.tb_power, R.id.tb_lock, "childLock", 1, "humidity", R.id.processview},
                {5451L, R.id.tb_power, R.id.tb_quick, "workMode", 3, "humidity", R.id.processview},
                {1175L, 0, 0, null, 0, null, 0}});
    }

    private final long subDomainId;
    private final int power, control, value, readingView;
    private final String field, reading;

    public ControlScreensTest(long subDomainId, int power, int control, String field, int value, String reading,
                              int readingView) {
        this.reading = reading;
        this.readingView = readingView;
        this.subDomainId = subDomainId;
        this.power = power;
        this.control = control;
        this.field = field;
        this.value = value;
    }

    /**
     * A new user with a bound simulated device of the given kind, bound as the bind screen does it (tone on, then
     * the initial state); the kinds no model binds (1109, 1175) were set up with another app.
     */
    static SimulatedDevice boundDevice(long subDomainId) {
        String phone = CloudTestSupport.newUser();
        if (subDomainId == 1109 || subDomainId == 1175)
            return CloudTestSupport.cloud.addDevice(phone, subDomainId);
        SimulatedDevice device = CloudTestSupport.cloud.provision("home", "wifi-pass", AC.majorDomainId);
        device.subDomainId = subDomainId;
        Result<ACUserDevice> bind = new Result<ACUserDevice>();
        AC.bindMgr().bindDevice(SendToDevice.getSubDomain((int) subDomainId), device.physicalDeviceId, "客厅", bind);
        await(bind);
        Result<ACDeviceMsg> tone = new Result<ACDeviceMsg>();
        new SendToDevice().ToDevice("WARNINGTONE_ON", subDomainId, device.deviceId, tone);
        await(tone);
        CloudTestSupport.VoidResult init = new CloudTestSupport.VoidResult();
        new ACMsgHelper().createDeviceInitStateInfo(device.deviceId, subDomainId, init);
        await(init);
        return device;
    }

    /** The control screen of the device's kind, with the extras the devices tab gives it. */
    static Activity open(SimulatedDevice device, long status) {
        Class<? extends Activity> screen = devicesFragment.controlScreen(device.subDomainId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("deviceId", device.deviceId)
                .putExtra("subDomainId", device.subDomainId).putExtra("deviceStatus", status)
                .putExtra("physicalDeviceId", device.physicalDeviceId).putExtra("deviceName", "客厅");
        return started(Robolectric.buildActivity(screen, intent));
    }

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

    /** Starts the activity; closeStarted pauses it, which stops its polling. */
    public static <T extends Activity> T started(ActivityController<T> controller) {
        opened.add(controller.setup());
        return controller.get();
    }

    @After
    public void closeAll() {
        closeStarted();
    }

    /**
     * Closes what started() opened, as Android would, and lets the replies still on their way
     * run: a countdown, polling or reply that went on into the next test could land while
     * Robolectric sets that test up, before its application exists, and fail it.
     */
    public static void closeStarted() {
        for (ActivityController<? extends Activity> c : opened)
            c.pause().stop().destroy();
        opened.clear();
        CloudTestSupport.awaitRepliesRun();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** Taps the title bar's "more" and the menu's entry at index; returns what that started. */
    static Intent menu(Activity activity, int index) {
        activity.findViewById(R.id.header_right_btn).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, index < 0 ? items.getAdapter().getCount() + index : index, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void controlReachesTheDeviceAndThePollShowsItsState() throws Exception {
        final SimulatedDevice device = boundDevice(subDomainId);
        Activity activity = open(device, 1);
        // the menu's last entry, reset Wi-Fi, on every screen
        assertEquals(ResetWifiPasswordActivity.class.getName(), menu(activity, -1).getComponent().getClassName());
        if (power == 0) { // the water purifier only shows its readings
            device.readings.put("tds", 87L);
            final View ball = activity.findViewById(R.id.progress_ball_view);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "87".equals(ReflectionHelpers.getField(ball, "tdsValue"));
                }
            });
            return;
        }
        final CompoundButton button = (CompoundButton) activity.findViewById(power);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return button.isEnabled();
            }
        });
        button.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return device.get("power") == 1;
            }
        });
        synchronized (device) {
            device.state.put("power", 0L);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !button.isChecked();
            }
        });
    }

    /**
     * A control other than power (a slider: let go half way) reaches the device from the state the screen shows,
     * and a newly opened screen shows it from the poll (a slider within a tenth; a step control gives way to the
     * next step).
     */
    @Test
    public void otherControlReachesTheDeviceAndThePollShowsIt() throws Exception {
        if (control == 0)
            return;
        final SimulatedDevice device = boundDevice(subDomainId);
        device.state.put("power", 1L);
        Activity screen = open(device, 1);
        final View button = screen.findViewById(control);
        final CompoundButton on = (CompoundButton) screen.findViewById(power);
        final long before = device.get(field);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return button instanceof SeekBar ? on.isChecked() : button.isEnabled()
                        && (!(button instanceof CompoundButton) || ((CompoundButton) button).isChecked() == (before != 0));
            }
        });
        if (button instanceof SeekBar) {
            ((SeekBar) button).setProgress(((SeekBar) button).getMax() / 2);
            shadowOf((SeekBar) button).getOnSeekBarChangeListener().onStopTrackingTouch((SeekBar) button);
        } else
            button.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return device.get(field) != before;
            }
        });
        assertEquals(value, device.get(field));
        final View shown = open(device, 1).findViewById(control);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown instanceof CompoundButton ? ((CompoundButton) shown).isChecked() == (value != 0)
                        : shown instanceof SeekBar ? Math.abs(((SeekBar) shown).getProgress() - ((SeekBar) button).getProgress())
                        <= ((SeekBar) shown).getMax() / 10 // the device takes whole steps
                        : shown.getVisibility() != View.VISIBLE;
            }
        });
    }

    /** The screen shows the reading that the simulated device answers to the screen's query. */
    @Test
    public void screenShowsTheDevicesReading() throws Exception {
        if (reading == null)
            return;
        SimulatedDevice device = boundDevice(subDomainId);
        device.state.put("power", 1L);
        device.readings.put(reading, 67L);
        final View view = open(device, 1).findViewById(readingView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (view instanceof TextView ? ((TextView) view).getText()
                        : ReflectionHelpers.getField(view, "progress")).toString().startsWith("67");
            }
        });
    }

    /**
     * A control tapped again after the screen was left and reopened before the first one completed: once both
     * complete, the poll shows the device's state again (one screen, the 5031B).
     */
    @Test
    public void pollShowsTheDeviceAfterATapEitherSideOfAPause() throws Exception {
        if (subDomainId != 1265)
            return;
        final SimulatedDevice device = boundDevice(subDomainId);
        device.state.put("power", 1L);
        Activity screen = open(device, 1);
        ActivityController<? extends Activity> controller = opened.get(opened.size() - 1);
        final CompoundButton on = (CompoundButton) screen.findViewById(power);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return on.isChecked();
            }
        });
        screen.findViewById(control).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return device.get(field) == 1;
            }
        });
        controller.pause().resume(); // before the first tap completes
        screen.findViewById(control).performClick();
        waitFor(new Callable<Boolean>() { // the device has the second tap too, and the screen both answers
            public Boolean call() {
                return device.get(field) == 0 && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS); // both commands complete
        synchronized (device) {
            device.state.put("power", 0L);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !on.isChecked();
            }
        });
    }

    /** With no timers the timer list takes no room (a negative height would be MATCH_PARENT or WRAP_CONTENT). */
    @Test
    public void emptyTimerListHasNoHeight() throws Exception {
        if (power == 0) // the water purifier has no timers
            return;
        Activity screen = open(boundDevice(subDomainId), 1);
        ListView found = null;
        for (int id : new int[]{R.id.list_timerList, R.id.list_timerList1, R.id.list_timerList2, R.id.list_timerList_1000,
                R.id.lv_timer, R.id.lv_timer_838a, R.id.order_list})
            if (found == null)
                found = (ListView) screen.findViewById(id);
        final ListView list = found;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(0, list.getLayoutParams().height);
    }
}
