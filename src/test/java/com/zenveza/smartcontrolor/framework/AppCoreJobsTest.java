/*
 * Starts the app's Application under Robolectric with CloudTestSupport prepared first, then checks
 * two end-to-end jobs. One test checks that a login is written to preferences and that onCreate
 * restores the user from them. The other activates a device over the link search, binds it, sends
 * named commands through SendToDevice and reads the state back with ACMsgHelper.queryDevice. Each
 * step awaits its Result before the next runs, because later steps rely on what earlier ones set
 * up.
 */
package com.zenveza.smartcontrolor.framework;

import static com.bradalin.cloudservice.CloudTestSupport.await;
import static com.bradalin.cloudservice.CloudTestSupport.newUser;
import static org.junit.Assert.assertEquals;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.ACDeviceActivator;
import com.bradalin.cloudservice.CloudTestSupport;
import com.bradalin.cloudservice.CloudTestSupport.Result;
import com.bradalin.service.ACDeviceBind;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACUserDevice;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.controller.ACMsgHelper;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.model.DeviceInfo;
import com.zenveza.smartcontrolor.framework.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppCoreJobsTest.CloudApplication.class)
public class AppCoreJobsTest {
    /** The app's Application, started with the SDK's settings pointed at the cloud stand-in. */
    public static class CloudApplication extends MainApplication {
        @Override
        public void onCreate() {
            try {
                // This runs before super.onCreate() so the SDK settings the app reads at start are
                // already in place; checked exceptions are wrapped because onCreate cannot throw
                // them.
                CloudTestSupport.setUp();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void loggedInUserIsWrittenForTheScreensAndRestoredAtStart() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.UserLogin(new UserInfo(7, "小明", "13800138000"));
        assertEquals("13800138000", PreferencesUtils.getString(app, "telephoneNo", ""));
        assertEquals("小明", PreferencesUtils.getString(app, "name", ""));
        // Clearing the static user before calling onCreate again proves that mUser is rebuilt from
        // the stored values, not left over from UserLogin.
        MainApplication.mUser = null;
        app.onCreate();
        assertEquals(7, MainApplication.mUser.getUserId());
    }

    @Test
    public void commandsByNameChangeTheDeviceStateThatPollingReads() {
        newUser();
        CloudTestSupport.awaitQuietLan();
        ACDeviceActivator activator = AC.deviceActivator(1);
        Result<List<ACDeviceBind>> found = new Result<List<ACDeviceBind>>();
        activator.startAbleLink("HomeNet", "wifi-pass", AC.DEVICE_ACTIVATOR_DEFAULT_TIMEOUT, found);
        // The first device the link search reports gives the physical id that the bind below
        // needs.
        String physicalId = await(found).get(0).getPhysicalDeviceId();
        activator.stopAbleLink();
        Result<ACUserDevice> bind = new Result<ACUserDevice>();
        AC.bindMgr().bindDevice("yadu", physicalId, "客厅", bind);
        ACUserDevice device = await(bind);

        // ProtocolCode frames, then a KJProtocolCode one, as the control screens send them
        for (String command : new String[]{"POWER_ON", "WINDSPEED_3", "KJ_INDICATORLIGHT_HEIGHT"}) {
            Result<ACDeviceMsg> sent = new Result<ACDeviceMsg>();
            new SendToDevice().ToDevice(command, device.getSubDomainId(), device.getDeviceId(), sent);
            // Awaiting each send before the next keeps the three frames in order, so the later
            // query sees the effect of all of them.
            await(sent);
        }
        ArrayList<HashMap<String, Object>> ids = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> id = new HashMap<String, Object>();
        id.put("deviceId", device.getDeviceId());
        ids.add(id);
        ArrayList<HashMap<String, Object>> none = new ArrayList<HashMap<String, Object>>();
        Result<HashMap<String, List<DeviceInfo>>> state = new Result<HashMap<String, List<DeviceInfo>>>();
        // Only the first list, maps keyed "deviceId", names devices here; the other four are
        // passed empty.
        new ACMsgHelper().queryDevice(ids, none, none, none, none, state);
        DeviceInfo info = await(state).get("deviceInfoList").get(0);
        // POWER_ON reads back as run status 1.
        assertEquals(1, info.getRunStatus());
        assertEquals(24, info.getWindSpeed()); // gear 3 reported as 24 %
        assertEquals(2, info.getIndicatorLight()); // the KJ screen's high light
    }
}
