/*
 * Runs the Services tab's remote-assistance features end to end against a broker on this machine
 * and the agent it serves sessions from. Before each test the SDK's static state is wiped by
 * reflection and the SDK is initialised for the new Application. Next, the broker's address is
 * written into the app's metadata, a new user signs in, and MainTabActivity opens on the 服务 tab.
 * After each test the session is stopped, screens are closed, the broker is stopped and the static
 * state is wiped again. Tests act through the tab, the session's floating view and the SDK's
 * DialogActivity pages, then check toasts and views in the app and the messages the agent
 * receives, picked out by type through fromUser.
 */
package com.zenveza.smartcontrolor.framework.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.hardware.Camera;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.CloudTestSupport;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData;
import com.zalnolio.cchelper.utils.RSAUtils_php;
import com.zalnolio.cchelper.xmpp.XmppManager;
import com.zalnolio.cloudcc.activity.dialog.DialogActivity;
import com.zalnolio.cloudcc.activity.floatview.FloatCallView;
import com.zalnolio.smartsdk.RemoteAssistanceManager;
import com.zalnolio.stub.AgentStandIn;
import com.zalnolio.stub.BrokerStandIn;
import com.zenveza.smartcontrolor.framework.AppCoreJobsTest;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.AfterServiceActivity;
import com.zenveza.smartcontrolor.framework.activity.ControlScreensTest;
import com.zenveza.smartcontrolor.framework.activity.MainTabActivity;
import com.zenveza.smartcontrolor.framework.application.MainApplication;
import com.zenveza.smartcontrolor.framework.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Services tab's jobs against the customer-service stand-ins (broker, XMPP server, agent, graphic
 * server) on this machine, with a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppCoreJobsTest.CloudApplication.class)
public class ServicesTabTest {
    /** The SDK's classes that keep state for the app process's lifetime. */
    private static final String[] PROCESS_STATE = {"smartsdk.RemoteAssistanceManager", "smartsdk.NetworkMonitor",
            "smartsdk.camera2.CCHelperManager", "smartsdk.camera2.UIManager", "smartsdk.camera2.event.CallManager",
            "smartsdk.wifi.RouterHolder", "smartsdk.activityManager.ScreenShotManager",
            "smartsdk.activityManager.CCHelperActivityManager", "smartsdk.camera.CameraPreviewManager",
            "smartsdk.camera.SurfaceDisplay", "smartsdk.camera.CameraPreview", "cchelper.xmpp.XmppManager",
            "cchelper.xmpp.CChelperSdkClient", "cchelper.connection.ConnectionManager", "cchelper.chat.CCChatManager",
            "cchelper.plugin.db.DBManager", "cchelper.plugin.db.core.DBConfig", "cchelper.plugin.db.database.CcimDatabase",
            "cchelper.plugin.db.database.DatabaseProxy", "cchelper.utils.SharedPreferencesUtils",
            "cchelper.utils.RSAUtils_php", "cchelper.utils.ServerConfig", "cchelper.utils.KeyUtils",
            "cchelper.utils.CChelperToolUtil", "cloudcc.activity.dialog.DialogManager"};
    /**
     * The broker is started afresh for each test, and its port is read back with getPort.
     */
    private BrokerStandIn service;
    /**
     * The agent, taken from the broker, whose settings and messages the tests drive.
     */
    private AgentStandIn agent;
    /**
     * Set by sdkDialog to the DialogActivity it built, so a test can take that page down after
     * answering it.
     */
    private ActivityController<DialogActivity> dialogPage;
    private Application app;
    private MainTabActivity activity;
    /**
     * The root view of the Services fragment, whose rows the tests tap.
     */
    private View tab;
    /**
     * The phone number of the user signed up in setup; the agent's login message must carry it as
     * the user id.
     */
    private String phone;

