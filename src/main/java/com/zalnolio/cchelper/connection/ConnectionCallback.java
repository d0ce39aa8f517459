package com.zalnolio.cchelper.connection;

/**
 * Reconnection events of the XMPP connection.
 */
interface ConnectionCallback {
    void onReconnecting();

    void onReconnectFailed(Exception e);

    void onReconnectSuccess();
}
