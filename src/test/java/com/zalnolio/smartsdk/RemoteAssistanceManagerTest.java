/*
 * Holds two checks on remote assistance. The first is that a direct-mode session whose broker
 * address has no listener ends with server error kind 0 and leaves the manager stopped. The second
 * is that a CallController that has already disconnected does not report a connection when the
 * peer connects afterwards.
 */
package com.zalnolio.smartsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zalnolio.cchelper.call.CallController;
import com.zalnolio.cchelper.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteAssistanceManagerTest {

    @Test
    public void unreachableBrokerEndsTheSessionWithServerError0() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to port 0 yields a free port, and closing it right away leaves an address where
        // nothing listens, so the connection attempt is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        // The broker address goes into the "xmpp_sdk_Info" preferences before init. commit writes
        // synchronously, so the value is in place when the manager starts.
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
        // Polls up to 100 rounds of 50 ms, about 5 s, idling the main looper so callbacks posted
        // there can reach the list.
        for (int i = 0; i < 100 && errors.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first reported error kind must be 0, and after it the session must no longer count
        // as started.
        assertEquals(0, (int) errors.get(0));
        assertFalse(ram.isStart());
    }

    @Test
    public void anIceConnectArrivingAfterHangUpIsIgnored() {
        final List<String> events = new ArrayList<String>();
        // A dynamic proxy records the name of every listener method that is called, so no method
        // needs its own body. Returning null suits void methods.
        CallController.CallListener listener = (CallController.CallListener) Proxy.newProxyInstance(
                CallController.CallListener.class.getClassLoader(), new Class<?>[] {CallController.CallListener.class},
                (proxy, method, args) -> { events.add(method.getName()); return null; });
        CallController call = new CallController(RuntimeEnvironment.getApplication(), listener);
        // Hanging up happens first and the peer connection arrives second; idling the looper then
        // runs anything posted, after which onCallConnected must be absent from the record.
        call.disconnect();
        call.onPeerConnected();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.contains("onCallConnected"));
    }
}
