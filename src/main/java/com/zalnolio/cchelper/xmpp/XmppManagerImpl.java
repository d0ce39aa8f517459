/*
 * Runs the connection core behind the public facade. It initializes the shared services, runs a
 * start-up chain of RSA setup, certificate check, broker query and long connection, and passes
 * connection and chat events on to listeners. The chain is startConnection, then RsaInitTask,
 * msgConnected, checkRsaCert, QueryBrokerThread, msgBrokerSuccess, startBroker, and finally
 * ConnectionManager.startConnect. Worker threads report back by posting to mHandler, tagged with
 * the session number current when they began. handleMessage drops results whose tag differs from
 * mSession. ConnectionManager calls back into connectionCallbacks, which tell the single listener
 * first and then each registered callback.
 */
package com.zalnolio.cchelper.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol;
import com.zalnolio.cchelper.protocol.ProtocolBuilder;
import com.zalnolio.cchelper.task.RsaCertThread;
import com.zalnolio.cchelper.task.RsaInitTask;
import com.zalnolio.cchelper.task.QueryBrokerThread;
import com.zalnolio.cchelper.chat.CCChatManager;
import com.zalnolio.cchelper.chat.CCChatMessage;
import com.zalnolio.cchelper.chat.CChelperChatCallbacks;
import com.zalnolio.cchelper.connection.ConnectionManager;
import com.zalnolio.cchelper.connection.SessionCallback;
import com.zalnolio.cchelper.utils.CChelperToolUtil;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.cchelper.utils.RSAUtils_php;
import com.zalnolio.cchelper.utils.SharedPreferencesUtils;
import com.zalnolio.cchelper.utils.DeviceInfoHelper;
import com.zalnolio.cchelper.utils.ota.OtaLoader;

import java.util.ArrayList;

class XmppManagerImpl implements XmppCore {
    /**
     * App context
     */
    private Context                   mContext;
    /**
     * The broker fields are written by the QueryBrokerThread callback on its own thread before it
     * posts msgBrokerSuccess. They are read by startBroker on the handler thread after that
     * message is handled.
     */
    private String brokerAddress;
    private String brokerUrl;
    private String brokerExtra;
    private int brokerPort;
    /**
     * Returned by getBrokerToken; it stays null until a broker query succeeds.
     */
    private String brokerToken;
    private String appKey;
    private String userAccount;
    /**
     * whether is started
     */
    private boolean                   isStart          = false;

    /**
     * Set by stop and cleared by startConnection. startBroker checks it, so a broker result that
     * arrives after stop opens no connection.
     */
    private boolean                   mStop            = false;

    /**
     * Incremented by startConnection. Results posted by tasks of an earlier session are ignored.
     */
    private volatile int              mSession         = 0;

    /**
     * SDK version
     */
    private final String              sdkVersion       = "1.0.0";

    private DeviceInfoHelper          deviceInfo       = new DeviceInfoHelper();

    private XmppEventListener         listener;

    /**
     * The message codes handled by mHandler; arg1 of each message carries the session number.
     */
    private final int msgConnected          = 0;

    private final int msgConnectFailed      = 1;

    private final int msgBrokerFailed = 2;

    private final int msgBrokerSuccess      = 3;
    
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object. That thread must have a Looper, and every handleMessage branch runs on it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgConnected:
                    // Stale results are dropped. Example: start gives session 1, then stop and a
                    // new start give session 2. A late msgConnected with arg1 1 no longer equals
                    // mSession and is ignored.
                    if (msg.arg1 != mSession) {
                        break;
                    }
                    // The code 1 is only written to the log inside checkRsaCert.
                    checkRsaCert(userAccount, 1);
                    break;

                case msgConnectFailed:
                    if (msg.arg1 != mSession) {
                        break;
                    }
                    onRsaFailed();
                    break;

                case msgBrokerFailed:
                    if (msg.arg1 != mSession) {
                        break;
                    }
                    onBrokerFailed();
                    break;