    @Before
    public void openServicesTab() throws Exception {
        // The "1001" given here comes back later as the 工号1001 that the floating view shows.
        service = new BrokerStandIn(0, "1001").start();
        agent = service.getAgent();
        app = RuntimeEnvironment.getApplication();
        // The SDK state is reset and the SDK initialised before the metadata and login below.
        newProcess();
        // Writes the local broker's address under the cc-broker-address metadata key in this
        // package's application info.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("cc-broker-address", "127.0.0.1:" + service.getPort());
        phone = CloudTestSupport.newUser();
        ((MainApplication) app).UserLogin(new UserInfo(AC.accountMgr().getUserId(), "nick", phone));
        activity = ControlScreensTest.started(Robolectric.buildActivity(MainTabActivity.class));
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("服务");
        idle();
        tab = activity.getSupportFragmentManager().findFragmentByTag("服务").getView();
    }

    @After
    public void stopSession() throws Exception {
        // The session is stopped while the broker is still running; only then are screens closed,
        // the broker stopped and the static fields wiped for the next test.
        RemoteAssistanceManager.getInstance().stop();
        idle();
        ControlScreensTest.closeStarted();
        service.stop();
        resetProcessState();
    }

    /** Robolectric gives each test a new Application: the SDK's process-wide state starts over with it. */
    private void newProcess() throws Exception {
        resetProcessState();
        // init runs after the wipe, so whatever it sets up belongs to this test's Application.
        RemoteAssistanceManager.init(app);
    }

