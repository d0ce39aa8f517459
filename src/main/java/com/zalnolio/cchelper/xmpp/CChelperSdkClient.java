/*
 * A single shared client turns session actions into protocol signals. Each starts from signal(),
 * which sets the type and version, and goes out either to the server through XmppManager.sendData
 * or to the account named by the call id through sendDataTo. The login message is kept so that
 * after an XMPP reconnect the same UserLogin can be sent again with the relogin type. Once stop
 * drops it, a reconnect sends nothing.
 */
package com.zalnolio.cchelper.xmpp;

import android.content.Context;
import android.os.Build;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol.SignalProtocol;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData;

import java.util.ArrayList;

/**
 * Builds the client's signals and sends them over XMPP: to the server (its service name) or, with
 * a call id, to the agent's account. The signal type is the number the session uses.
 */
public class CChelperSdkClient {
    /** Protocol version carried by every signal. */
    static final int VERSION = 2;
    /** Sent again after an XMPP reconnect; answered with 295. */
    static final int TYPE_RELOGIN = 294;

    /**
     * Created on the first getInstance and kept for the life of the process.
     */
    private static CChelperSdkClient instance;
    /**
     * The last login sent; null before login and after stop, which turns off the resend on
     * reconnect.
     */
    private CChelperB2BProtocolData.UserLogin lastLogin;

    public static synchronized CChelperSdkClient getInstance() {
        if (instance == null) {
            instance = new CChelperSdkClient();
        }
        return instance;
    }

    private static SignalProtocol.Builder signal(int type) {
        return SignalProtocol.newBuilder().setType(type).setVersion(VERSION);
    }

    private static void toServer(SignalProtocol.Builder b) {
        XmppManager.getInstance().sendData(b.build().toByteArray());
    }

    private static void toAgent(String callId, SignalProtocol.Builder b) {
        XmppManager.getInstance().sendDataTo(callId, b.build().toByteArray());
    }

    public void login(Context context, int orgId, String serviceCode, int applyWorkFlag, String workNumber,
            String serverUrl, int providerId, String groupUuid, CChelperB2BProtocolData.NetworkInfo info,
            String userId, String extInfo) {
        CChelperB2BProtocolData.UserLogin.Builder b = CChelperB2BProtocolData.UserLogin.newBuilder().setOrgId(orgId)
                .setApplyWorkFlag(applyWorkFlag).setProviderId(providerId);
        // Each optional field is set only when given, because generated protobuf builders throw on
        // null; an omitted field keeps its default.
        if (serviceCode != null) b.setServiceCode(serviceCode);
        if (workNumber != null) b.setWorkNumber(workNumber);
        if (serverUrl != null) b.setServerUrl(serverUrl);
        if (groupUuid != null) b.setGroupUuid(groupUuid);
        if (info != null) b.setNetworkInfo(info);
        if (userId != null) b.setUserId(userId);
        if (extInfo != null) b.setExtInfo(extInfo);
        lastLogin = b.build();
        toServer(signal(256).setUserLogin(lastLogin));
    }

    public void onReconnectionSuccessful() {
        // Does nothing when no login has been sent, or when stop came after it.
        if (lastLogin != null) {
            toServer(signal(TYPE_RELOGIN).setUserLogin(lastLogin));
        }
    }

    public void stop() {
        lastLogin = null;
    }

    public void sendWaitMessage(boolean canceledByTimeout) {
        toServer(signal(320).setDataInt(canceledByTimeout ? 1 : 0));
    }

    public void sendUdpPort(ArrayList<Integer> ports, ArrayList<Integer> localSwitch) {
        StringBuilder local = new StringBuilder();
        // Joins the switches with commas: [1, 0, 1] becomes "1,0,1" and an empty list becomes an
        // empty string. The ports go into their own repeated field.
        for (Integer p : localSwitch) {
            local.append(local.length() > 0 ? "," : "").append(p);
        }
        toServer(signal(2660).addAllPorts(ports).setDataString(local.toString()));
    }

    public void sendHost(int count) {
        toServer(signal(2661).setDataInt(count));
    }

    public void sendSatisfactionScores(int level) {
        toServer(signal(280).setDataInt(level));
    }

    public void sendSystemInfo(Context context, String server, String callId) {
        // OS type is always 1 here; the server field is added only when known.
        CChelperB2BProtocolData.SystemInfo.Builder info = CChelperB2BProtocolData.SystemInfo.newBuilder().setOsType(1)
                .setOsVersion(Build.VERSION.RELEASE).setModel(Build.MANUFACTURER + " " + Build.MODEL).setCallId(callId);
        if (server != null) info.setServer(server);
        toAgent(callId, signal(48).setSystemInfo(info));
    }

    public void sendIceServers(String callId, String details) {
        toAgent(callId, signal(18).setDataString(details));
    }

    public void sendCallerSignals(String callId, String signals) {
        toAgent(callId, signal(19).setDataString(signals));
    }

    public void sendRespondStartRtc(String callId) {
        toAgent(callId, signal(353));
    }

    public void sendAppStatus(String callId, int status) {
        toAgent(callId, signal(2666).setDataInt(status));
    }

    /** display is the shared display (1 the screen), result 1 yes, 0 no, 2 timeout. */
    public void sendRespondVideo(String callId, int display, int result) {
        // The display goes into the length field and the answer into the integer field: sharing
        // the screen and answering yes gives length 1 and integer 1.
        toAgent(callId, signal(20).setDataLength(display).setDataInt(result));
    }

    public void sendRecorderPermissionBan(String callId) {
        toAgent(callId, signal(355));
    }

    public void sendCameraResult(String callId, int result) {
        toAgent(callId, signal(2619).setDataInt(result));
    }

    public void sendNetworkInfo(String callId, CChelperB2BProtocolData.NetworkInfo info) {
        toAgent(callId, signal(2663).setNetworkInfo(info));
    }
}
