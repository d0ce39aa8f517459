/*
 * Robolectric tests of provisioning and binding against the test cloud, using activator types 1,
 * 2, 10 and -2. They cover sharing a device by code and by user, offline detection and Wi-Fi
 * reset, and the IP requirement of type 10. They also cover AP-mode linking and LAN discovery with
 * local control. Every asynchronous call returns through a Result or VoidResult, which the test
 * waits on with await or awaitError.
 */
package com.bradalin.cloudservice;

import static com.bradalin.cloudservice.CloudTestSupport.await;
import static com.bradalin.cloudservice.CloudTestSupport.awaitError;
import static com.bradalin.cloudservice.CloudTestSupport.cloud;
import static com.bradalin.cloudservice.CloudTestSupport.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bradalin.cloudservice.CloudTestSupport.Result;
import com.bradalin.cloudservice.CloudTestSupport.VoidResult;
import com.bradalin.service.ACDeviceBind;
import com.bradalin.service.ACDeviceFind;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACDeviceUser;
import com.bradalin.service.ACException;
import com.bradalin.service.ACUserDevice;
import com.bradalin.service.ACUserInfo;
import com.bradalin.service.ACWifiInfo;
import com.bradalin.stub.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindManagerTest {
    /** Power on in the app's frame layout (0xAA, cmd, 2, family, value, sum, 0x55). */
    static final byte[] POWER_ON = {(byte) 0xAA, 0x01, 0x02, 0x00, 0x01, (byte) 0xAE, 0x00, 0x55};

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.setUp();
    }

    /** Provisions a device through a vendor library stand-in and binds it to the logged-in user. */
    static ACUserDevice provisionAndBind(int activatorType) {
        CloudTestSupport.awaitQuietLan();
        ACDeviceActivator activator = AC.deviceActivator(activatorType);
        Result<List<ACDeviceBind>> found = new Result<List<ACDeviceBind>>();
        activator.startAbleLink("HomeNet", "wifi-pass", AC.DEVICE_ACTIVATOR_DEFAULT_TIMEOUT, found);
        // Activation reports a list of found devices; only the first is used.
        ACDeviceBind db = await(found).get(0);
        activator.stopAbleLink();
        // Linking stops once a device is found, and that device must already be online in the
        // cloud.
        assertTrue(cloud.findDevice(db.getPhysicalDeviceId()).online);

        Result<Boolean> bound = new Result<Boolean>();
        AC.bindMgr().isDeviceBound("yadu", db.getPhysicalDeviceId(), bound);
        // A freshly provisioned device must not be bound yet. It is then bound under the name
        // "Living room", and the bound device's subdomain must match the one activation reported.
        assertFalse(await(bound));
        Result<ACUserDevice> bind = new Result<ACUserDevice>();
        AC.bindMgr().bindDevice("yadu", db.getPhysicalDeviceId(), "Living room", bind);
        assertEquals(db.getSubDomainId(), await(bind).getSubDomainId());
        // bind.value was filled by the await just above, so it is the bound device.
        return bind.value;
    }

    @Test
    public void shareCodeBindsASecondUser() {
        String owner = newUser();
        ACUserDevice device = provisionAndBind(2);
        Result<String> code = new Result<String>();
        // Requests a share code with 20 * 60 = 1200 as its time argument.
        AC.bindMgr().getShareCode("yadu", device.getDeviceId(), 20 * 60, code);
        await(code);

        // A second user takes over the session, so the binds below act for that user. The owner
        // logs back in before users are listed.
        newUser();
        Result<ACUserDevice> unknown = new Result<ACUserDevice>();
        AC.bindMgr().bindDeviceWithShareCode("NOSUCHCODE", unknown);
        // An unknown code fails with BAD_SHARE_CODE before the real code is tried.
        assertEquals(CloudStandIn.BAD_SHARE_CODE, awaitError(unknown));
        Result<ACUserDevice> shared = new Result<ACUserDevice>();
        AC.bindMgr().bindDeviceWithShareCode(code.value, shared);
        assertEquals(device.getDeviceId(), await(shared).getDeviceId());

        Result<ACUserInfo> back = new Result<ACUserInfo>();
        AC.accountMgr().login(owner, "secret1", back);
        await(back);
        Result<List<ACDeviceUser>> users = new Result<List<ACDeviceUser>>();
        AC.bindMgr().listUsers("yadu", device.getDeviceId(), users);
        // Owner and sharer are both listed. The first entry's user type must be 1, and the second
        // entry is the user unbound at the end.
        assertEquals(2, await(users).size());
        assertEquals(1, users.value.get(0).getUserType());
        VoidResult noSuchUser = new VoidResult();
        AC.bindMgr().bindDeviceWithUser("yadu", device.getDeviceId(), "19911112222", noSuchUser);
        // Binding to an account that does not exist fails with SHARE_USER_NOT_FOUND.
        assertEquals(CloudStandIn.SHARE_USER_NOT_FOUND, awaitError(noSuchUser));
        VoidResult unbind = new VoidResult();
        AC.bindMgr().unbindDeviceWithUser("yadu", users.value.get(1).getUserId(), device.getDeviceId(), unbind);
        await(unbind);
    }

    @Test
    public void deviceOffTheNetworkIsReportedOffline() {
        newUser();
        ACUserDevice device = provisionAndBind(1);
        // After resetDevice the device no longer answers, so the POWER_ON frame sent with option 2
        // comes back as DEVICE_OFFLINE.
        cloud.resetDevice(device.getPhysicalDeviceId());
        Result<ACDeviceMsg> sent = new Result<ACDeviceMsg>();
        AC.bindMgr().sendToDeviceWithOption("yadu", device.getDeviceId(), new ACDeviceMsg(68, POWER_ON), 2, sent);
        assertEquals(CloudStandIn.DEVICE_OFFLINE, awaitError(sent));

        // the Wi-Fi reset path: the same device takes the new settings and is reported by its id
        ACDeviceActivator activator = AC.deviceActivator(1);
        Result<ACDeviceBind> again = new Result<ACDeviceBind>();
        // This overload takes the physical id of the device being reconfigured and reports a
        // single ACDeviceBind instead of a list. The id reported must be that same device's id.
        activator.startAbleLink("NewNet", "new-pass", device.getPhysicalDeviceId(), AC.DEVICE_ACTIVATOR_DEFAULT_TIMEOUT, again);
        assertEquals(device.getPhysicalDeviceId(), await(again).getPhysicalDeviceId());
    }

    @Test
    public void realtekLibraryNeedsAnIpAndListensOnceTheDeviceTookTheProfile() {
        newUser();
        Result<List<ACDeviceBind>> noIp = new Result<List<ACDeviceBind>>();
        AC.deviceActivator(10).startAbleLink("HomeNet", "wifi-pass", AC.DEVICE_ACTIVATOR_DEFAULT_TIMEOUT, noIp);
        // With no IP on the Wi-Fi connection, activator type 10 fails straight away with
        // INTERNAL_ERROR.
        assertEquals(ACException.INTERNAL_ERROR, awaitError(noIp));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        // Giving the shadow Wi-Fi connection the loopback address meets that requirement for the
        // next two attempts.
        shadowOf((WifiManager) AC.context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        CloudTestSupport.awaitQuietLan();
        Result<List<ACDeviceBind>> refused = new Result<List<ACDeviceBind>>();
        AC.deviceActivator(10).startAbleLink("HomeNet", "wrong-pass", 3000, refused);
        // With the wrong password and a 3000 time-out, no device is found and the call ends in
        // TIMEOUT.
        assertEquals(ACException.TIMEOUT, awaitError(refused));
        // with the default time-out the library's first phase waits up to 30 s for the device's word; await gives up after 15
        provisionAndBind(10);
    }

    @Test
    public void deviceInApModeTakesTheNetworkAndAnnouncesItself() {
        WifiManager wifi = (WifiManager) AC.context.getSystemService(Context.WIFI_SERVICE);
        // The shadow Wi-Fi is enabled and connected to "OfficeNet", the same SSID that is passed
        // to startApLink below.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("OfficeNet");
        shadowOf(wifi).setConnectionInfo(info);
        ACDeviceActivator activator = AC.deviceActivator(-2);
        Result<Boolean> linked = new Result<Boolean>();
        Result<ACDeviceBind> found = new Result<ACDeviceBind>();
        // Two callbacks report on the link: linked reports that the network settings were
        // delivered, and found reports the device's announcement. The device's stored ssid must
        // then equal the one sent.
        activator.startApLink("OfficeNet", "office-pass", 10000, linked, found);
        assertTrue(await(linked));
        assertEquals("OfficeNet", cloud.findDevice(await(found).getPhysicalDeviceId()).ssid);
        activator.stopAbleLink();

        Result<List<ACWifiInfo>> networks = new Result<List<ACWifiInfo>>();
        // A scan with a 3000 time-out must list the same network among those found.
        activator.searchAvailableWifi(3000, networks);
        boolean seen = false;
        for (ACWifiInfo each : await(networks))
            seen |= each.getSsid().equals("OfficeNet");
        assertTrue(seen);
    }

    @Test
    public void deviceIsFoundAndControlledOnTheLan() throws Exception {
        newUser();
        ACUserDevice device = provisionAndBind(1);
        Thread.sleep(1600); // the discovery that bindDevice starts
        Result<List<ACDeviceFind>> found = new Result<List<ACDeviceFind>>();
        AC.findLocalDevice(1500, found);
        List<ACDeviceFind> finds = await(found);
        boolean seen = false;
        for (ACDeviceFind f : finds)
            seen |= f.getPhysicalDeviceId().equals(device.getPhysicalDeviceId());
        assertTrue(seen);

        Result<List<ACUserDevice>> list = new Result<List<ACUserDevice>>();
        AC.bindMgr().listDevicesWithStatus(list);
        // The device was found on the LAN, and the first listed device's status must read 3.
        assertEquals(3, await(list).get(0).getStatus());
        Result<ACDeviceMsg> sent = new Result<ACDeviceMsg>();
        AC.bindMgr().sendToDeviceWithOption("yadu", device.getDeviceId(), new ACDeviceMsg(68, POWER_ON), 1, sent);
        await(sent);
        // Option 1 sends the same frame that came back offline in the other test. This time it
        // arrives and sets the device's "power" to 1.
        assertEquals(1, cloud.findDevice(device.getPhysicalDeviceId()).get("power"));
    }
}