    /**
     * Clears every static, non-final field of each listed class: object references become null and
     * booleans false. Other primitives are left alone, so a static boolean becomes false while a
     * static int keeps its value.
     */
    private static void resetProcessState() throws Exception {
        for (String name : PROCESS_STATE) {
            for (Field f : Class.forName("com.zalnolio." + name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (!f.getType().isPrimitive() || f.getType() == boolean.class)) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    /** Lets the app run, its clock in step, until the condition holds (at most 15 s). */
    private static boolean waitFor(Condition c) throws Exception {
        return waitFor(c, 300);
    }

    /** The same for at most this many steps of 50 ms. */
    private static boolean waitFor(Condition c, int steps) throws Exception {
        // Each step moves the main looper's clock on by 50 ms, running delayed posts due in that
        // span, and also sleeps 50 ms of real time so threads talking to the local servers
        // progress. A condition met on the last step still counts.
        for (int i = 0; i < steps && !c.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return c.met();
    }

    /**
     * showedToast looks at every toast shown so far in the test, so a toast that appeared before
     * the call also counts.
     */
    private static boolean toastShown(final String text) throws Exception {
        return waitFor(new Condition() {
            public boolean met() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /**
     * Waits for a message of this type from the app to reach the agent, carrying it out of the
     * anonymous condition in a one-element array. If none arrives, null is returned and the
     * caller's getter call fails the test.
     */
    private SignalProtocol fromUser(final int type) throws Exception {
        final SignalProtocol[] p = new SignalProtocol[1];
        waitFor(new Condition() {
            public boolean met() throws Exception {
                return (p[0] = agent.await(type, 0)) != null;
            }
        });
        return p[0];
    }

    /** Builds the SDK's dialog page that the session started for this dialog type, and returns its dialog. */
    private Dialog sdkDialog(final int type) throws Exception {
        // Every intent the application started since the last call is consumed. Only the last
        // DialogActivity intent whose type extra matches is kept; all others, including
        // DialogActivity pages of other types, are dropped.
        final Intent[] found = new Intent[1];
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (DialogActivity.class.getName().equals(i.getComponent().getClassName()) && i.getIntExtra("type", -1) == type) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        }));
        // The start is only recorded, so the page is built here from the intent. The dialog it
        // shows is then the newest one Robolectric has seen.
        dialogPage = Robolectric.buildActivity(DialogActivity.class, found[0]).setup();
        return ShadowDialog.getLatestDialog();
    }

    /** The session's floating view over the app. */
    private View floatingView() {
        // Searches the views added straight to the window manager and returns null when no
        // FloatCallView is among them.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof FloatCallView) {
                return v;
            }
        }
        return null;
    }

    /** Taps the help button and waits until the agent serves the session. */
    private void startSession() throws Exception {
        tab.findViewById(R.id.rl_remote_server).performClick();
        // The toast 已连接客服 marks the agent serving, and the default wait of waitFor bounds how long
        // the connection may take.
        assertTrue(toastShown("已连接客服"));
    }

    @Test
    public void helpStartsASessionForTheUserThatShowsTheAgentUntilTheAgentEndsIt() throws Exception {
        startSession();
        // The app's type-256 message must name the signed-up phone as the login user id.
        assertEquals(phone, fromUser(256).getUserLogin().getUserId());
        assertTrue(RemoteAssistanceManager.getInstance().isStart());
        assertEquals("工号1001", ((TextView) floatingView().findViewById(R.id.cc_providerId)).getText().toString());
        // After a bare type-290 message from the agent, the session must be over and the tab's
        // label back to its start text.
        agent.send(SignalProtocol.newBuilder().setType(290));
        assertTrue(toastShown("停止连接！"));
        assertFalse(RemoteAssistanceManager.getInstance().isStart());
        assertEquals(activity.getString(R.string.serviceStart), ((TextView) tab.findViewById(R.id.tv_1)).getText().toString());
    }

    @Test
    public void aKeyFileEndingInABlankLineIsReadAsTheSessionStarts() throws Exception {
        // Downloads the key file from the broker's /files/ path and stores it in the app's files
        // directory with a newline appended.
        InputStream key = new URL("http://127.0.0.1:" + service.getPort() + "/files/" + RSAUtils_php.rsa_cert_name).openStream();
        Files.write(new File(app.getFilesDir(), RSAUtils_php.rsa_cert_name).toPath(), (new String(key.readAllBytes(), "US-ASCII") + "\n").getBytes("US-ASCII"));
        key.close();
        startSession();
        assertNotNull(RSAUtils_php.getPublicKey()); // read from the file as the session started
    }

    @Test
    public void helpAgainStopsTheSession() throws Exception {
        startSession();
        // A second tap on the same help row while a session is running stops it.
        tab.findViewById(R.id.rl_remote_server).performClick();
        assertTrue(toastShown("退出服务"));
        assertFalse(RemoteAssistanceManager.getInstance().isStart());
    }

    @Test
    public void aRefusedLoginShowsTheMessageForItsCode() throws Exception {
        // The agent refuses the login with code 4, and the toast quotes that code after the colon.
        agent.loginResult = 4;
        tab.findViewById(R.id.rl_remote_server).performClick();
        assertTrue(toastShown("登录失败，App没有注册添加:4"));
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                return !RemoteAssistanceManager.getInstance().isStart();
            }
        }));
    }

    @Test
    public void sharingTheScreenSendsFramesToTheGraphicServer() throws Exception {
        agent.framesBeforeRating = 0;
        startSession();
        ((AlertDialog) sdkDialog(2)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page built by sdkDialog is torn down once answered. The agent must then get a
        // type-20 message whose int is 1.
        dialogPage.pause().stop().destroy();
        assertEquals(1, fromUser(20).getDataInt());
        assertTrue(toastShown("屏幕共享已开启"));
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                // Two frames, not one, show that frames keep arriving rather than only a first
                // frame.
                return service.getGraphic().getFrames() >= 2;
            }
        }));

        // the floating view's pause holds the frames until the user resumes
        View toggle = floatingView().findViewById(R.id.cc_floatBtn1);
        toggle.performClick();
        assertTrue(toastShown("屏幕共享已暂停"));
        // Frame counts are sampled 60 times over about 3 s. Since i / 30 maps i 0–29 to index 0
        // and 30–59 to index 1, held[0] ends as the count at about 1.5 s and held[1] as the count
        // at about 3 s. Equal values mean no frame arrived in the second half.
        int[] held = new int[2];
        for (int i = 0; i < 60; i++) {
            held[i / 30] = service.getGraphic().getFrames(); // a frame under way may still land in the first half
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(held[0], held[1]);
        // No resume toast may have appeared while sharing was paused.
        assertFalse(ShadowToast.showedToast("屏幕共享已恢复"));
        toggle.performClick();
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                // Two frames beyond the held count show that sending has resumed.
                return service.getGraphic().getFrames() >= held[1] + 2;
            }
        }));
    }

    @Test
    public void chatGoesBothWaysAndIsKeptInTheSdkDatabase() throws Exception {
        agent.asksScreen = false;
        startSession();
        // The agent must receive the same text, read back within 10 s.
        XmppManager.getInstance().sendTextMessage(agent.getAccount(), "屏幕没有反应");
        assertEquals("屏幕没有反应", agent.awaitChat(10000));
        final List<String> kept = new ArrayList<String>();
        // Each poll reopens ccimsdk.db read-only and rebuilds the list. It stops once there are
        // two rows: the sent message, and the reply whose text is the sent text after 收到：.
        waitFor(new Condition() {
            public boolean met() {
                kept.clear();
                SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ccimsdk.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                Cursor rows = db.rawQuery("SELECT userType, messageStatus, messageText FROM CCChatMessage", null);
                while (rows.moveToNext()) {
                    kept.add(rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
                }
                rows.close();
                db.close();
                return kept.size() == 2;
            }
        });
        // kept.toString() as the message prints every row that was read when an assertion fails.
        assertTrue(kept.toString(), kept.contains("SEND SUCCESS 屏幕没有反应"));
        assertTrue(kept.toString(), kept.contains("RECEIVE SUCCESS 收到：屏幕没有反应"));
    }

    @Test
    public void aPictureInTheChatIsUploadedAndItsAddressReachesTheAgent() throws Exception {
        agent.asksScreen = false;
        startSession();
        File picture = new File(app.getFilesDir(), "screen.jpg");
        // A file of five bytes is enough, since only its bytes are compared after the round trip.
        Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        XmppManager.getInstance().sendPicMessage(agent.getAccount(), picture.getPath());
        // The agent's chat text is the uploaded picture's URL. One read into 16 bytes covers the
        // 5-byte file, and copyOf trims the buffer to the n bytes actually read.
        InputStream in = new URL(agent.awaitChat(10000)).openStream();
        byte[] got = new byte[16];
        int n = in.read(got);
        in.close();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Arrays.copyOf(got, n));
    }

    @Test
    public void theSatisfactionDialogSendsTheRatingAndTheAgentEndsTheSession() throws Exception {
        agent.asksScreen = false;
        startSession();
        // Type 279 from the agent brings up SDK dialog 6, whose content's first child is a
        // RatingBar. Setting 4 stars must reach the agent as type 280 with 4, after which the
        // session stops.
        agent.send(SignalProtocol.newBuilder().setType(279));
        Dialog rating = sdkDialog(6);
        ((RatingBar) ((ViewGroup) rating.findViewById(android.R.id.content)).getChildAt(0)).setRating(4);
        assertEquals(4, fromUser(280).getDataInt());
        assertTrue(toastShown("停止连接！"));
    }

    @Test
    public void theAgentsCallJoinsTheCallServerOnTheWebRtcStandIn() throws Exception {
        agent.asksScreen = false;
        // The audio and network permissions are granted before the session starts, ahead of the
        // agent's call.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.INTERNET);
        startSession();
        // The app must answer the agent's 352 with a 353, and the broker must count exactly one
        // call.
        agent.send(SignalProtocol.newBuilder().setType(352));
        assertNotNull(fromUser(353));
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                return service.getCalls() == 1;
            }
        }));
    }

    @Test
    public void theFloatingViewsStopAsksThenEndsTheSession() throws Exception {
        agent.asksScreen = false;
        startSession();
        // The floating view's stop button brings up SDK dialog 8, and its positive button ends the
        // session.
        floatingView().findViewById(R.id.cc_floatBtn).performClick();
        ((AlertDialog) sdkDialog(8)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toastShown("退出服务"));
    }

    @Test
    public void theAgentsRequestsForSystemNetworkAndPortInformationAreAnswered() throws Exception {
        agent.asksScreen = false;
        startSession();
        // Binding to port 0 on loopback makes the OS pick a free UDP port. The socket is closed
        // right away, and only that port's number is sent to the app.
        DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        int port = probe.getLocalPort();
        probe.close();
        // Three requests go out back to back, and each answer is picked out by its own type
        // through fromUser.
        agent.send(SignalProtocol.newBuilder().setType(289));
        agent.send(SignalProtocol.newBuilder().setType(2662));
        agent.send(SignalProtocol.newBuilder().setType(2659).addPorts(port));
        assertEquals(1, fromUser(48).getSystemInfo().getOsType());
        assertTrue(fromUser(2663).hasNetworkInfo());
        assertNotNull(fromUser(2661));
        SignalProtocol ports = fromUser(2660);
        // Both the port list and the data string must echo the one port that was asked about.
        assertEquals(Arrays.asList(port), ports.getPortsList());
        assertEquals(String.valueOf(port), ports.getDataString());
    }

    @Test
    public void theAgentSeesTheCameraOnceTheUserAllowsIt() throws Exception {
        agent.asksScreen = false;
        // Registers a single back-facing camera with id 0; the toast 后置摄像头 later shows it was the
        // one chosen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        startSession();
        // A type-2618 message carrying a desktop-share request and an RSA block brings up SDK
        // dialog 5. Accepting it must send type 2619 with 1.
        agent.send(SignalProtocol.newBuilder().setType(2618).setDataInt(0)
                .setDsRequest(CChelperB2BProtocolData.DesktopSharedRequest.newBuilder().setRemoteImEnabled(false))
                .setRsa(CChelperB2BProtocolData.RSA.newBuilder().setPublicKey("")));
        ((AlertDialog) sdkDialog(5)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, fromUser(2619).getDataInt());
        assertTrue(toastShown("后置摄像头"));

        // once the camera stream is logged in, the floating view's camera button pauses and resumes it, one step a tap
        final View toggle = floatingView().findViewById(R.id.cc_cameraBtn);
        assertTrue(waitFor(new Condition() {
            public boolean met() {
                return toggle.isEnabled();
            }
        }));
        toggle.performClick();
        assertTrue(toastShown("摄像头已暂停"));
        // A 20-step wait, about 1 s, must run out without a resume toast, so the pause holds until
        // the next tap.
        assertFalse(waitFor(new Condition() {
            public boolean met() {
                return ShadowToast.showedToast("摄像头已恢复");
            }
        }, 20));
        toggle.performClick();
        assertTrue(toastShown("摄像头已恢复"));
    }

    @Test
    public void hotlineDialsTheServiceNumber() throws Exception {
        // The hotline row opens a confirm dialog, and its btn_pos button starts an ACTION_CALL
        // intent whose tel: URI is checked.
        tab.findViewById(R.id.rl_call_num).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
    }

    @Test
    public void afterSalesOpensItsPage() {
        tab.findViewById(R.id.rl_after_service).performClick();
        // The after-sales row must start AfterServiceActivity, checked through the class name of
        // the next started intent.
        assertEquals(AfterServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAgentsVoiceCallConnectsWithTheVoiceButtonOnAndEndsWhenTheAgentHangsUp() throws Exception {
        agent.asksScreen = false;
        // Grants every permission that the app's package info lists as requested.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        startSession();
        // call and hangUp must both return true. The voice button is enabled while the call is up
        // and disabled once the agent hangs up.
        assertTrue(agent.call());
        assertTrue(toastShown("语音已接通"));
        assertTrue(floatingView().findViewById(R.id.cc_voiceBtn).isEnabled());
        assertTrue(agent.hangUp());
        assertTrue(toastShown("语音已关闭"));
        assertFalse(floatingView().findViewById(R.id.cc_voiceBtn).isEnabled());
    }
}
