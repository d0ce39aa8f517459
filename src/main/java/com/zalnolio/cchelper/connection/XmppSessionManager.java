/*
 * Runs one XMPP client session on Android: connecting, registering an account on first use,
 * logging in, watching server pings, reconnecting, one-to-one chat, and Base64-encoded protobuf
 * signaling IQs. Connection events, IQ handlers, chat listeners and upload results turn their
 * outcomes into Android Messages through onEvent and onStateChanged. A single Handler then
 * dispatches them, so most XmppListener callbacks run on the thread that built the manager. init
 * stores the endpoint and credentials and connects; once connected the device either registers
 * with its UUID or logs in, and login success installs the IQ handlers, presence and connection
 * listener. The shared flags loggingIn and reconnectPending decide whether a failure is retried
 * every 3 seconds under a 30-second deadline or reported and released. Chat needs initChat after
 * login; text is sent at once while images and videos are uploaded first, and each status change
 * is written through DBManager.
 */
package com.zalnolio.cchelper.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol;
import com.zalnolio.cchelper.chat.CCChatManager;
import com.zalnolio.cchelper.chat.CCChatMessage;
import com.zalnolio.cchelper.plugin.db.DBManager;
import com.zalnolio.cchelper.utils.AppIdUtil;
import com.zalnolio.cchelper.utils.CChelperToolUtil;
import com.zalnolio.cchelper.utils.ChatUploader;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.cchelper.utils.SharedPreferencesUtils;
import com.zalnolio.cchelper.xmpp.XmppManager;
import com.zalnolio.cchelper.xmpp.account.AccountRegistrar;
import com.zalnolio.cchelper.packet.AttachmentExtension;
import com.zalnolio.cchelper.packet.CustomerServiceStatusIq;
import com.zalnolio.cchelper.packet.IdleCustomerServiceIq;
import com.zalnolio.cchelper.packet.NotificationIq;
import com.zalnolio.cchelper.packet.SignalingIq;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.iqrequest.AbstractIqRequestHandler;
import org.jivesoftware.smack.iqrequest.IQRequestHandler;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.ping.packet.Ping;

/**
 * Extends BaseConnection, which owns connection, resource, username, streamId, released, connect,
 * sendMessage and the base release; this class adds login policy, reconnection, chat and IQ
 * dispatch on top of them.
 */
