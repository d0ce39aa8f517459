package com.zenveza.smartcontrolor.framework.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.VoidCallback;
import com.bradalin.service.ACException;
import com.bradalin.service.ACUserDevice;
import com.bradalin.service.ACUserInfo;
import com.bradalin.stub.CloudStandIn;
import com.bradalin.stub.SimulatedDevice;
import com.bradalin.utils.PreferencesUtils;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.DeviceControlActivity;
import com.zenveza.smartcontrolor.framework.activity.MainTabActivity;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The devices tab against the cloud stand-in, on the router address the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTabTest {

    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = new CloudStandIn(5000, 288, "local-secret-key");
        cloud.start();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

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

    private static <T> T result(final AtomicReference<Object> answer) throws InterruptedException {
        waitFor(new Condition() {
            public boolean met() {
                return answer.get() != null;
            }
        });
        return (T) answer.get();
    }

    /** A user with one bound purifier (subDomain 288), signed in on this phone. */
    private SimulatedDevice signedInUserWithAPurifier() throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            AC.accountMgr().sendVerifyCode("13800138000", 1, new VoidCallback() {
                public void success() {
                    answer.set("sent");
                }

                public void error(ACException e) {
                    answer.set(e);
                }
            });
            assertEquals("sent", result(answer));
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("verification code (\\d+)").matcher(sms.toString());
        assertTrue(code.find());
        answer.set(null);
        AC.accountMgr().register("", "13800138000", "secret1", "小明", code.group(1), new PayloadCallback<ACUserInfo>() {
            public void success(ACUserInfo user) {
                answer.set(user);
            }

            public void error(ACException e) {
                answer.set(e);
            }
        });
        assertTrue(result(answer) instanceof ACUserInfo);
        SimulatedDevice purifier = cloud.provision("home", "wifi-password", AC.majorDomainId);
        answer.set(null);
        AC.bindMgr().bindDevice(SendToDevice.getSubDomain(288), purifier.physicalDeviceId, "客厅净化器", new PayloadCallback<ACUserDevice>() {
            public void success(ACUserDevice device) {
                answer.set(device);
            }

            public void error(ACException e) {
                answer.set(e);
            }
        });
        assertTrue(result(answer) instanceof ACUserDevice);
        return purifier;
    }

    @Test
    public void listsTheDevicesAndTheCitysAirSwitchesOneAndOpensItsControlScreen() throws Exception {
        final SimulatedDevice purifier = signedInUserWithAPurifier();
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "location", "北京");
        final MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_devices);
        final TextView outdoor = (TextView) activity.findViewById(R.id.tv_outdoor_pm25);
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                return list.getChildCount() == 1 && !outdoor.getText().toString().endsWith("--");
            }
        }));
        View row = list.getChildAt(0);
        assertEquals("客厅净化器", ((TextView) row.findViewById(R.id.view_device_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_empty).getVisibility());

        row.findViewById(R.id.power_status_image).performClick();
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                return purifier.get("power") == 1;
            }
        }));

        list.performItemClick(row, 0, 0);
        Intent control = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals(purifier.deviceId, control.getLongExtra("deviceId", 0));
        assertEquals(288, control.getLongExtra("subDomainId", 0));
        assertEquals(purifier.physicalDeviceId, control.getStringExtra("physicalDeviceId"));
        assertNotEquals(0, control.getLongExtra("deviceStatus", 0));
    }
}
