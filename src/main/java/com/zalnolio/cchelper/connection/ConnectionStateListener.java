/*
 * Forwards Smack connection lifecycle events to a ConnectionCallback: a close on error becomes
 * onReconnecting, a failed reconnect becomes onReconnectFailed with its exception, and a
 * successful one becomes onReconnectSuccess. Connects, authentication, normal closes and reconnect
 * countdowns are only logged or ignored, and with a null callback every event is just logged.
 */
package com.zalnolio.cchelper.connection;

import android.util.Log;

import com.zalnolio.cchelper.utils.Logger;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class ConnectionStateListener implements ConnectionListener {

    private static final String LOGTAG = Logger.makeLogTag(ConnectionStateListener.class);

    private ConnectionCallback callback;

    public ConnectionStateListener(ConnectionCallback cb) {
        if (callback != cb) {
            callback = cb;
        }
    }

    @Override
    public void connected(XMPPConnection connection) {
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
    }

    @Override
    public void connectionClosed() {
        Log.d(LOGTAG, "============connectionClosed()...");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        e.printStackTrace();
        Log.d(LOGTAG, "============connectionClosedOnError()..." + e.toString());
        // Only a close on error is treated as the start of reconnection; a normal close in
        // connectionClosed never reaches the callback.
        if (null != callback) {
            callback.onReconnecting();
        }
    }

    @Override
    public void reconnectingIn(int seconds) {
        Log.d(LOGTAG, "reconnectingIn()..." + seconds);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.d(LOGTAG, "reconnectionFailed()...");
        if (null != callback) {
            callback.onReconnectFailed(e);
        }
    }

    @Override
    public void reconnectionSuccessful() {
        Log.d(LOGTAG, "reconnectionSuccessful()...");
        if (null != callback) {
            callback.onReconnectSuccess();
        }
    }
}
