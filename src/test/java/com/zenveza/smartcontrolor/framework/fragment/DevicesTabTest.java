/*
 * Drives MainTabActivity's devices tab against a simulated cloud reached through AC. Each test
 * signs up a user, provisions one SimulatedDevice and binds it to that user, then starts the
 * activity and polls the views until they reflect the device. Values put into the device's maps
 * before the start decide what it answers, and its get reads back what the app set on it. The
 * After hook closes every screen that the shared ControlScreensTest.started helper opened.
 */
package com.zenveza.smartcontrolor.framework.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.CloudTestSupport;
import com.bradalin.service.ACUserDevice;
import com.bradalin.stub.SimulatedDevice;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.AppCoreJobsTest;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.ControlScreensTest;
import com.zenveza.smartcontrolor.framework.activity.KJDeviceControlActivity;
import com.zenveza.smartcontrolor.framework.activity.MainTabActivity;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.zenveza.smartcontrolor.framework.activity.ControlScreensTest.started;
import static org.robolectric.Shadows.shadowOf;

/**
 * The devices tab against the cloud stand-in (CloudTestSupport points the SDK at it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppCoreJobsTest.CloudApplication.class)
public class DevicesTabTest {

    @After
    public void closeScreens() {
        // Closes the screens started through ControlScreensTest.started, so none of them outlives
        // the test.
        ControlScreensTest.closeStarted();
    }

    /**
     * Polls at most 200 times, draining the main looper and then sleeping 25 ms each round, so it
     * gives up after about 5 s of sleep. The condition is checked once more at the end, so a
     * result that lands in the last round still counts.
     */
    private static boolean waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return condition.met();
    }

    private interface Condition {
        boolean met();
    }

    /** A signed-in user with one bound purifier of the given kind. */
    private static SimulatedDevice signedInUserWithAPurifier(long subDomainId) throws Exception {
        CloudTestSupport.setUp();
        CloudTestSupport.newUser();
        // The device is provisioned on the simulated cloud only after setUp and newUser, so it is
        // bound under the user just made.
        SimulatedDevice purifier = CloudTestSupport.cloud.provision("home", "wifi-password", AC.majorDomainId);
        CloudTestSupport.Result<ACUserDevice> bound = new CloudTestSupport.Result<ACUserDevice>();
        // The kind is set on the simulated device first. The same id, narrowed to int, then picks
        // the sub-domain passed to bindDevice, so both sides agree.
        purifier.subDomainId = subDomainId;
        AC.bindMgr().bindDevice(SendToDevice.getSubDomain((int) subDomainId), purifier.physicalDeviceId, "客厅净化器", bound);
        // Blocks until the bind callback fills the result, so the device is already bound when the
        // activity loads its list.
        CloudTestSupport.await(bound);
        return purifier;
    }

    @Test
    public void listsTheDevicesAndTheCitysAirSwitchesOneAndOpensItsControlScreen() throws Exception {
        final SimulatedDevice purifier = signedInUserWithAPurifier(944);
        // The city is stored before the activity starts. The wait below needs the outdoor PM2.5
        // text to be filled in rather than still ending in "--".
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "location", "北京");
        final MainTabActivity activity = started(Robolectric.buildActivity(MainTabActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.lv_devices);
        final TextView outdoor = (TextView) activity.findViewById(R.id.tv_outdoor_pm25);
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                return list.getChildCount() == 1 && !outdoor.getText().toString().endsWith("--");
            }
        }));
        View row = list.getChildAt(0);
        assertEquals("客厅净化器", ((TextView) row.findViewById(R.id.view_device_name)).getText().toString());
        // Once a device is listed, the empty-state view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_empty).getVisibility());

        // The wait passes only once the simulated device's power value reads 1 after the tap.
        row.findViewById(R.id.power_status_image).performClick();
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                return purifier.get("power") == 1;
            }
        }));

        // performItemClick goes through the list's item-click path. The intent it starts must
        // carry the device's ids, the subDomainId 944 it was made with (read as a long), and a
        // non-zero status.
        list.performItemClick(row, 0, 0);
        Intent control = shadowOf(activity).getNextStartedActivity();
        assertEquals(KJDeviceControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals(purifier.deviceId, control.getLongExtra("deviceId", 0));
        assertEquals(944, control.getLongExtra("subDomainId", 0));
        assertEquals(purifier.physicalDeviceId, control.getStringExtra("physicalDeviceId"));
        assertNotEquals(0, control.getLongExtra("deviceStatus", 0));
    }

    /** A mini purifier reports its child lock as airQuantity: its row shows the PM2.5 it answers to the query. */
    @Test
    public void aRowShowsThePm25ThatThePurifierAnswers() throws Exception {
        SimulatedDevice purifier = signedInUserWithAPurifier(1013);
        // Power and child lock are set on the device, and the query answers pm25 67, which must
        // appear as the row's PM2.5 text.
        purifier.state.put("power", 1L);
        purifier.state.put("childLock", 1L);
        purifier.readings.put("pm25", 67L);
        final ListView list = (ListView) started(Robolectric.buildActivity(MainTabActivity.class)).findViewById(R.id.lv_devices);
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                return list.getChildCount() == 1
                        && "67".equals(((TextView) list.getChildAt(0).findViewById(R.id.ivtet_pm25)).getText().toString());
            }
        }));
    }
}
