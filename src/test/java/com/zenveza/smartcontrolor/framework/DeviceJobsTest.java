package com.zenveza.smartcontrolor.framework;

import static com.bradalin.cloudservice.CloudTestSupport.await;
import static com.bradalin.cloudservice.CloudTestSupport.newUser;
import static com.zenveza.smartcontrolor.framework.activity.ControlScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.CloudTestSupport;
import com.bradalin.cloudservice.CloudTestSupport.Result;
import com.bradalin.service.ACDeviceUser;
import com.bradalin.service.ACUserDevice;
import com.bradalin.service.ACUserInfo;
import com.bradalin.stub.SimulatedDevice;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenveza.smartcontrolor.framework.activity.AddDeviceActivity;
import com.zenveza.smartcontrolor.framework.activity.BindDeviceActivity;
import com.zenveza.smartcontrolor.framework.activity.ControlScreensTest;
import com.zenveza.smartcontrolor.framework.activity.DeviceManagerActivity;
import com.zenveza.smartcontrolor.framework.activity.DeviceManagerSecondActivity;
import com.zenveza.smartcontrolor.framework.activity.GuideActivity;
import com.zenveza.smartcontrolor.framework.activity.MainTabActivity;
import com.zenveza.smartcontrolor.framework.activity.ModifyDeviceNameActivity;
import com.zenveza.smartcontrolor.framework.activity.ResetWifiPasswordActivity;
import com.zenveza.smartcontrolor.framework.activity.RoomSelectActivity;
import com.zenveza.smartcontrolor.framework.activity.SelectAddWayActivity;
import com.zenveza.smartcontrolor.framework.activity.SelectDeviceModelActivity;
import com.zenveza.smartcontrolor.framework.activity.ShareToActivity;
import com.zenveza.smartcontrolor.framework.activity.TelShareActivity;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.controller.SendToDevice;
import com.zenveza.smartcontrolor.framework.handler.getdevicesip.GetDeviceIp;
import com.zenveza.smartcontrolor.framework.handler.getdevicesip.UdpResponseHandler;
import com.zenveza.smartcontrolor.framework.model.DeviceWrapper;
import com.zenveza.smartcontrolor.framework.model.UserInfo;
import com.zxing.CaptureActivity;
import com.zxing.ShareActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device jobs through the real screens against the cloud stand-in, whose new devices are of
 * kind 944 (a KJ-protocol purifier, which the KJ588G-P5 choice takes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppCoreJobsTest.CloudApplication.class)
public class DeviceJobsTest {

    private interface Condition {
        boolean met();
    }

    private static void waitFor(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(what, condition.met());
    }

