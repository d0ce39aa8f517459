/*
 * Drives the jobs behind the control screens under Robolectric against a simulated cloud device.
 * Each test binds a fresh device, signs in, opens the devices tab and taps its row, then walks
 * into child screens. Robolectric does not launch started activities, so next() builds each one
 * from the intent its parent last started, and returnTo() feeds a finished child's result back.
 * Device replies arrive asynchronously, so checks poll through waitFor. The device field, set
 * while opening, is what the later checks read.
 */
package com.zenveza.smartcontrolor.framework.activity;

import static com.zenveza.smartcontrolor.framework.activity.ControlScreensTest.boundDevice;
import static com.zenveza.smartcontrolor.framework.activity.ControlScreensTest.menu;
import static com.zenveza.smartcontrolor.framework.activity.ControlScreensTest.started;
import static com.zenveza.smartcontrolor.framework.activity.ControlScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalin.cloudservice.AC;
import com.bradalin.stub.SimulatedDevice;
import com.zenveza.smartcontrolor.framework.AppCoreJobsTest;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The jobs behind the control screens, each started from a screen that the devices tab opened:
 * timers, the shutdown countdown, PM2.5 auto-on, the filter and the title-bar menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppCoreJobsTest.CloudApplication.class)
public class ControlJobsTest {

    @After
    public void closeAll() {
        // Uses ControlScreensTest's shared list of started controllers, so screens opened here are
        // also paused, stopped and destroyed before the next test.
        ControlScreensTest.closeStarted();
    }

    /**
     * Set by openFromDevicesTab and read inside the waitFor conditions, so a test that checks
     * device state must open its screen through that method.
     */
    private SimulatedDevice device;

