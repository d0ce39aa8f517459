package com.bradalin.cloudservice;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.bradalin.inspire.common.ACConfig;
import com.bradalin.service.ACException;
import com.bradalin.stub.CloudStandIn;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the cloud stand-in once (loopback, free port, LAN side on a loopback address of its own),
 * points the manifest's router-address and broadcast-address at it and initialises the SDK; waits for callbacks by running the
 * main looper.
 */
public class CloudTestSupport {
    /** Random, so that devices of another run on this machine (they announce on loopback too) are ignored. */
    public static final long MAJOR_DOMAIN_ID = 1000 + new java.util.Random().nextInt(1000000);
    /** A loopback address of this run's own, for the devices' fixed LAN ports. */
    public static final String LAN_ADDRESS = "127." + (1 + MAJOR_DOMAIN_ID % 250) + "." + (1 + MAJOR_DOMAIN_ID / 250 % 250) + ".1";
    public static CloudStandIn cloud;
    private static int accounts;

    public static void setUp() throws Exception {
        if (cloud == null) {
            cloud = new CloudStandIn(0, MAJOR_DOMAIN_ID, 944, "local-secret-key");
            cloud.setLanAddress(LAN_ADDRESS);
            cloud.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString("router-address", "127.0.0.1:" + cloud.getPort());
        meta.putString("broadcast-address", LAN_ADDRESS);
        // the SDK reads the meta-data once a process: a test class that ran first on the manifest's must not decide it
        ReflectionHelpers.setStaticField(ACConfig.class, "sInstance", null);
        AC.init(app, "yadu", MAJOR_DOMAIN_ID);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Registers and logs in a new account; returns its phone number. */
    public static String newUser() {
        String phone = "1390" + String.format("%07d", ++accounts * 1000 + System.nanoTime() % 1000); // 11 digits, as the app checks
        VoidResult sent = new VoidResult();
        AC.accountMgr().sendVerifyCode(phone, 1, sent);
        await(sent);
        String code = cloud.verifyCodeSentTo(phone);
        Result<com.bradalin.service.ACUserInfo> reg = new Result<com.bradalin.service.ACUserInfo>();
        AC.accountMgr().register(null, phone, "secret1", "nick" + accounts, code, reg);
        await(reg);
        return phone;
    }

    /**
     * Waits until no device has announced itself on UDP 8689 for 0.8 s (at most 12 s), so that a
     * device of an earlier test, which announces for 10 s after it rejoins, is not taken for the
     * one that the next provisioning brings.
     */
    public static void awaitQuietLan() {
        try {
            java.net.DatagramSocket socket = new java.net.DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new java.net.InetSocketAddress(8689));
            socket.setSoTimeout(800);
            long end = System.currentTimeMillis() + 12000;
            try {
                while (System.currentTimeMillis() < end)
                    socket.receive(new java.net.DatagramPacket(new byte[80], 80));
                fail("devices still announce themselves");
            } catch (java.net.SocketTimeoutException quiet) {
                // nothing heard for 0.8 s
            } finally {
                socket.close();
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static class Result<T> extends PayloadCallback<T> {
        volatile boolean done;
        T value;
        ACException error;

        @Override
        public void success(T payload) {
            value = payload;
            done = true;
        }

        @Override
        public void error(ACException e) {
            error = e;
            done = true;
        }
    }

    public static class VoidResult extends VoidCallback {
        final Result<Void> result = new Result<Void>();

        @Override
        public void success() {
            result.success(null);
        }

        @Override
        public void error(ACException e) {
            result.error(e);
        }
    }

    public static <T> T await(Result<T> r) {
        waitFor(r);
        if (r.error != null)
            fail("unexpected error " + r.error);
        return r.value;
    }

    public static Void await(VoidResult r) {
        return await(r.result);
    }

    public static int awaitError(Result<?> r) {
        waitFor(r);
        assertTrue("expected an error, got " + r.value, r.error != null);
        return r.error.getErrorCode();
    }

    public static int awaitError(VoidResult r) {
        return awaitError(r.result);
    }

    /**
     * Waits until no request is on its way and every reply has run. Robolectric keeps one main
     * looper for all tests: a reply that lands while it sets up the next test runs there before
     * that test's application exists, and fails the test.
     */
    public static void awaitRepliesRun() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!(requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
        assertTrue("requests still running", requests.getActiveCount() == 0);
    }

    private static void waitFor(Result<?> r) {
        long end = System.currentTimeMillis() + 15000;
        while (!r.done && System.currentTimeMillis() < end) {
            // the main looper's clock moves along with real time, so delayed messages run too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("no answer", r.done);
    }
}
