package com.zalnolio.smartsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zalnolio.cchelper.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteAssistanceManagerTest {

    @Test
    public void unreachableBrokerEndsTheSessionWithServerError0() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        app.getSharedPreferences("xmpp_sdk_Info", Context.MODE_PRIVATE).edit()
                .putString(SharedPreferencesUtils.BROKER_IP, "127.0.0.1:" + port).commit();
        final List<Integer> errors = new ArrayList<Integer>();
        RemoteAssistanceManager.init(app);
        RemoteAssistanceManager ram = RemoteAssistanceManager.getInstance();
        ram.registerControlledCallbacks(new ControlledCallbacks() {
            public void onProviderStopConnect() {
            }

            public void onServerError(int errorKind) {
                errors.add(errorKind);
            }

            public void onAlreadyStart() {
            }

            public void onStopConnect() {
            }
        });
        ram.startConnectDirectMode("13800000000", "ext");
        for (int i = 0; i < 100 && errors.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, (int) errors.get(0));
        assertFalse(ram.isStart());
    }
}
