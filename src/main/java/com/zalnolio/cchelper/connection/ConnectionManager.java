/*
 * Keeps one shared connection manager that wraps an XmppSessionManager and relays traffic between
 * it and the app. The app calls init(context) first and then startConnect. Chat, chat-init and
 * signaling calls are forwarded to the session once it exists. The session reports back through
 * the XmppListener methods here, and each report is passed on to the single SessionCallback set
 * with setListener. A connection failure releases the session before the listener is told. A text
 * error message is reported as type -1 and leaves the session running.
 */
package com.zalnolio.cchelper.connection;

import android.content.Context;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol;
import com.zalnolio.cchelper.chat.CCChatMessage;
import com.zalnolio.cchelper.utils.Logger;

/**
 * Description: 네트워크 관리
 *
 */
public final class ConnectionManager implements XmppSessionManager.XmppListener {

    /**
     * Created lazily by getInstance on its first call and then reused, so every caller shares the
     * same listener and session.
     */
    private static ConnectionManager instance;

    /**
     * Null until init runs. Every forwarding method checks it, so calls made before init are
     * dropped without any error.
     */
    private XmppSessionManager connector;
    private Context mContext;
    /**
     * The only receiver of relayed session events; while it is null, events are only logged.
     */
    private SessionCallback listener;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Description: 초기화
     *
     * @param context
     */
    public void init(Context context) {
        // The context is kept here because startConnect, not init, hands it to the session.
        mContext = context;
        // A fresh session is created on each init and registers this manager, so its callbacks
        // arrive in the overridden methods below.
        connector = new XmppSessionManager();
        connector.setListener(this);

    }

    /**
     * Description:서버 연결
     *
     * @param host
     * @param port
     * @param company
     * @param service
     * @param authKey
     */
    public void startConnect(String host, int port, String company, String service, String authKey) {
        Logger.d("startConnect " + host + "/ " + port + "/" + company + "/" + service + "/" + authKey);
        if (connector != null) {
            // The session takes the port as text, so a port of 5222 is passed as "5222".
            connector.init(mContext, host, String.valueOf(port), company, service, authKey);
        }
    }

    /**
     * Description:네트워크 끊어짐
     */
    public void stop() {
        if (connector != null) {
            connector.release();
        }

    }

    /**
     * 네트워크 콜백 등록
     *
     * @param listener
     */
    public void setListener(SessionCallback listener) {
        // Setting the same object again changes nothing, while passing null detaches the listener
        // so later events are only logged.
        if (this.listener != listener) {
            this.listener = listener;
        }
    }

    /**
     * Description: 에러처리
     *
     * @param type
     */
    private void notifyServerError(int type) {
        Logger.d("sendServerError type " + type);
        // The session is released first, so by the time onServerError runs the connection is
        // already stopped.
        stop();
        if (listener != null) {
            listener.onServerError(type);
        }

    }

    /**
     * Sends a chat message to the peer.
     *
     * @param msg message to send
     */
    public void sendChatMessage(CCChatMessage msg) {
        Logger.dl(ConnectionManager.class, "sendChatMessage text " + msg);
        if (connector != null) {
            connector.sendChatMessage(msg);
        }
    }

    /***
     * Description: 채팅 초기화
     *
     * @param cmpy
     * @param svc
     */
    public void initChat(String cmpy, String svc) {
        Logger.d(ConnectionManager.class, "chatInit " + cmpy + "/" + svc);
        if (connector != null) {
            connector.initChat(cmpy, svc);
        }

    }

    /**
     * Description: 서버에 시그널 전송
     *
     * @param data
     */

    public void sendSignalingToServer(byte[] data) {
        Logger.d(ConnectionManager.class, "sendSignalingToServer");

        if (connector != null) {
            connector.sendSignaling(data);
        }
    }

    /**
     * Description: 프로바이더에 시그널 전송
     *
     * @param id
     * @param data
     */
    public void sendSignalingToProvider(String id, byte[] data) {
        Logger.d(ConnectionManager.class, "sendSignalingToProvider " + id);
        if (connector != null) {
            connector.sendSignalingTo(id, data);
        }
    }

    @Override
    public void onLoginSucceeded() {
        Logger.d(ConnectionManager.class, "onXMPPLoginSuccess");
        if (listener != null) {
            listener.onLoginSucceeded();
        }
    }

    @Override
    public void onConnectionFailed(int i) {
        Logger.d(ConnectionManager.class, "onXMPPConnectedFailed");
        // The session's failure code is passed through unchanged as the error type.
        notifyServerError(i);

    }

    @Override
    public void onDataReceived(String string) {
        Logger.d(ConnectionManager.class, "onReceiveDataBySignaling string " + string);
        if (listener != null) {
            listener.onDataReceived(string);
        }
    }

    @Override
    public void onNotificationReceived(String from, String status, String id) {
        Logger.d(ConnectionManager.class, "onReceiveDataByNotification==" + from
                + "/" + status + "/" + id);
        if (listener != null) {
            listener.onNotificationReceived(from, status, id);
        }

    }

    @Override
    public void onErrorMessage(String message) {
        Logger.d(ConnectionManager.class, "onReceiveDataError==" + message);
        if (listener != null) {
            // A text error has no code, so it is reported as type -1; unlike onConnectionFailed,
            // the session is not stopped here.
            listener.onServerError(-1);
        }

    }

    @Override
    public void onSignalingReceived(CChelperB2BProtocol.SignalProtocol signal) {
        Logger.dl(ConnectionManager.class, "onReceiveDataBySignaling signal " + signal);
        if (listener != null) {
            listener.onSignalingReceived(signal);
        }
    }

    @Override
    public void onReceiveChatData(CCChatMessage packet) {
        Logger.dl(ConnectionManager.class, "onReceiveChatData  " + packet);
        if (listener != null) {
            listener.onReceiveChatData(packet);
        }

    }

    @Override
    public void onSendChatMessageFailed(CCChatMessage msg) {
        Logger.d(ConnectionManager.class, "onSendChatMessageFailed  " + msg);
        if (listener != null) {
            listener.onSendChatMessageFailed(msg);
        }

    }

    @Override
    public void onSendChatMessageSuccess(CCChatMessage msg) {
        Logger.dl(ConnectionManager.class, "onSendChatMessageSuccess  " + msg);
        if (listener != null) {
            listener.onSendChatMessageSuccess(msg);
        }

    }

    @Override
    public void onReconnectSucceeded() {
        Logger.d(ConnectionManager.class, "onReconnectionSuccessful  ");
        if (listener != null) {
            listener.onReconnectSucceeded();
        }
    }
}