                case msgBrokerSuccess:
                    if (msg.arg1 != mSession) {
                        break;
                    }
                    // Uses the broker fields the query callback stored just before posting this
                    // message.
                    startBroker(brokerAddress, brokerPort, userAccount, brokerUrl, brokerExtra);
                    break;
            }
        };
    };
    private Thread                    rsaThread        = null;
    private Thread                    certThread       = null;

    /**
     * Registered with ConnectionManager in initialize. Each method first informs the single
     * listener from setListener, or chatListener for chat events, and then the matching dispatch
     * method for the registered lists.
     */
    private SessionCallback           connectionCallbacks = new SessionCallback() {

        @Override
        public void onLoginSucceeded() {
            if (listener != null) {
                listener.onLoginSucceeded();
            }
            dispatchConnected();
        }

        @Override
        public void onNotificationReceived(String extra, String content, String title) {
            if (listener != null) {
                listener.onNotificationReceived(extra, content, title);
            }
            dispatchNotification(extra, content, title);
        }

        @Override
        public void onServerError(int code) {
            if (listener != null) {
                listener.onConnectionFailed(code);
            }
            // A server error reaches listeners as a connection failure carrying the server's code.
            onError(code);
        }

        @Override
        public void onDataReceived(String data) {
            if (listener != null) {
                listener.onDataReceived(data);
            }
            dispatchText(data);
        }

        @Override
        public void onSignalingReceived(CChelperB2BProtocol.SignalProtocol signal) {
            if (listener != null) {
                listener.onSignalingReceived(signal);
            }
            dispatchSignal(signal);
        }

        @Override
        public void onReceiveChatData(CCChatMessage msg) {
            if (chatListener != null) {
                chatListener.onReceiveChatData(msg);
            }
            dispatchReceiveChat(msg);
        }

        @Override
        public void onSendChatMessageFailed(CCChatMessage msg) {
            if (chatListener != null) {
                chatListener.onSendChatMessageFailed(msg);
            }
            dispatchSendFailed(msg);
        }

        @Override
        public void onSendChatMessageSuccess(CCChatMessage msg) {
            if (chatListener != null) {
                chatListener.onSendChatMessageSuccess(msg);
            }
            dispatchSendSuccess(msg);
        }

        @Override
        public void onReconnectSucceeded() {
            if (listener != null) {
                listener.onReconnectSucceeded();
            }
            dispatchReconnectSucceeded();
        }
    };
    private CChelperChatCallbacks chatListener;
    /**
     * Guarded by locking on the list itself. Dispatch works on an array copy, so a callback may
     * add or remove itself during dispatch without disturbing the loop.
     */
    private ArrayList<CChelperChatCallbacks> chatCallbacks = new ArrayList<CChelperChatCallbacks>();
    private ArrayList<XmppEventListener> listeners = new ArrayList<XmppEventListener>();

    XmppManagerImpl() {
    }

    /**
     * ConnectionManager and SharedPreferencesUtils are initialized before anything that uses them.
     * initRsa then starts an RSA task at once; if it succeeds, that task starts the certificate
     * thread.
     */
    @Override
    public void initialize(Context context, String appKey, String account) {

        Logger.d("initialize");
        this.mContext = context;
        this.userAccount = account;
        this.appKey = appKey;
        ConnectionManager.getInstance().init(mContext);
        SharedPreferencesUtils.init(mContext);
        String fp = CChelperToolUtil.getMd5FingerPrint(context, context.getPackageName());
        CChelperToolUtil.setMd5(fp);
        CChelperToolUtil.setStart(true);
        initRsa(mContext);
        ConnectionManager.getInstance().setListener(connectionCallbacks);
        DeviceInfoHelper.collect(mContext, deviceInfo);
    }

    @Override
    public void startConnection(String selfAccount) {
        Logger.d("startConnection");
        // isStart is cleared only by stop and by onRsaFailed. Until one of them runs, further
        // calls return here.
        if (isStart()) {
            Logger.d("already start,cannot start again.");
            return;
        }
        isStart = true;
        mStop = false;
        // The new session number is copied to a final local so the callbacks below can tag their
        // messages with it.
        final int session = ++mSession;
        this.userAccount = selfAccount;
        // A new RsaInitTask is created here whether or not the one started by initRsa is still
        // running, and it replaces the rsaThread reference.
        rsaThread = new RsaInitTask(mContext).setCallback(new RsaInitTask.RsaInitCallback() {

            @Override
            public void onSuccess() {
                Message.obtain(mHandler, msgConnected, session, 0).sendToTarget();
            }

            @Override
            public void onFailed() {
                Message.obtain(mHandler, msgConnectFailed, session, 0).sendToTarget();
            }
        });
        rsaThread.start();
    }

    /**
     * The code argument is only logged. The certificate thread is started under the same lock the
     * initRsa callback uses, so at most one is alive at a time.
     */
    private void checkRsaCert(String account, int code) {
        Logger.d("checkRsaCertSuccess " + account + ",  " + code);
        CChelperToolUtil.setStart(true);
        // RSA初始化
        RSAUtils_php.initRSAPublicKey(mContext);
        synchronized (this) {
            if (this.certThread == null || !certThread.isAlive()) {
                this.certThread = new RsaCertThread(mContext, appKey, userAccount);
                certThread.start();
            }
        }
        // 获取broker
        final int session = mSession;
        Thread queryBrokerTask = new QueryBrokerThread(mContext, account,
                appKey).setCallback(new QueryBrokerThread.BrokerQueryCallback() {

            @Override
            public void onBrokerInfo(String address, int port, String url, String extra,
                    String token) {
                brokerAddress = address;
                brokerUrl = url;
                brokerPort = port;
                brokerExtra = extra;
                brokerToken = token;
                Message.obtain(mHandler, msgBrokerSuccess, session, 0).sendToTarget();
            }

            @Override
            public void onFailed() {
                Logger.d("QueryBrokerThread error ");
                Message.obtain(mHandler, msgBrokerFailed, session, 0).sendToTarget();
            }
        });
        queryBrokerTask.start();
    }

    /**
     * A broker failure is reported as code 0, first to the single listener and then to the list.
     * isStart stays true.
     */
    private void onBrokerFailed() {

        if (listener != null) {
            listener.onConnectionFailed(0);
        }
        onError(0);
    }

    /**
     * Clearing isStart lets a later startConnection try the whole chain again.
     */
    private void onRsaFailed() {

        Logger.d("checkRsaCertFailed ");
        isStart = false;
        CChelperToolUtil.setStart(false);
        if (listener != null) {
            listener.onConnectionFailed(0);
        }
        onError(0);
    }

    /**
     * init RSA authentication
     */
    private void initRsa(final Context context) {
        // A new RSA task starts only when none is running. On success it sets up the public key
        // and the certificate thread, and on failure it only logs.
        if (this.rsaThread == null || !rsaThread.isAlive()) {
            this.rsaThread = new RsaInitTask(context).setCallback(new RsaInitTask.RsaInitCallback() {

                @Override
                public void onSuccess() {
                    Logger.d("initrsa success ");
                    CChelperToolUtil.setStart(true);
                    // RSA初始化
                    RSAUtils_php.initRSAPublicKey(context);
                    synchronized (XmppManagerImpl.this) {
                        if (certThread == null || !certThread.isAlive()) {
                            certThread = new RsaCertThread(context, appKey, userAccount);
                            certThread.start();
                        }
                    }
                }

                @Override
                public void onFailed() {
                    Logger.d("initrsa failed ");
                }
            });
            rsaThread.start();
        }
    }

    /**
     * Once stop has run, a broker result still in the queue ends here. In B2B mode an OTA update
     * check starts before the long connection is opened.
     */
    private void startBroker(String address, int port, String selfAccount, String url, String extra) {

        if (mStop) {
            return;
        }
        if (ProtocolBuilder.sdkMode == ProtocolBuilder.SdkMode.B2B) {
            OtaLoader.getInstance().checkUpdate(mContext);
        }
        // 建立长连接
        ConnectionManager.getInstance().startConnect(address, port, selfAccount, url, extra);

    }

    /**
     * mSession is not changed, so results already in flight still pass the handler's session
     * check. startBroker's mStop test keeps them from opening a connection.
     */
    @Override
    public void stop() {
        Logger.d("xmpp stop");
        ConnectionManager.getInstance().stop();

        isStart = false;
        mStop = true;
    }

    public boolean isStart() {
        return isStart;
    }

    public void addChatCallbacks(CChelperChatCallbacks callbacks) {
        synchronized (chatCallbacks) {
            chatCallbacks.add(callbacks);
        }
    }
    

    public void removeChatCallbacks(CChelperChatCallbacks callbacks) {
        synchronized (chatCallbacks) {
            chatCallbacks.remove(callbacks);
        }
    }
    
    /**
     * Returns a snapshot taken under the lock, or null when the list is empty. Callers invoke the
     * callbacks outside the lock, so no lock is held while user code runs.
     */
    private Object[] copyChatCallbacks() {
        synchronized (chatCallbacks) {
            if (chatCallbacks.size() > 0) {
                return chatCallbacks.toArray();
            }
        }
        return null;
    }
    
    protected void dispatchReceiveChat(CCChatMessage msg) {
        Object[] array = copyChatCallbacks();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Object observer = array[i];
                if (observer instanceof CChelperChatCallbacks) {
                    ((CChelperChatCallbacks)observer).onReceiveChatData(msg);
                }
            }
        }
    }
    
    protected void dispatchSendFailed(CCChatMessage msg) {
        Object[] array = copyChatCallbacks();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Object observer = array[i];
                if (observer instanceof CChelperChatCallbacks) {
                    ((CChelperChatCallbacks)observer).onSendChatMessageFailed(msg);
                }
            }
        }
    }
    
    protected void dispatchSendSuccess(CCChatMessage msg) {
        Object[] array = copyChatCallbacks();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Object observer = array[i];
                if (observer instanceof CChelperChatCallbacks) {
                    ((CChelperChatCallbacks)observer).onSendChatMessageSuccess(msg);
                }
            }
        }
    }
    
    private Object[] copyListeners() {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                return listeners.toArray();
            }
        }
        return null;
    }
    
    protected void dispatchConnected() {
        Object[] array = copyListeners();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Object observer = array[i];
                if (observer instanceof XmppEventListener) {
                    ((XmppEventListener)observer).onLoginSucceeded();
                }
            }
        }
    }
    
    /**
     * Reports a connection failure with the given code to every entry in listeners; 0 is used for
     * RSA and broker failures.
     */
    protected void onError(int code) {
        Object[] array = copyListeners();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Object observer = array[i];
                if (observer instanceof XmppEventListener) {
                    ((XmppEventListener)observer).onConnectionFailed(code);
                }
            }
        }
    }
    
    protected void dispatchText(String msg) {
        Object[] array = copyListeners();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Object observer = array[i];
                if (observer instanceof XmppEventListener) {
                    ((XmppEventListener)observer).onDataReceived(msg);
                }
            }
        }
    }
    
    protected void dispatchSignal(CChelperB2BProtocol.SignalProtocol msg) {
        Object[] array = copyListeners();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Object observer = array[i];
                if (observer instanceof XmppEventListener) {
                    ((XmppEventListener)observer).onSignalingReceived(msg);
                }
            }
        }
    }
    
    protected void dispatchReconnectSucceeded() {
        Object[] array = copyListeners();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Object observer = array[i];
                if (observer instanceof XmppEventListener) {
                    ((XmppEventListener)observer).onReconnectSucceeded();
                }
            }
        }
    }
    
    protected void dispatchNotification(String extra, String content, String title) {
        Object[] array = copyListeners();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                Object observer = array[i];
                if (observer instanceof XmppEventListener) {
                    ((XmppEventListener)observer).onNotificationReceived(extra, content, title);
                }
            }
        }
    }

    @Override
    public void setListener(XmppEventListener listener) {
        // Replaces the single listener; passing null stops direct notifications to it.
        if (this.listener != listener) {
            this.listener = listener;
        }
    }

    @Override
    public void sendData(byte[] data) {
        ConnectionManager.getInstance().sendSignalingToServer(data);
    }

    @Override
    public void sendDataTo(String userid, byte[] data) {
        ConnectionManager.getInstance().sendSignalingToProvider(userid, data);
    }

    @Override
    public void sendPresence(String uuid, String userid) {
        // Presence is sent only once CCChatManager is initialized; otherwise the call does
        // nothing.
        if (CCChatManager.getInstance().isInitialized()) {
            ConnectionManager.getInstance().initChat(uuid, userid);
        }
    }

    @Override
    public void sendChatMessage(CCChatMessage msg) {
        ConnectionManager.getInstance().sendChatMessage(msg);
    }

    @Override
    public String getBrokerToken() {
        return this.brokerToken;
    }

    @Override
    public String getVersion() {
        return this.sdkVersion;
    }

}