    /** The next screen the app starts, built as Android would. */
    private static <T extends Activity> ActivityController<T> next(final Activity from, Class<T> screen) throws InterruptedException {
        final Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), new Condition() {
            public boolean met() {
                return started[0] != null || (started[0] = shadowOf(from).getNextStartedActivity()) != null;
            }
        });
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started[0]);
        started(controller);
        return controller;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Logs in on the SDK and in the app, as LoginActivity does. */
    private static ACUserInfo login(String phone) {
        Result<ACUserInfo> in = new Result<ACUserInfo>();
        AC.accountMgr().login(phone, "secret1", in);
        ACUserInfo user = await(in);
        ((MainApplication) RuntimeEnvironment.getApplication()).UserLogin(new UserInfo(user.getUserId(), user.getName(), phone));
        return user;
    }

    /** A device of the signed-in user, as the add flow leaves it. */
    private static ACUserDevice boundDevice(String name) {
        SimulatedDevice d = CloudTestSupport.cloud.provision("HomeNet", "wifi-pass", AC.majorDomainId);
        Result<ACUserDevice> bound = new Result<ACUserDevice>();
        AC.bindMgr().bindDevice(SendToDevice.getSubDomain(944), d.physicalDeviceId, name, bound);
        return await(bound);
    }

    private static List<ACUserDevice> devices() {
        Result<List<ACUserDevice>> list = new Result<List<ACUserDevice>>();
        AC.bindMgr().listDevices(list);
        return await(list);
    }

    /** The devices tab's rows, once they show this many. */
    private static ListView devicesTab(final int rows) throws InterruptedException {
        final ListView list = (ListView) started(Robolectric.buildActivity(MainTabActivity.class)).findViewById(R.id.lv_devices);
        waitFor("devices tab rows", new Condition() {
            public boolean met() {
                return list.getChildCount() == rows;
            }
        });
        return list;
    }

    /** The add screen's countdown has ended: no tick of its label waits on the main thread. */
    private static void assertCountdownEnded(Activity wifi) throws InterruptedException {
        Handler countdown = ReflectionHelpers.getField(wifi, "uiHandler");
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(countdown.hasMessages(0));
    }

    @Before
    public void signIn() {
        login(newUser());
    }

    @After
    public void closeScreens() {
        ControlScreensTest.closeStarted();
    }

    @Test
    public void anEmptyAccountShowsTheEmptyStateWhoseButtonStartsAdding() throws Exception {
        final Activity tabs = started(Robolectric.buildActivity(MainTabActivity.class));
        waitFor("empty state", new Condition() {
            public boolean met() {
                return tabs.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, tabs.findViewById(R.id.lv_devices).getVisibility());
        click(tabs, R.id.btn_empty_add);
        next(tabs, SelectAddWayActivity.class);
    }

    /** Chooses the model by hand, passes its guide and starts the Wi-Fi set-up with the home network's password. */
    private static Activity addByModel(int modelRow) throws InterruptedException {
        Activity models = started(Robolectric.buildActivity(SelectDeviceModelActivity.class));
        click(models, modelRow);
        Activity guide = next(models, GuideActivity.class).get();
        click(guide, R.id.tv_next);
        Activity wifi = next(guide, AddDeviceActivity.class).get();
        type(wifi, R.id.et_password, "wifi-pass");
        click(wifi, R.id.btn_add);
        return wifi;
    }

    @Test
    public void aModelChosenByHandIsProvisionedBoundAndShownInItsRoom() throws Exception {
        Activity wifi = addByModel(R.id.ll_p5);
        ActivityController<BindDeviceActivity> bindScreen = next(wifi, BindDeviceActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(wifi); // as the bind screen covers it
        assertCountdownEnded(wifi);
        final Activity bind = bindScreen.get();
        click(bind, R.id.rl_device_room);
        Activity rooms = next(bind, RoomSelectActivity.class).get();
        type(rooms, R.id.et_define_name, "卧室");
        click(rooms, R.id.btn_save_room);
        assertTrue(rooms.isFinishing());
        bindScreen.pause().resume();
        type(bind, R.id.et_device_name, "卧室净化器");
        click(bind, R.id.btn_bind);
        waitFor("bound", new Condition() {
            public boolean met() {
                return bind.isFinishing();
            }
        });

        assertEquals(944, devices().get(0).getSubDomainId());
        ListView list = devicesTab(1);
        assertEquals("卧室净化器", ((TextView) list.getChildAt(0).findViewById(R.id.view_device_name)).getText().toString());
        assertEquals("卧室", ((TextView) ((View) list.getParent()).findViewById(R.id.tv_room_name)).getText().toString());
    }

    @Test
    public void aKjf2601IsFoundByTheLanSearchAfterItsSmartConfig() throws Exception {
        // the user's KJF2601DG (sub-domain 954) waits in pairing mode; the phone's Wi-Fi has a gateway
        SimulatedDevice kjf = CloudTestSupport.cloud.provision("OldNet", "old-pass", AC.majorDomainId);
        kjf.subDomainId = 954;
        CloudTestSupport.cloud.resetDevice(kjf.physicalDeviceId);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());

        Activity wifi = addByModel(R.id.ll_2601);
        final Activity bind = next(wifi, BindDeviceActivity.class).get();
        assertCountdownEnded(wifi);
        assertEquals(kjf.physicalDeviceId, bind.getIntent().getStringExtra("physicalDeviceId"));
        click(bind, R.id.btn_bind);
        waitFor("bound", new Condition() {
            public boolean met() {
                return bind.isFinishing();
            }
        });
        assertEquals(954, devices().get(0).getSubDomainId());
    }

    @Test
    public void aLanAnswerWithOnlySomeCapabilityBytesStillReportsItsDevice() throws Exception {
        final List<DeviceWrapper> found = new ArrayList<DeviceWrapper>();
        GetDeviceIp search = new GetDeviceIp();
        search.init(RuntimeEnvironment.getApplication(), new UdpResponseHandler() {
            @Override
            public void getDevices(int what, List<DeviceWrapper> devices) {
                if (devices != null)
                    found.addAll(devices);
            }
        }, 5000, 1000, 1);
        search.request();
        // the longer layout (16-byte name), with the switch and fan-speed bytes only: 60 bytes
        byte[] answer = String.format("\u00bb\u0000\n\u0080\u0000\u0000\u0000\u0000%-16.16s%-18.18s%-16.16s\u0001\u0001",
                "954", "SIM0LONGANSWER0001", "KJF").getBytes(StandardCharsets.ISO_8859_1);
        DatagramSocket device = new DatagramSocket();
        device.send(new DatagramPacket(answer, answer.length, InetAddress.getByName("127.0.0.1"), 8090));
        device.close();
        waitFor("the device", new Condition() {
            public boolean met() {
                return !found.isEmpty();
            }
        });
        assertEquals("SIM0LONGANSWER0001", found.get(0).getDeviceId());
        assertEquals(1, found.get(0).getHaveFengliang());
    }

    @Test
    public void aDeviceBoundAlreadyLeavesTheAddButtonForARetry() throws Exception {
        // the user's own KJ480-P4D, its Wi-Fi reset, waits in pairing mode
        SimulatedDevice p4d = CloudTestSupport.cloud.findDevice(boundDevice("客厅净化器").getPhysicalDeviceId());
        p4d.subDomainId = 288;
        CloudTestSupport.cloud.resetDevice(p4d.physicalDeviceId);
        final Activity wifi = addByModel(R.id.ll_p4d);
        final TextView add = (TextView) wifi.findViewById(R.id.btn_add);
        waitFor("retry", new Condition() {
            public boolean met() {
                return add.getText().toString().equals(wifi.getString(R.string.add_device_active_retry));
            }
        });
        Thread.sleep(200); // the countdown's last tick
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isEnabled());
    }

    @Test
    public void aScannedShareCodeBindsTheSharedDevice() throws Exception {
        final ACUserDevice device = boundDevice("客厅净化器");
        Result<String> code = new Result<String>();
        AC.bindMgr().getShareCode("yadu", device.getDeviceId(), 1200, code);
        String shareCode = await(code);
        login(newUser());

        final CaptureActivity scanner = started(Robolectric.buildActivity(CaptureActivity.class));
        scanner.surfaceCreated(null);
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 preview frame: the code in the luminance plane, neutral chroma after it
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix qr = new QRCodeWriter().encode(shareCode, BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - (size.width - size.height) / 2;
                frame[y * size.width + x] = (byte) (cx >= 0 && cx < size.height && qr.get(cx, y) ? 0 : 255);
            }
        }
        scanner.getCameraManager().onPreviewFrame(frame, camera);
        waitFor("bound by share code", new Condition() {
            public boolean met() {
                return scanner.isFinishing();
            }
        });
        assertEquals(device.getDeviceId(), devices().get(0).getDeviceId());
    }

    @Test
    public void aDeviceSharedByPhoneNumberShowsForTheOtherAccountAndByQrCodeShowsItsCode() throws Exception {
        String friend = newUser();
        login(newUser());
        ACUserDevice device = boundDevice("客厅净化器");
        Intent extras = new Intent().putExtra("deviceId", device.getDeviceId());

        Activity shareTo = started(Robolectric.buildActivity(ShareToActivity.class, extras));
        click(shareTo, R.id.rl_1);
        final Activity tel = next(shareTo, TelShareActivity.class).get();
        type(tel, R.id.edt_tel, friend);
        click(tel, R.id.btn_sure);
        waitFor("shared", new Condition() {
            public boolean met() {
                return tel.isFinishing();
            }
        });
        assertEquals(200, shadowOf(tel).getResultCode());

        click(shareTo, R.id.rl_2);
        Activity qr = next(shareTo, ShareActivity.class).get();
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_share_qr)).getDrawable()).getBitmap());

        login(friend);
        assertEquals("客厅净化器", ((TextView) devicesTab(1).getChildAt(0).findViewById(R.id.view_device_name)).getText().toString());
    }

    @Test
    public void theOwnerManagesUsersNameRoomWifiAndDeletesTheDevice() throws Exception {
        String friend = newUser();
        String owner = newUser();
        login(owner);
        final ACUserDevice device = boundDevice("客厅净化器");
        CloudTestSupport.VoidResult shared = new CloudTestSupport.VoidResult();
        AC.bindMgr().bindDeviceWithUser("yadu", device.getDeviceId(), friend, shared);
        await(shared);

        // rename, then move to another room, from the screens the control screen's menu opens
        final Activity rename = started(Robolectric.buildActivity(ModifyDeviceNameActivity.class, new Intent()
                .putExtra("currentDeviceName", "客厅净化器").putExtra("deviceId", device.getDeviceId())));
        type(rename, R.id.device_name_modify, "卧室净化器");
        click(rename, R.id.btn_commit);
        final Activity move = started(Robolectric.buildActivity(RoomSelectActivity.class, new Intent().putExtra("currentRoomName", "")
                .putExtra("isDeviceBind", false).putExtra("deviceId", device.getDeviceId())));
        type(move, R.id.et_define_name, "卧室");
        click(move, R.id.btn_save_room);
        waitFor("renamed and moved", new Condition() {
            public boolean met() {
                return rename.isFinishing() && move.isFinishing();
            }
        });
        ListView tab = devicesTab(1);
        assertEquals("卧室净化器", ((TextView) tab.getChildAt(0).findViewById(R.id.view_device_name)).getText().toString());
        assertEquals("卧室", ((TextView) ((View) tab.getParent()).findViewById(R.id.tv_room_name)).getText().toString());

        // the device's Wi-Fi is reset (it waits in pairing mode) and gets the network's password again
        SimulatedDevice hardware = CloudTestSupport.cloud.findDevice(device.getPhysicalDeviceId());
        CloudTestSupport.cloud.resetDevice(device.getPhysicalDeviceId());
        final Activity wifi = started(Robolectric.buildActivity(ResetWifiPasswordActivity.class, new Intent().putExtra("subdomainId", 944L)
                .putExtra("physicalDeviceId", device.getPhysicalDeviceId())));
        type(wifi, R.id.et_password_reset, "wifi-pass");
        click(wifi, R.id.btn_reset);
        waitFor("Wi-Fi reset", new Condition() {
            public boolean met() {
                return wifi.isFinishing();
            }
        });
        assertEquals(200, shadowOf(wifi).getResultCode());
        assertTrue(hardware.online);

        // the manager lists the device, then its users: the owner removes the friend, then the device
        Activity manager = started(Robolectric.buildActivity(DeviceManagerActivity.class));
        final ListView devices = (ListView) manager.findViewById(R.id.device_list);
        waitFor("managed devices", new Condition() {
            public boolean met() {
                return devices.getChildCount() == 1;
            }
        });
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        final Activity users = next(manager, DeviceManagerSecondActivity.class).get();
        final ListView userList = (ListView) users.findViewById(R.id.device_list);
        waitFor("users", new Condition() {
            public boolean met() {
                return userList.getChildCount() == 1;
            }
        });
        assertEquals(friend, ((TextView) userList.getChildAt(0).findViewById(R.id.tv_user_phone)).getText().toString());
        userList.getChildAt(0).findViewById(R.id.tv_user_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("friend removed", new Condition() {
            public boolean met() {
                Result<List<ACDeviceUser>> list = new Result<List<ACDeviceUser>>();
                AC.bindMgr().listUsers("yadu", device.getDeviceId(), list);
                return await(list).size() == 1;
            }
        });
        click(users, R.id.tv_unbind);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor("deleted", new Condition() {
            public boolean met() {
                return users.isFinishing();
            }
        });
        assertFalse(devices().iterator().hasNext());
    }
}
