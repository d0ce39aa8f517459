package com.zenveza.smartcontrolor.framework.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.bradalin.cloudservice.AC;
import com.bradalin.cloudservice.CloudTestSupport;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.smartsdk.RemoteAssistanceManager;
import com.zalnolio.stub.AgentStandIn;
import com.zalnolio.stub.BrokerStandIn;
import com.zenveza.smartcontrolor.framework.AppCoreJobsTest;
import com.zenveza.smartcontrolor.framework.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
    private BrokerStandIn service;
    private AgentStandIn agent;
    private Application app;
    private MainTabActivity activity;
    private View tab;
    private String phone;

    @Before
    public void openServicesTab() throws Exception {
        service = new BrokerStandIn(0, "1001").start();
        agent = service.getAgent();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("cc-broker-address", "127.0.0.1:" + service.getPort());
        phone = CloudTestSupport.newUser();
        ((MainApplication) app).UserLogin(new UserInfo(AC.accountMgr().getUserId(), "nick", phone));
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("服务");
        idle();
        tab = activity.getSupportFragmentManager().findFragmentByTag("服务").getView();
    }

    @After
    public void stopService() throws Exception {
        RemoteAssistanceManager.getInstance().stop();
        idle();
        service.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    private static boolean waitFor(Condition c) throws Exception {
        for (int i = 0; i < 300 && !c.met(); i++) {
            idle();
            Thread.sleep(50);
        }
        return c.met();
    }

    private static boolean toastShown(final String text) throws Exception {
        return waitFor(new Condition() {
            public boolean met() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    private SignalProtocol fromUser(final int type) throws Exception {
        final SignalProtocol[] p = new SignalProtocol[1];
        waitFor(new Condition() {
            public boolean met() throws Exception {
                return (p[0] = agent.await(type, 0)) != null;
            }
        });
        return p[0];
    }

    /** Taps the help button and waits until the agent serves the session. */
    private void startSession() throws Exception {
        tab.findViewById(R.id.rl_remote_server).performClick();
        assertTrue(toastShown("已连接客服"));
    }

    @Test
    public void helpStartsASessionForTheUserThatShowsTheAgentUntilTheAgentEndsIt() throws Exception {
        startSession();
        assertEquals(phone, fromUser(256).getUserLogin().getUserId());
        assertTrue(RemoteAssistanceManager.getInstance().isStart());
        agent.send(SignalProtocol.newBuilder().setType(290));
        assertTrue(toastShown("停止连接！"));
        assertFalse(RemoteAssistanceManager.getInstance().isStart());
        assertEquals(activity.getString(R.string.serviceStart), ((TextView) tab.findViewById(R.id.tv_1)).getText().toString());
    }
}
