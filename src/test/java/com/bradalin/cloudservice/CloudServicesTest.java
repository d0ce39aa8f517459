/*
 * Robolectric tests of the other cloud managers against the same test cloud. They cover file
 * transfer with CRC checks, and progress reporting under a locale that writes decimals with a
 * comma. They also cover device timers firing on time and then being closed and deleted, user
 * timers, and homes with rooms shared by code. The rest cover firmware offers, feedback with
 * pictures, device activation, token renewal and notification aliases. Device tests reuse
 * provisionAndBind and POWER_ON from BindManagerTest, and every call is waited on through a Result
 * or VoidResult with await or awaitError.
 */
package com.bradalin.cloudservice;

import static com.bradalin.cloudservice.BindManagerTest.POWER_ON;
import static com.bradalin.cloudservice.BindManagerTest.provisionAndBind;
import static com.bradalin.cloudservice.CloudTestSupport.await;
import static com.bradalin.cloudservice.CloudTestSupport.awaitError;
import static com.bradalin.cloudservice.CloudTestSupport.cloud;
import static com.bradalin.cloudservice.CloudTestSupport.newUser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradalin.cloudservice.CloudTestSupport.Result;
import com.bradalin.cloudservice.CloudTestSupport.VoidResult;
import com.bradalin.service.ACDevice;
import com.bradalin.service.ACDeviceActive;
import com.bradalin.service.ACDeviceMsg;
import com.bradalin.service.ACException;
import com.bradalin.service.ACFeedback;
import com.bradalin.service.ACFileInfo;
import com.bradalin.service.ACHome;
import com.bradalin.service.ACHomeUser;
import com.bradalin.service.ACMsg;
import com.bradalin.service.ACOTACheckInfo;
import com.bradalin.service.ACOTAUpgradeInfo;
import com.bradalin.service.ACRoom;
import com.bradalin.service.ACTimerTask;
import com.bradalin.service.ACUserCommand;
import com.bradalin.service.ACUserDevice;
import com.bradalin.service.ACUserInfo;
import com.bradalin.service.ACUserTask;
import com.bradalin.stub.CloudStandIn;
import com.bradalin.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudServicesTest {
    @Before
    public void setUp() throws Exception {
        CloudTestSupport.setUp();
    }

    @Test
    public void fileIsUploadedAndDownloadedWithItsCrcChecked() {
        newUser();
        byte[] data = "picture bytes".getBytes();
        // a crc of zero or less turns the check off, so the content is picked to give a positive one
        while (crc(data) <= 0)
            data = (new String(data) + ".").getBytes();
        ACFileInfo file = new ACFileInfo("yadu_img", "head.png");
        file.setData(data);
        VoidResult up = new VoidResult();
        // A null progress listener means this upload reports no progress.
        AC.fileMgr().uploadFile(file, null, up);
        await(up);
        Result<String> url = new Result<String>();
        AC.fileMgr().getDownloadUrl(file, 0, url);
        Result<byte[]> down = new Result<byte[]>();
        // The expected CRC equals that of the uploaded bytes, so the check passes and the same
        // bytes come back.
        AC.fileMgr().downloadFile(await(url), crc(data), null, down);
        assertArrayEquals(data, await(down));

        Result<byte[]> corrupt = new Result<byte[]>();
        // A CRC one below the real value makes the same download fail with CHECK_CRC_FAILURE, so
        // the value is actually compared.
        AC.fileMgr().downloadFile(url.value, crc(data) - 1, null, corrupt);
        assertEquals(ACException.CHECK_CRC_FAILURE, awaitError(corrupt));
        Result<String> missing = new Result<String>();
        // A name that was never uploaded gives FILE_NOT_FOUND from getDownloadUrl.
        AC.fileMgr().getDownloadUrl(new ACFileInfo("yadu_img", "none.png"), 0, missing);
        assertEquals(CloudStandIn.FILE_NOT_FOUND, awaitError(missing));
    }

    @Test
    public void progressIsReportedWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        // Locale.GERMANY writes one half as "0,5". The previous default is restored in finally so
        // later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            newUser();
            // A one-element array lets the lambdas store the last progress value; -1 marks that
            // none has arrived.
            final double[] last = {-1};
            ACFileInfo file = new ACFileInfo("yadu_img", "progress.png");
            // 4096 zero bytes are uploaded, and the download must return all 4096.
            file.setData(new byte[4096]);
            VoidResult up = new VoidResult();
            AC.fileMgr().uploadFile(file, p -> last[0] = p, up);
            await(up);
            assertEquals(100.0, last[0], 0);
            last[0] = -1;
            Result<String> url = new Result<String>();
            AC.fileMgr().getDownloadUrl(file, 0, url);
            Result<byte[]> down = new Result<byte[]>();
            // Passing CRC 0 leaves this download unchecked, so only the length and the final
            // progress are asserted.
            AC.fileMgr().downloadFile(await(url), 0, p -> last[0] = p, down);
            assertEquals(4096, await(down).length);
            assertEquals(100.0, last[0], 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    private static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // getValue is an unsigned 32-bit value held in a long. The cast keeps its low 32 bits, so
        // values of 2^31 and above turn negative: 0x80000000 becomes -2147483648.
        return (int) crc.getValue();
    }

    @Test
    public void deviceTimerRunsAndIsListedClosedAndDeleted() {
        newUser();
        ACUserDevice device = provisionAndBind(1);
        long deviceId = device.getDeviceId();
        ACDeviceMsg msg = new ACDeviceMsg(68, POWER_ON);
        msg.setDescription("开机");
        ACTimerManager timers = new ACTimerManager();
        Result<ACTimerTask> added = new Result<ACTimerTask>();
        // A one-off task at a fixed time far ahead, used only in the close, list and delete steps
        // further down.
        timers.addTask(ACTimerTask.OP_TYPE.CLOUD, deviceId, "morning", "2026-12-18 08:00:00", "once", msg, added);
        long taskId = await(added).getTaskId();
        // Timer times are written as text in this pattern, in the default time zone.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // a daily timer whose time has passed today waits for tomorrow; one a moment ahead runs at that time
        Result<ACTimerTask> passed = new Result<ACTimerTask>();
        // A daily task whose time is one minute in the past.
        timers.addTask(ACTimerTask.OP_TYPE.CLOUD, deviceId, "passed", f.format(new java.util.Date(System.currentTimeMillis() - 60000)), "day", msg, passed);
        await(passed);
        Result<ACTimerTask> due = new Result<ACTimerTask>();
        // Rounds now down to a whole second, because the pattern carries no milliseconds, and adds
        // 3 s: 1000750 ms gives 1000000 + 3000 = 1003000.
        long dueAt = System.currentTimeMillis() / 1000 * 1000 + 3000;
        timers.addTask(ACTimerTask.OP_TYPE.CLOUD, deviceId, "soon", f.format(new java.util.Date(dueAt)), "day", msg, due);
        await(due);
        // Until 300 ms before the due time the device must stay off, so the daily task in the past
        // has not fired either.
        while (System.currentTimeMillis() < dueAt - 300)
            assertEquals(0, cloud.findDevice(device.getPhysicalDeviceId()).get("power"));
        // From then on, up to 5 s past the due time is allowed for the power to turn on.
        long end = dueAt + 5000;
        while (cloud.findDevice(device.getPhysicalDeviceId()).get("power") != 1 && System.currentTimeMillis() < end)
            Thread.yield();
        assertEquals(1, cloud.findDevice(device.getPhysicalDeviceId()).get("power"));
        // The switch-on must not come before the due time.
        assertTrue(System.currentTimeMillis() >= dueAt);
        // switched off by hand, the device stays off: the time ran once
        cloud.findDevice(device.getPhysicalDeviceId()).handle(68, new byte[] {(byte) 0xAA, 0x01, 0x01, 0x00, (byte) 0xAC, 0x00, 0x55});
        for (end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; )
            assertEquals(0, cloud.findDevice(device.getPhysicalDeviceId()).get("power"));
        VoidResult dueDeleted = new VoidResult();
        // Both daily tasks are removed first, so the list below holds only the one-off task.
        timers.deleteTask(deviceId, due.value.getTaskId(), dueDeleted);
        await(dueDeleted);
        VoidResult passedDeleted = new VoidResult();
        timers.deleteTask(deviceId, passed.value.getTaskId(), passedDeleted);
        await(passedDeleted);

        VoidResult closed = new VoidResult();
        // The closed task stays listed with status 0 and keeps the description set on its message.
        timers.closeTask(deviceId, taskId, closed);
        await(closed);
        Result<List<ACTimerTask>> list = new Result<List<ACTimerTask>>();
        timers.listTasks(deviceId, list);
        assertEquals(1, await(list).size());
        assertEquals(0, list.value.get(0).getStatus());
        assertEquals("开机", list.value.get(0).getDescription());
        VoidResult deleted = new VoidResult();
        timers.deleteTask(deviceId, taskId, deleted);
        await(deleted);
        VoidResult again = new VoidResult();
        // Once the task is deleted, reopening its id fails with TASK_NOT_FOUND.
        timers.openTask(deviceId, taskId, again);
        assertEquals(CloudStandIn.TASK_NOT_FOUND, awaitError(again));

        Result<List<ACTimerTask>> foreign = new Result<List<ACTimerTask>>();
        // A device id 100000 above the bound one is expected not to belong to this user, and
        // listing its tasks gives NOT_BOUND.
        timers.listTasks(deviceId + 100000, foreign);
        assertEquals(CloudStandIn.NOT_BOUND, awaitError(foreign));
    }

    @Test
    public void userTimerCallsAServiceMethod() {
        newUser();
        ACMsg req = new ACMsg();
        req.setName("queryUserPoint");
        ACUserTask task = new ACUserTask();
        task.setName("points");
        task.setTimeCycle("day");
        task.setTimePoint("2026-12-18 09:00:00");
        // The command carries the service name and a request naming its method. The added task
        // must return that method name.
        task.setUserCommand(new ACUserCommand("yadu", "yaduserv", req));
        Result<ACUserTask> added = new Result<ACUserTask>();
        new ACUserTimerManager().addTask(task, added);
        assertEquals("queryUserPoint", await(added).getUserCommand().getReq().getName());
        Result<List<ACUserTask>> list = new Result<List<ACUserTask>>();
        // A fresh manager instance still lists the one task, so the list does not depend on the
        // object that added it.
        new ACUserTimerManager().listTasks(list);
        assertEquals(1, await(list).size());
    }

    @Test
    public void homeWithRoomIsSharedByCode() {
        String owner = newUser();
        ACUserDevice device = provisionAndBind(1);
        ACGroupManager groups = new ACGroupManager();
        Result<ACHome> home = new Result<ACHome>();
        groups.createHome("Home", home);
        long homeId = await(home).getHomeId();
        Result<ACRoom> room = new Result<ACRoom>();
        groups.createRoom(homeId, "Bedroom", room);
        Result<ACUserDevice> added = new Result<ACUserDevice>();
        // The device joins the home as "Purifier" and is then moved into the room. Listing the
        // room returns it under that name.
        groups.addDeviceToHome(device.getDeviceId(), homeId, "Purifier", added);
        await(added);
        VoidResult moved = new VoidResult();
        groups.moveDeviceToRoom(device.getDeviceId(), homeId, await(room).getRoomId(), moved);
        await(moved);
        Result<List<ACUserDevice>> inRoom = new Result<List<ACUserDevice>>();
        groups.listRoomDevices(homeId, room.value.getRoomId(), inRoom);
        assertEquals("Purifier", await(inRoom).get(0).getName());
        Result<String> code = new Result<String>();
        groups.getHomeShareCode(homeId, code);
        await(code);

        // A second user takes over the session; the home is not found for this user until they
        // join it.
        newUser();
        Result<List<ACRoom>> notMine = new Result<List<ACRoom>>();
        groups.listRooms(homeId, notMine);
        assertEquals(CloudStandIn.HOME_NOT_FOUND, awaitError(notMine));
        Result<ACHome> bad = new Result<ACHome>();
        groups.joinHomeWithShareCode("WRONG", bad);
        assertEquals(CloudStandIn.BAD_SHARE_CODE, awaitError(bad));
        Result<ACHome> joined = new Result<ACHome>();
        // The correct code joins the second user to the same home id, and the home then lists two
        // users.
        groups.joinHomeWithShareCode(code.value, joined);
        assertEquals(homeId, await(joined).getHomeId());
        Result<List<ACHomeUser>> users = new Result<List<ACHomeUser>>();
        groups.listHomeUsers(homeId, users);
        assertEquals(2, await(users).size());
        Result<ACUserInfo> back = new Result<ACUserInfo>();
        AC.accountMgr().login(owner, "secret1", back);
        await(back);
    }

    @Test
    public void firmwareUpdateIsOfferedAndConfirmed() {
        newUser();
        ACUserDevice device = provisionAndBind(1);
        cloud.publishFirmware(1, "1.2.0", "faster fan", "fw-1.2.0.bin", new byte[]{1, 2, 3});
        ACOTACheckInfo info = new ACOTACheckInfo(device.getDeviceId(), null, null, 1, "stable", "1");
        Result<ACOTAUpgradeInfo> check = new Result<ACOTAUpgradeInfo>();
        new ACOTAManager().checkUpdate("yadu", info, check);
        // After publishing, the check offers target 1.2.0 with one file. After confirmUpdate, the
        // same check reports no update.
        assertEquals("1.2.0", await(check).getTargetVersion());
        assertEquals(1, check.value.getFiles().size());
        VoidResult confirmed = new VoidResult();
        new ACOTAManager().confirmUpdate("yadu", device.getDeviceId(), "1.2.0", 1, confirmed);
        await(confirmed);
        Result<ACOTAUpgradeInfo> none = new Result<ACOTAUpgradeInfo>();
        new ACOTAManager().checkUpdate("yadu", info, none);
        assertFalse(await(none).isHasUpdate());
    }

    @Test
    public void feedbackIsSubmittedWithItsPictureUrls() {
        newUser();
        ACFeedback feedback = new ACFeedback("yadu", "bug");
        feedback.getExtend().put("text", "fan is loud");
        List<byte[]> pictures = new ArrayList<byte[]>();
        pictures.add(new byte[]{9, 9});
        feedback.getPictureMap().put("screens", pictures);
        VoidResult sent = new VoidResult();
        new ACFeedbackManager().submitFeedback(feedback, sent);
        await(sent);
        // After submission, extend holds a "screens" list with one entry for the one picture
        // added.
        assertEquals(1, feedback.getExtend().getList("screens").size());
    }

    @Test
    public void warehouseKnowsAnActivatedDevice() {
        newUser();
        VoidResult activated = new VoidResult();
        // The device is activated with serial "SIMWAREHOUSE0001" and version "2.0.1", and
        // getDeviceInfo must then report that version.
        new ACDeviceManager().activateDevice("yadu", new ACDeviceActive("SIMWAREHOUSE0001", "2.0.1", "aa:bb", null, null, null), activated);
        await(activated);
        Result<ACDevice> info = new Result<ACDevice>();
        new ACDeviceManager().getDeviceInfo("yadu", "SIMWAREHOUSE0001", info);
        assertEquals("2.0.1", await(info).getDevVersion());
    }

    @Test
    public void anExpiringTokenIsRenewedBeforeTheCall() {
        newUser();
        String before = PreferencesUtils.getString(AC.context, "ablecloud_private_token");
        // The stored expiry is set one second ahead, so the next call renews the token first; the
        // stored token string must then differ.
        PreferencesUtils.putLong(AC.context, "ablecloud_private_token_expire", System.currentTimeMillis() + 1000);
        VoidResult nick = new VoidResult();
        AC.accountMgr().changeNickName("renamed", nick);
        await(nick);
        assertFalse(before.equals(PreferencesUtils.getString(AC.context, "ablecloud_private_token")));
    }

    @Test
    public void notificationAliasIsAddedAndRemovedOnce() {
        ACNotificationManager notifications = new ACNotificationManager();
        notifications.init();
        // init must produce a non-empty device token before any alias calls.
        assertTrue(notifications.getDeviceToken().length() > 0);
        VoidResult add = new VoidResult();
        notifications.addAlias(7L, add);
        await(add);
        VoidResult remove = new VoidResult();
        notifications.removeAlias(7L, remove);
        await(remove);
        VoidResult again = new VoidResult();
        notifications.removeAlias(7L, again);
        // Removing the same alias a second time fails with INTERNAL_ERROR.
        assertEquals(ACException.INTERNAL_ERROR, awaitError(again));
    }
}
