/*
 * Registers a user on the given XMPP connection by in-band registration on a new thread named
 * xmpp_register, and reports the outcome through the callback passed at construction.
 */
package com.zalnolio.cchelper.xmpp.account;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smackx.iqregister.AccountManager;

import java.util.Map;

/**
 * In-band registration (XEP-0077) of this device's account, on its own thread.
 */
public class AccountRegistrar {

    public interface AccountRegisterCallback {
        void onSuccess();

        void onFailure(String reason);
    }

    private final AbstractXMPPConnection connection;
    private final AccountRegisterCallback callback;

    public AccountRegistrar(AbstractXMPPConnection connection, AccountRegisterCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    public void createAccount(final String user, final String password, final Map<String, String> attributes) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountManager manager = AccountManager.getInstance(connection);
                    // Smack refuses account creation over an unencrypted connection unless this is
                    // enabled, so without it registration fails on a plain connection.
                    manager.sensitiveOperationOverInsecureConnection(true);
                    manager.createAccount(user, password, attributes);
                    callback.onSuccess();
                } catch (Exception e) {
                    // Callbacks run on the registration thread; an exception without a message
                    // reports the text "null".
                    callback.onFailure(String.valueOf(e.getMessage()));
                }
            }
        }, "xmpp_register").start();
    }
}