final class XmppSessionManager extends BaseConnection implements
        ConnectionCallback {

    /**
     * This 30 s value is the reconnect deadline. The ping watchdog uses 60 s in
     * resetPingTimeout.
     */
    private final int reconnectTimeout = 30 * 1000;
    /**
     * Gap between reconnect attempts; if every attempt failed at once, retries would fire at about
     * 3, 6, … 27 s before the 30 s deadline ends them.
     */
    private final int retryDelay = 3 * 1000;
    private String host;
    private String port;
    /**
     * True from the moment an already-registered device starts logging in until the login outcome
     * is handled; a login failure only takes the retry branch while this is set.
     */
    private boolean loggingIn;
    /**
     * True while this class is running its own reconnection; it keeps the chat open across
     * release, makes connect failures retry instead of report, and suppresses onLoginSucceeded for
     * the next login.
     */
    private boolean reconnectPending;
    private ConnectionStateListener connectionStateListener;
    private XmppListener listener;
    private String company;
    private String authKey;
    private String serverName;
    private Context mContext;
    private Handler mHandler;
    private ChatManager chatManager;
    /**
     * Display name of the chat partner, recorded by initChat and stamped as name and sender on
     * every incoming chat message.
     */
    private String chatPeerName;

    /**
     * Codes 0 to 3 are handled as literals in the handler below, so these event codes start at 4
     * and must stay distinct from them.
     */
    private final int msgAccountRegisterFailed = 4;
    private final int msgInvalidData = 5;
    private final int msgDataReceived = 6;
    private final int msgSignalingReceived = 7;
    private final int msgChatReceived = 8;
    private final int msgReserved = 9;
    private final int msgSendFailed = 10;
    private final int msgReconnect = 11;
    private final int msgReconnectTimeout = 12;
    private final int msgReconnectSuccess = 13;
    private final int msgSendSuccess = 14;
    private final int msgPingTimeout = 15;

    XmppSessionManager() {
        // The no-argument Handler binds to the Looper of the constructing thread, so every posted
        // event and most listener callbacks run there, one at a time.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        onConnected();
                        break;
                    // Connect failure: during a pending reconnection another attempt is queued 3 s
                    // later, otherwise the listener gets code 0; both paths release first.
                    case 2:
                        Logger.d(XmppSessionManager.class, "MSG_CONNECTED_FAILED ");
                        release();
                        if (reconnectPending) {
                            mHandler.sendEmptyMessageDelayed(msgReconnect,
                                    retryDelay);
                        } else {
                            if (listener != null) {
                                listener.onConnectionFailed(0);
                            }
                        }
                        break;
                    case 1:
                        boolean loggingIn2 = loggingIn;
                        Logger.d(XmppSessionManager.class,
                                "MSG_LOGIN_FAILED " + loggingIn2);
                        // A conflict error here goes through scheduleReconnect, keeping the
                        // session's chat; any other login failure drops the stored registration so
                        // the next connect registers afresh.
                        if (loggingIn) {
                            if (msg.obj instanceof XMPPException.XMPPErrorException) {
                                XMPPException.XMPPErrorException e = (XMPPException.XMPPErrorException) msg.obj;
                                XMPPError.Condition condition = e.getXMPPError().getCondition();
                                if (condition == XMPPError.Condition.conflict) {
                                    Log.d("reconnection", "---reconnection failed -conflict-----" + connection.isConnected());
                                    scheduleReconnect();
                                    break;
                                }
                            }
                            // Calls the base release directly, so this class's own release steps
                            // (closing the chat, cancelling the ping watchdog) are skipped on this
                            // path.
                            XmppSessionManager.super.release();
                            // Clearing the registered flag and UUID makes onConnected take the
                            // account-creation branch on the retry queued 3 s later.
                            SharedPreferencesUtils.setXmppRegister(false);
                            SharedPreferencesUtils.setAppUUID("");
                            mHandler.sendEmptyMessageDelayed(msgReconnect,
                                    retryDelay);
                            loggingIn = false;
                        } else {
                            if (listener != null) {
                                listener.onConnectionFailed(0);
                            }
                            // Login failed outside the login phase: the failure is reported with
                            // code 0 before the session is released, so the listener sees it while
                            // state is still intact.
                            release();
                        }
                        break;
                    case 3:
                        Logger.d(XmppSessionManager.class,
                                "MSG_LOGIN_SUCCESS");
                        onLoginSuccess();
                        break;
                    // Account creation failed: reported once with code 0 and released, with no
                    // retry queued.
                    case msgAccountRegisterFailed:
                        Logger.d(XmppSessionManager.class,
                                "MSG_ACCOUNT_REGISTER_FAILED");
                        if (listener != null) {
                            listener.onConnectionFailed(0);
                        }
                        release();
                        break;
                    case msgInvalidData:
                        if (listener != null) {
                            listener.onErrorMessage((String) msg.obj);
                        }
                        break;
                    case msgDataReceived:
                        if (listener != null) {
                            listener.onDataReceived((String) msg.obj);
                        }
                        break;
                    case msgSignalingReceived:
                        if (listener != null) {
                            listener.onSignalingReceived((CChelperB2BProtocol.SignalProtocol) msg.obj);
                        }
                        break;
                    case msgChatReceived:
                        if (listener != null) {
                            listener.onReceiveChatData((CCChatMessage) msg.obj);
                        }
                        break;
                    case msgSendFailed:
                        if (listener != null) {
                            listener.onSendChatMessageFailed((CCChatMessage) msg.obj);
                        }
                        break;
                    case msgReconnect:
                        String host = XmppSessionManager.this.host;
                        String port = XmppSessionManager.this.port;
                        Logger.d(XmppSessionManager.class,
                                "MSG_RECONNECTION " + host + "/" + port);
                        // Reconnects with the host, port and server name stored by init, so init
                        // must have run before any reconnect message fires.
                        connect(XmppSessionManager.this.host, XmppSessionManager.this.port,
                                XmppSessionManager.this.serverName);
                        break;
                    // The 30 s deadline expired: any queued retry is removed so none fires
                    // afterwards, code 23 is reported, and reconnectPending is cleared so release
                    // also closes the chat.
                    case msgReconnectTimeout:
                        Logger.d(XmppSessionManager.class, "=====MSG_RECONNECT_TIMEOUT ======");
                        mHandler.removeMessages(msgReconnect);
                        if (listener != null) {
                            listener.onConnectionFailed(23);
                        }
                        reconnectPending = false;
                        release();
                        break;
                    case msgReconnectSuccess:
                        Logger.d(XmppSessionManager.class,
                                "=====MSG_RECONNECTION_SUCCESS ======");
                        if (listener != null) {
                            listener.onReconnectSucceeded();
                        }
                        break;
                    case msgSendSuccess:
                        if (listener != null) {
                            listener.onSendChatMessageSuccess((CCChatMessage) msg.obj);
                        }
                        break;
                    // No ping or handled IQ arrived within 60 s; reported with the same code 23 as
                    // the reconnect deadline and handled the same way.
                    case msgPingTimeout:
                        Logger.d(XmppSessionManager.class, "=====MSG_RECEIVE_PING timeout======");
                        if (listener != null) {
                            listener.onConnectionFailed(23);
                        }
                        reconnectPending = false;
                        release();
                        break;
                }
            }
        };
    }

    /**
     * Besides storing the listener, builds a fresh ConnectionStateListener bound to this instance
     * and clears reconnectPending; onLoginSuccess adds that listener to the connection, so this
     * call is expected before init.
     */
    public void setListener(XmppListener listener) {
        if (this.listener != listener) {
            this.listener = listener;
        }
        this.connectionStateListener = new ConnectionStateListener(this);
        this.reconnectPending = false;
    }

    @Override
    public void release() {
        // The chat and its manager listener survive a release during this class's own reconnection
        // and are torn down on any other release.
        if (chat != null && !reconnectPending) {
            chat.close();
            chat = null;
            if (chatManager != null) {
                chatManager.removeChatListener(chatManagerListener);
            }
        }
        loggingIn = false;
        cancelPingTimeout();
        super.release();
    }

    @Override
    public void onReconnecting() {
        // Smack's automatic reconnection started; a 30 s deadline is posted only when none is
        // queued and no reconnection by this class is in progress.
        boolean released = this.released;
        Logger.d(XmppSessionManager.class, "onReconnection " + released);
        if (!mHandler.hasMessages(msgReconnectTimeout)) {
            if (!reconnectPending) {
                mHandler.sendEmptyMessageDelayed(msgReconnectTimeout,
                        reconnectTimeout);
            }
        }
    }

    @Override
    public void onReconnectFailed(Exception e) {
        e.printStackTrace();
        String exceptionStr = e.toString();
        Logger.d(XmppSessionManager.class, "onReconnectionFailed " + exceptionStr);
        // Only a conflict error starts this class's own reconnection; other reconnect failures are
        // just logged and left to the deadline.
        if (e instanceof XMPPException.XMPPErrorException) {
            XMPPError.Condition condition = ((XMPPException.XMPPErrorException) e).getXMPPError().getCondition();
            if (condition == XMPPError.Condition.conflict) {
                Log.d("reconnection", "---reconnection failed --conflict---------" + connection.isConnected());
                scheduleReconnect();
            }
        }
    }


    /**
     * Sets reconnectPending before release so the chat is kept, posts the 30 s deadline unless one
     * is already queued, then queues the first retry 3 s out.
     */
    private void scheduleReconnect() {
        reconnectPending = true;
        release();
        if (!mHandler.hasMessages(msgReconnectTimeout)) {
            mHandler.sendEmptyMessageDelayed(msgReconnectTimeout, reconnectTimeout);
        }
        mHandler.sendEmptyMessageDelayed(msgReconnect, retryDelay);
    }

    @Override
    public void onReconnectSuccess() {
        Logger.d(XmppSessionManager.class, "onReconnectionSuccessful ");
        onStateChanged(msgReconnectSuccess);
        if (mHandler.hasMessages(msgReconnectTimeout)) {
            mHandler.removeMessages(msgReconnectTimeout);
        }
        cancelPingTimeout();
    }

    /**
     * The host, port and server name are kept so that msgReconnect can reconnect later with the
     * same values.
     */
    public void init(Context context, String host, String port, String company, String serverName, String authKey) {
        this.host = host;
        this.port = port;
        this.loggingIn = false;
        this.company = company;
        mContext = context;
        this.serverName = serverName;
        this.authKey = authKey;
        // The resource part of the login differs depending on whether the chat manager has been
        // initialized.
        if (CCChatManager.getInstance().isInitialized()) {
            resource = "android_im";
        } else {
            resource = "android";
        }
        connect(host, port, serverName);
    }

    /**
     * Runs on the handler thread after code 0; the stored registered flag decides between creating
     * an account and logging in directly.
     */
    private void onConnected() {
        String appUUID;
        boolean n = SharedPreferencesUtils.getXmppRegister();
        if (!n) {
            // Registration completes asynchronously through registerListener, which either
            // proceeds to login or reports failure.
            AccountRegistrar register = new AccountRegistrar(connection, registerListener);
            appUUID = AppIdUtil.getAppUUID();
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("auth_key", authKey);
            attributes.put("company", company);
            attributes.put("device_id", appUUID);
            attributes.put("im_capacity", "5");
            attributes.put("voip_capacity", "1");
            attributes.put("rsupport_capacity", "1");
            // The device UUID serves as both username and password of the new account.
            register.createAccount(appUUID, appUUID, attributes);
        } else {
            // loggingIn is set before the login request so a later code-1 failure takes the retry
            // branch; the UUID is passed to sendMessage with code 0, the same call the register
            // callback makes after creating the account.
            loggingIn = true;
            appUUID = AppIdUtil.getAppUUID();
            Logger.d(XmppSessionManager.class, "xmppConnected ==" + appUUID);
            sendMessage(0, appUUID);
        }
    }
    private AccountRegistrar.AccountRegisterCallback registerListener = new AccountRegistrar.AccountRegisterCallback() {

        @Override
        public void onSuccess() {
            // Marking the device as registered makes every later connect skip registration and log
            // in straight away.
            SharedPreferencesUtils.setXmppRegister(true);
            String appUUID = SharedPreferencesUtils.getAppUUID();
            Logger.d(XmppSessionManager.class,
                    "account register onSuccess ==" + appUUID);
            sendMessage(0, appUUID);
        }

        @Override
        public void onFailure(String reason) {
            Logger.d(XmppSessionManager.class,
                    "account register falied ==" + reason);
            // Clearing the flag and the stored UUID makes the next connection try registration
            // again; the failure itself is posted to the handler as msgAccountRegisterFailed.
            SharedPreferencesUtils.setXmppRegister(false);
            SharedPreferencesUtils.setAppUUID("");
            onStateChanged(msgAccountRegisterFailed);
        }

    };

    /**
     * Runs on the handler thread after code 3; it must finish before server IQs are dispatched,
     * since the handlers are registered here.
     */
    private void onLoginSuccess() {
        Logger.d(XmppSessionManager.class, "loginSuccess");
        connection.addConnectionListener(connectionStateListener);
        // Async mode runs the handler on a Smack worker thread rather than the reader thread;
        // returning null sends no IQ reply.
        connection.registerIQRequestHandler(new AbstractIqRequestHandler("signaling", SignalingIq.childElementNamespace, IQ.Type.set, IQRequestHandler.Mode.async) {
            @Override
            public IQ handleIQRequest( IQ iqRequest) {
                processPacket((SignalingIq)iqRequest);
                return null;
            }
        });
        connection.registerIQRequestHandler(new AbstractIqRequestHandler("notification", NotificationIq.childElementNamespace, IQ.Type.set, IQRequestHandler.Mode.async) {
            @Override
            public IQ handleIQRequest( IQ iqRequest) {
                processPacket((NotificationIq)iqRequest);
                return null;
            }
        });
        // The ping handler replies to the server and restarts the 60 s watchdog, which starts only
        // with the first ping or handled IQ after login.
        connection.registerIQRequestHandler(pingHandler);
        connection.registerIQRequestHandler(idleCustomerServiceHandler);
        connection.registerIQRequestHandler(customerServiceStatusHandler);
        Presence presence = new Presence(Presence.Type.available);
        presence.setStatus("I'm so boring!");
        sendMessage(1, presence);
        // username and streamId are read from the live connection; outgoing signaling IQs use
        // username as their sender.
        username = connection.getUser();
        streamId = connection.getStreamId();
        // A successful login ends any reconnection, so the 30 s deadline is removed.
        if (mHandler.hasMessages(msgReconnectTimeout)) {
            mHandler.removeMessages(msgReconnectTimeout);
        }
        // Only a fresh login is announced; after this class's own reconnection the listener is not
        // told, and the flag is cleared for the next round.
        if (!reconnectPending && listener != null) {
            listener.onLoginSucceeded();
        }
        reconnectPending = false;
    }

    private AbstractIqRequestHandler signalingHandler = new AbstractIqRequestHandler("signaling", SignalingIq.childElementNamespace, IQ.Type.set, IQRequestHandler.Mode.async) {
        @Override
        public IQ handleIQRequest(IQ iqRequest) {
            processPacket((SignalingIq) iqRequest);
            return null;
        }
    };

    private AbstractIqRequestHandler notificationHandler = new AbstractIqRequestHandler("notification", NotificationIq.childElementNamespace, IQ.Type.set, IQRequestHandler.Mode.async) {
        @Override
        public IQ handleIQRequest(IQ iqRequest) {
            processPacket((NotificationIq) iqRequest);
            return null;
        }
    };

    /**
     * Answers each server ping with its pong and restarts the 60 s watchdog on every ping.
     */
    private AbstractIqRequestHandler pingHandler = new AbstractIqRequestHandler("ping", "urn:xmpp:ping", IQ.Type.get, IQRequestHandler.Mode.async) {
        @Override
        public IQ handleIQRequest(IQ iqRequest) {
            resetPingTimeout();
            return ((Ping) iqRequest).getPong();
        }
    };

    /**
     * Matches get queries in the idle customer service namespace, while the status handler below
     * matches set queries in its own namespace; both share the element name query.
     */
    private AbstractIqRequestHandler idleCustomerServiceHandler = new AbstractIqRequestHandler("query", "zalnolio.xmpp.iq.idlecustomerservice", IQ.Type.get, IQRequestHandler.Mode.async) {
        @Override
        public IQ handleIQRequest(IQ iqRequest) {
            processPacket((IdleCustomerServiceIq) iqRequest);
            return null;
        }
    };
    private AbstractIqRequestHandler customerServiceStatusHandler = new AbstractIqRequestHandler("query", "zalnolio.xmpp.iq.customerservicestatus", IQ.Type.set, IQRequestHandler.Mode.async) {
        @Override
        public IQ handleIQRequest(IQ iqRequest) {
            processPacket((CustomerServiceStatusIq) iqRequest);
            return null;
        }
    };

    /**
     * Removing a message that is not queued does nothing, so this is harmless when the watchdog is
     * not running.
     */
    private void cancelPingTimeout() {
        if (mHandler.hasMessages(msgPingTimeout)) {
            mHandler.removeMessages(msgPingTimeout);
        }
    }

    /**
     * Cancel then repost, so exactly one watchdog message is queued and the 60 s window restarts
     * from now.
     */
    private void resetPingTimeout() {
        cancelPingTimeout();
        mHandler.sendEmptyMessageDelayed(msgPingTimeout, 60 * 1000);
    }

    /**
     * Null until initChat, cleared again by release unless reconnectPending is set;
     * sendChatMessage does nothing while it is null.
     */
    private Chat chat = null;

    /**
     * Requires a live connection; without one it logs and returns, leaving chat null and later
     * sends as no-ops.
     */
    public void initChat(String jid, String chatPeerName) {
        if (connection == null) {
            Logger.d(XmppSessionManager.class, "chatInit connection is null");
            return;
        }
        this.chatPeerName = chatPeerName;
        chatManager = ChatManager.getInstanceFor(connection);
        Logger.d(XmppSessionManager.class, "chatInit " + jid + "/" + chatPeerName);
        // The manager listener attaches chatMessageListener to this chat and to any chat the peer
        // opens.
        chatManager.addChatListener(chatManagerListener);
        chat = chatManager.createChat(jid);
    }

    /**
     * Records INPROGRESS before sending; text completes synchronously here, while images and
     * videos finish later in uploadListener on the uploader's callback.
     */
    public void sendChatMessage(CCChatMessage ccMessage) {
        if (chat != null) {
            ccMessage.setMessageStatus(CCChatMessage.Status.INPROGRESS);
            DBManager.getInstance().getDBProxy().update(ccMessage, false);
            String chatMessage = String.valueOf(ccMessage);
            Logger.d(XmppSessionManager.class, "sendChatMessage" + chatMessage);
            try {

                DBManager.getInstance().getDBProxy().update(ccMessage, false);
                // Types other than IMAGE, VIDEO and TXT match no case, so nothing is sent and the
                // stored status stays INPROGRESS.
                switch (ccMessage.getMsgType()) {
                    case IMAGE:
                        ChatUploader.upload(mContext, ccMessage, uploadListener);
                        break;
                    case VIDEO:
                        ChatUploader.upload(mContext, ccMessage, uploadListener);
                        break;
                    case TXT: {
                        sendChatMessageToServer(ccMessage);
                        ccMessage.setMessageStatus(CCChatMessage.Status.SUCCESS);
                        DBManager.getInstance().getDBProxy().update(ccMessage, false);
                        onEvent(msgSendSuccess, ccMessage);
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                String string = e.toString();
                Logger.d(XmppSessionManager.class, "sendChatMessage text exception " + string);
                ccMessage.setMessageStatus(CCChatMessage.Status.FAIL);
                DBManager.getInstance().getDBProxy().update(ccMessage, false);
                onEvent(msgSendFailed, ccMessage);
            }
        }
    }

    /**
     * Builds the Smack message for the chat created by initChat; text goes in the body, images and
     * videos in an attachment extension carrying their URL.
     */
    public void sendChatMessageToServer(CCChatMessage ccMessage)
            throws Exception {
        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
        switch (ccMessage.getMsgType()) {
            case TXT:
                // The limit is exclusive: with a stored limit of 500, a 499-character text is sent
                // and a 500-character one throws.
                if (ccMessage.getMessageText().length() >= SharedPreferencesUtils
                        .getChatLen()) {
                    throw new Exception("Length is too long");
                }
                message.setBody(ccMessage.getMessageText());
                break;
            case IMAGE: {
                AttachmentExtension attach = new AttachmentExtension();
                // Only the type and URL carry data; md5 and size are sent empty.
                attach.setMd5("");
                attach.setSize("");
                attach.setType("IMAGE");
                attach.setUrl(ccMessage.getUrl());
                message.addExtension(attach);
            }
            break;
            case VIDEO: {
                AttachmentExtension attach = new AttachmentExtension();
                attach.setMd5("");
                attach.setSize("");
                attach.setType("VIDEO");
                attach.setUrl(ccMessage.getUrl());
                message.addExtension(attach);
            }
            break;
        }
        chat.sendMessage(message);
    }

    private ChatMessageListener chatMessageListener = new ChatMessageListener() {

        @Override
        public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
            String body = message.getBody();
            CCChatMessage ccMessage = new CCChatMessage();
            long time = new Date().getTime();
            // The id and timestamp both come from the local clock in milliseconds at the moment of
            // receipt, not from the sender; the id is moved past the previous one when needed.
            ccMessage.setId(String.valueOf(XmppManager.nextMessageId()));
            ccMessage.setChatName(XmppSessionManager.this.chatPeerName);
            ccMessage.setChatFrom(XmppSessionManager.this.chatPeerName);
            // The receiver is the locally stored app UUID, the same value that serves as the XMPP
            // username.
            ccMessage.setChatTo(SharedPreferencesUtils.getAppUUID());
            ccMessage.setMessageTime(time);
            ccMessage.setUserType(CCChatMessage.UserType.RECEIVE);
            ccMessage.setMessageStatus(CCChatMessage.Status.SUCCESS);
            if (!TextUtils.isEmpty(message.getBody())) {
                ccMessage.setMsgType(CCChatMessage.Type.TXT);
                ccMessage.setMessageText(body);
            } else {
                ExtensionElement exts = message.getExtension("attachment",
                        "zalnolio.xmpp.message.attachment");
                if (exts == null) {
                    return;
                }
                DefaultExtensionElement packet = (DefaultExtensionElement) exts;
                String attachmentType = packet.getValue("type");
                String url = packet.getValue("url");
                // An attachment type other than IMAGE or VIDEO, compared case-insensitively,
                // leaves the message type unset while the URL is still stored.
                if (attachmentType.equalsIgnoreCase("IMAGE")) {
                    ccMessage.setMsgType(CCChatMessage.Type.IMAGE);

                } else if (attachmentType.equalsIgnoreCase("VIDEO")) {
                    ccMessage.setMsgType(CCChatMessage.Type.VIDEO);

                }
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String subString = url.substring(index);
                    String thumbUrl = url.substring(0, index);
                    thumbUrl = thumbUrl + "_300x300" + subString;
                    ccMessage.setExtraUrl(thumbUrl);
                }
                ccMessage.setUrl(url);
            }

            // 存储聊天记录
            DBManager.getInstance().getDBProxy().insert(ccMessage, true);
            String ccMessageStr = String.valueOf(ccMessage);
            Logger.d(XmppSessionManager.class, "=========chat msg " + ccMessageStr);
            // The listener is reached through the handler thread, while the notifier is called
            // directly on the receiving thread.
            onEvent(msgChatReceived, ccMessage);
            CCChatManager.getInstance().getNotifier().notifyNewMessage(ccMessage);
        }
    };

    private ChatManagerListener chatManagerListener = new ChatManagerListener() {

        @Override
        public void chatCreated(Chat chat, boolean isCreate) {
            // The message listener is attached whether the chat was created locally or opened by
            // the peer.
            if (isCreate) {
                chat.addMessageListener(chatMessageListener);
            } else {
                chat.addMessageListener(chatMessageListener);
            }
        }
    };

    private ChatUploader.UploadCallback uploadListener = new ChatUploader.UploadCallback() {

        @Override
        public void onUploadFailed(CCChatMessage msg, String reason) {
            Logger.d("chat fragment onUploadFailed" + msg + reason);
            msg.setMessageStatus(CCChatMessage.Status.FAIL);
            DBManager.getInstance().getDBProxy().update(msg, false);
            onEvent(msgSendFailed, msg);
        }

        @Override
        public void onUploadSuccess(CCChatMessage msg) {
            Logger.d("chat fragment onUploadSuccess");
            try {
                // After the upload, the attachment message is sent; a send exception is recorded
                // as FAIL just like an upload failure.
                sendChatMessageToServer(msg);
                msg.setMessageStatus(CCChatMessage.Status.SUCCESS);
                DBManager.getInstance().getDBProxy().update(msg, false);
                onEvent(msgSendSuccess, msg);
            } catch (Exception e) {
                e.printStackTrace();
                String string = e.toString();
                Logger.d(XmppSessionManager.class, "sendChatMessage  exception " + string);
                msg.setMessageStatus(CCChatMessage.Status.FAIL);
                DBManager.getInstance().getDBProxy().update(msg, false);
                onEvent(msgSendFailed, msg);
            }
        }

    };

    @Override
    protected void onEvent(int event, Object obj) {
        Message msg = mHandler.obtainMessage(event);
        msg.obj = obj;
        msg.sendToTarget();
    }

    @Override
    protected void onStateChanged(int state) {
        // Posts a bare code with no payload; used for codes whose handler case reads no obj.
        mHandler.obtainMessage(state).sendToTarget();
    }

    /**
     * Callbacks to the owner of the session; all except onNotificationReceived are delivered
     * through the handler thread.
     */
    public interface XmppListener {
        void onSignalingReceived(CChelperB2BProtocol.SignalProtocol msg);

        /**
         * Called directly from processPacket on the IQ handler's worker thread, not via the
         * handler.
         */
        void onNotificationReceived(String title, String message, String timestamp);

        void onDataReceived(String result);

        void onErrorMessage(String msg);

        void onLoginSucceeded();

        /**
         * Code 0 means connect, login or registration failed; code 23 means the reconnect deadline
         * or ping watchdog expired.
         */
        void onConnectionFailed(int code);

        void onReconnectSucceeded();

        void onReceiveChatData(CCChatMessage message);

        void onSendChatMessageSuccess(CCChatMessage message);

        void onSendChatMessageFailed(CCChatMessage message);
    }

    /**
     * Addressed to the server's service name; silently skipped when there is no connection.
     */
    public void sendSignaling(byte[] data) {
        Logger.d(XmppSessionManager.class, "sendSignaling to server ");
        if(connection != null) {
            sendSignalingIq(connection.getServiceName(), data);
        }
    }

    /**
     * Same as sendSignaling but addressed to the given JID.
     */
    public void sendSignalingTo(String to, byte[] data){
        String dataStr = String.valueOf(data);
        Logger.d(XmppSessionManager.class, "sendSignaling to provider" + to + "/ " + dataStr);
        if(connection != null) {
            sendSignalingIq(to, data);
        }
    }

    /**
     * Fills both the stanza addressing and the IQ's own to, from and type fields, then sends it as
     * a set IQ through sendMessage.
     */
    private SignalingIq sendSignalingIq(String to, byte[] data) {
        String dataStr = String.valueOf(data);
        Logger.d(XmppSessionManager.class, "sendSignaling " + to + "/ " + dataStr);
        SignalingIq iq = new SignalingIq();
        iq.setType(IQ.Type.set);
        iq.setTo(to);
        iq.setFrom(username);
        iq.condition = "send notification";
        iq.to = to;
        iq.from = username;
        // processPacket only decodes payloads carrying this type marker; anything else is passed
        // on as a raw string.
        iq.type = "0xEF";
        // The bytes travel Base64-encoded in the data field, and processPacket reverses this with
        // Base64DecodeToByte.
        iq.data = CChelperToolUtil.Base64EncodeToString(data);
        sendMessage(1, iq);
        return null;
    }

    public void processPacket(Stanza packet) {
        // Any handled IQ counts as proof of life, so the 60 s ping watchdog restarts here as well
        // as on pings.
        resetPingTimeout();
        try {
            if (packet instanceof SignalingIq) {
                SignalingIq iq = (SignalingIq) packet;
                String packetString = iq.toString();
                String type = iq.type;
                String from = iq.from;
                String data = iq.data;
                Logger.dl(XmppSessionManager.class, "Received SignalingIQ IQ====type " + type + "/ " + from + "==============\n" + packetString);
                // For the marker type, data is Base64-decoded and parsed as SignalProtocol, and
                // the parsed message is posted as msgSignalingReceived.
                if ("0xEF".equals(type)) {
                    byte[] buff = CChelperToolUtil.Base64DecodeToByte(data);
                    CChelperB2BProtocol.SignalProtocol signal = CChelperB2BProtocol.SignalProtocol
                            .parseFrom(buff);
                    int strType = signal.getType();
                    Logger.dl(XmppSessionManager.class, "decodeSignalingMessage server return type is " + strType + "/ " + from);
                    onEvent(msgSignalingReceived, signal);
                }else {
                    // Other signaling types pass the undecoded data string to onDataReceived.
                    onEvent(msgDataReceived, data);
                }
            } else if (packet instanceof NotificationIq) {
                NotificationIq iq = (NotificationIq) packet;
                String packetString = iq.toString();
                Logger.dl(XmppSessionManager.class, "Received Notification IQ==================\n" + packetString);
                String title = iq.title;
                String message = iq.message;
                String timestamp = iq.timestamp;
                if(listener != null) listener.onNotificationReceived(title, message, timestamp);
            } else if (packet instanceof IdleCustomerServiceIq) {
                IdleCustomerServiceIq iq = (IdleCustomerServiceIq) packet;
                String packetString = iq.toString();
                Logger.dl(XmppSessionManager.class, "Received CustomerServiceNode IQ==================\n" + packetString);
            }else if (packet instanceof CustomerServiceStatusIq) {
                CustomerServiceStatusIq iq = (CustomerServiceStatusIq) packet;
                String packetString = iq.toString();
            }else {
                String packetString = String.valueOf(packet);
                Logger.d(XmppSessionManager.class, "packet.toXML()=" + packetString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onEvent(msgInvalidData, "Invalid data Exception ");
        }
    }

}