    /** A signed-in user's running device of the given kind, opened from the devices tab. */
    private Activity openFromDevicesTab(long subDomainId) throws Exception {
        device = boundDevice(subDomainId);
        // Set before any screen opens, so the control screen first finds the device running.
        device.state.put("power", 1L);
        ((MainApplication) RuntimeEnvironment.getApplication()).UserLogin(new UserInfo(AC.accountMgr().getUserId(), "小明", ""));
        Activity tabs = started(Robolectric.buildActivity(MainTabActivity.class));
        final ListView list = (ListView) tabs.findViewById(R.id.lv_devices);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The new user has exactly one device; tapping before the list fills would find no
                // child at position 0.
                return list.getChildCount() == 1;
            }
        });
        list.performItemClick(list.getChildAt(0), 0, 0);
        return next(tabs);
    }

    /** Builds the activity that from started last, as Android would. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent is passed to the builder so the child keeps the extras and component that the
        // parent set.
        return started(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
    }

    private static Activity tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Returns its argument so taps chain into next(), as in next(tap(control, id)).
        return activity;
    }

    /** Hands a finished child's result to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // Only a finished child has its final result code and result intent.
        assertTrue(child.isFinishing());
        // The child's own intent lets the shadow find the request code that the parent started it
        // with, and so reach the parent's onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void confirm() {
        // Taps the positive button of the latest dialog, so the dialog must already be showing
        // when this is called.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** The timer rows the screen lists, after it reloads them. */
    private static ListView timers(Activity control, final int count) throws Exception {
        final ListView list = (ListView) control.findViewById(R.id.list_timerList);
        // Clearing the adapter keeps the wait below from passing on the old list before the reload
        // replaces it.
        list.setAdapter(null);
        // The screen's onResume is called directly so that it queries the timers again.
        ReflectionHelpers.callInstanceMethod(control, "onResume");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(ListView list) {
        // Only row 0 is read, so callers use this while exactly one timer is listed.
        return (HashMap<String, Object>) list.getAdapter().getItem(0);
    }

    @Test
    public void timerIsAddedWithDaysAndNameThenSwitchedOffEditedAndDeleted() throws Exception {
        Activity control = openFromDevicesTab(288);
        Activity add = next(tap(control, R.id.control_rl_timer_add));
        Activity days = next(tap(add, R.id.ll_rerun));
        tap(days, R.id.monday_ll);
        // Monday and Wednesday are days 1 and 3, hence the "week[1,3]" checked below; the back
        // press finishes the days screen with its result.
        tap(days, R.id.wednesday_ll).onBackPressed();
        returnTo(add, days);
        Activity name = next(tap(add, R.id.ll_order_name));
        ((EditText) name.findViewById(R.id.order_name_modify)).setText("起床");
        tap(name, R.id.title_left_ll);
        returnTo(add, name);
        // The title bar's right button saves the timer, and the add screen finishes once the save
        // is done.
        waitFor(finished(tap(add, R.id.header_right_btn)));

        ListView list = timers(control, 1);
        assertEquals("起床", row(list).get("txt_modle"));
        assertEquals("week[1,3]", row(list).get("repeat_num_list"));
        // A new timer starts switched on (1); the switch tap below should turn it to 0.
        assertEquals(1, row(list).get("sw"));
        // A row view is built from the adapter, so its switch and buttons can be tapped without
        // the list laying out its children.
        View item = list.getAdapter().getView(0, null, list);
        item.findViewById(R.id.sw).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "定时已关闭".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, row(timers(control, 1)).get("sw"));

        item.findViewById(R.id.order_setting_rl).performClick();
        Activity edit = next(control);
        tap(edit, R.id.operation_value); // 开机 → 关机
        waitFor(finished(tap(edit, R.id.header_right_btn)));
        // After the edit, the reloaded row describes the shutdown action.
        assertEquals("关机", row(timers(control, 1)).get("description"));

        list = timers(control, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_del).performClick();
        // Lets the delete tap show its dialog before confirm() looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm();
        // Waiting for a count of 0 shows that the confirmed delete removed the timer.
        timers(control, 0);
    }

    @Test
    public void shutdownCountdownIsSetShownAndCancelled() throws Exception {
        final Activity control = openFromDevicesTab(944);
        final TextView hours = (TextView) control.findViewById(R.id.tv_timer_close);
        // The first pass types 3 hours and expects "3小时后"; the empty second pass cancels, so
        // timerHours is 0 and the label shows the not-set text.
        for (String typed : new String[]{"3", ""}) {
            Activity countdown = next(tap(control, R.id.rl_timer_close));
            ((EditText) countdown.findViewById(R.id.order_time_close)).setText(typed);
            waitFor(finished(tap(countdown, R.id.header_right_btn)));
            final long expected = typed.isEmpty() ? 0 : 3;
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return device.get("timerHours") == expected && hours.getText().toString()
                            .equals(expected == 0 ? control.getString(R.string.not_settting_timer) : "3小时后");
                }
            });
        }
    }

    @Test
    public void pm25AutoOnIsSavedAndShown() throws Exception {
        final Activity control = openFromDevicesTab(1013);
        Activity auto = next(tap(control, R.id.rl_auto_open));
        // Choosing the 50 entry should give both the device's autoOpenPm25 and the label the value
        // 50.
        tap(auto, R.id.ll_50);
        waitFor(finished(tap(auto, R.id.header_right_btn)));
        // The control screen's label is only checked after the auto-on result has been handed back
        // to it.
        returnTo(control, auto);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return device.get("autoOpenPm25") == 50
                        && "50".equals(((TextView) control.findViewById(R.id.tv_auto_value)).getText().toString());
            }
        });
    }

    @Test
    public void filterLifeIsShownResetAndTheBuyPageOpensItsShop() throws Exception {
        Activity control = openFromDevicesTab(288);
        final View life = control.findViewById(R.id.processview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // progress is read by reflection, and the Float unboxes for the comparison with
                // 80.
                return (Float) ReflectionHelpers.getField(life, "progress") == 80;
            }
        });
        tap(control, R.id.tv_reset);
        // The reset asks for confirmation first; after it, the life view shows 100.
        confirm();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (Float) ReflectionHelpers.getField(life, "progress") == 100;
            }
        });
        Activity buy = next(tap(control, R.id.tv_buy));
        assertEquals("http://shop.store.example/mobile/goods.php?id=140",
                shadowOf((android.webkit.WebView) buy.findViewById(R.id.wv_bug_filter)).getLastLoadedUrl());
    }

    @Test
    public void titleBarMenuReachesRenameMoveShareAndDelete() throws Exception {
        final Activity control = openFromDevicesTab(288);
        // These are listed in menu order, so entry i should start screens[i].
        Class<?>[] screens = {ModifyDeviceNameActivity.class, ChangeDeviceSpaceActivity.class, ShareToActivity.class};
        for (int i = 0; i < screens.length; i++) {
            final int index = i;
            // An array lets the anonymous condition store the intent that menu() returned.
            final Intent[] started = new Intent[1];
            waitFor(new Callable<Boolean>() { // the admin check waits for the device's users
                public Boolean call() {
                    return (started[0] = menu(control, index)) != null;
                }
            });
            assertEquals(screens[i].getName(), started[0].getComponent().getClassName());
        }
        // Entry 3 deletes the device; after the confirmation the screen finishes and the device's
        // owner becomes 0.
        menu(control, 3);
        confirm();
        waitFor(finished(control));
        assertEquals(0, device.owner);
    }

    @Test
    public void offlineDeviceShowsTheOfflineMessage() throws Exception {
        SimulatedDevice offline = boundDevice(288);
        offline.online = false;
        // Opened directly with deviceStatus 0 rather than through the devices tab, so the screen
        // starts out offline.
        Activity control = ControlScreensTest.open(offline, 0);
        assertEquals("设备当前 不在线,请重新绑定或重置WIFI", ShadowToast.getTextOfLatestToast());
        // On an offline screen, tapping power gives its own offline toast instead of sending a
        // command.
        tap(control, R.id.tb_operating_status);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "设备当前不在线".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
