/*
 * Provisions devices onto Wi-Fi and discovers them. The constructor uses deviceType to create one
 * of several pairing libraries. The start methods pass the router credentials to that library,
 * then wait for devices to announce themselves over UDP. Each start method installs a new Handler
 * in the shared handler field and runs an AbleLink, ACDeviceApLink or ACDeviceApWifi worker on its
 * own thread. Workers post Message codes, which the Handler turns into PayloadCallback calls.
 * stopAbleLink closes every worker socket and stops the current library. AC.context must be set
 * first, and the start methods must be called on a thread that has a Looper.
 */
package com.bradalin.cloudservice;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.com.broadlink.bleasyconfig.BLEasyConfig;

import com.AI6060H.SendUdpThread;
import com.MARVELL.xmitterTask;
import com.MURATA.UdpCallBackIf;
import com.MURATA.smartConfig;
import com.bradalin.service.ACDeviceBind;
import com.bradalin.service.ACException;
import com.bradalin.service.ACMessage;
import com.bradalin.service.ACMessageHead;
import com.bradalin.service.ACWifiInfo;
import com.bradalin.utils.LogUtil;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.integrity_project.smartconfiglib.SmartConfig;
import com.integrity_project.smartconfiglib.SmartConfigListener;
import com.mxchip.calderio.CaldeRioAPI;
import com.mxchip.calderio.FTCListener;
import com.realtek.simpleconfiglib.SCLibrary;
import com.winnermicro.smartconfig.ConfigType;
import com.winnermicro.smartconfig.ISmartConfig;
import com.winnermicro.smartconfig.SmartConfigFactory;
import com.wukoon.api.Sniffer;
import com.xlwtech.util.XlwDevice;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.CRC32;

import mediatek.android.IoTManager.IoTManagerNative;

import yhq.jad.easysdk.EasySdk;

/**
 * Keeps state for the most recent session only: handler, ableLink, apLink and apWifi are single
 * references that each start call overwrites, and stopAbleLink acts on whatever they hold at that
 * moment.
 */
public class ACDeviceActivator {
    public static final String TAG = "ACDeviceActivator";

    /**
     * Selects the library in the constructor, in AbleLink.run and in stopAbleLink, so one integer
     * must mean the same library in all three switches. The no-argument constructor stores -2,
     * which matches no case, so AbleLink.run then only does the UDP listen.
     */
    private int deviceType;
    private WifiManager mWifiManager;
    private String bssid;
    IoTManagerNative IoTManager;
    Sniffer sniffer;
    xmitterTask xmitter;
    ISmartLinker mSnifferSmartLinker;
    CaldeRioAPI elapi;
    EasySdk sdk;
    IEsptouchTask mEsptouchTask;

    ISmartConfig iSmartConfig;

    SCLibrary SCLib;
    SmartConfig SmartConfig;
    /**
     * Raised by the SCLib message handler on code 0 and by the first wait loop in AbleLink.run
     * case 10. Once true, that loop breaks and the second, slower sending phase is skipped.
     */
    boolean TimesupFlag_cfg;

    ACDeviceApWifi apWifi;
    ACDeviceApLink apLink;
    AbleLink ableLink;
    /**
     * Replaced by every start method and read by AbleLink.run only at the moment it posts. A
     * worker's results therefore go to whichever callbacks the latest start call installed.
     */
    Handler handler;
    private String ssid;
    /**
     * Filled by getAuthMode together with mAuthString and kept between calls. A scan with no
     * matching SSID returns the mode from the previous lookup, which is AuthModeOpen (0) before
     * any lookup.
     */
    private byte mAuthMode;
    private String mAuthString;
    /**
     * These codes are returned by getAuthMode and passed to IoTManagerNative.StartSmartConnection.
     * getAuthMode never produces AuthModeShared, AuthModeAutoSwitch or AuthModeWPANone.
     */
    private byte AuthModeOpen = 0;
    private byte AuthModeShared = 1;
    private byte AuthModeAutoSwitch = 2;
    private byte AuthModeWPA = 3;
    private byte AuthModeWPAPSK = 4;
    private byte AuthModeWPANone = 5;
    private byte AuthModeWPA2 = 6;
    private byte AuthModeWPA2PSK = 7;
    private byte AuthModeWPA1WPA2 = 8;
    private byte AuthModeWPA1PSKWPA2PSK = 9;
    SendUdpThread sendUdpThread;
    XlwDevice xlwDevice;
    BLEasyConfig easyConfig;

    /**
     * True from a start call until stopAbleLink clears it; searchAvailableWifi does not set it.
     */
    private boolean isAbleLink = false;

    /**
     * Creates only the library object that deviceType needs. Types 8, 9 and 11 create theirs later
     * in AbleLink.run, type 5 calls a static entry point, and unlisted types create nothing. The
     * WifiManager is fetched for every type, so AC.context must already be set.
     */
    public ACDeviceActivator(int deviceType) {
        this.deviceType = deviceType;
        switch (deviceType) {
            case 0:
                // Smart connection is initialised once per activator. StartSmartConnection in
                // AbleLink.run and StopSmartConnection in stopAbleLink both rely on this.
                IoTManager = new IoTManagerNative();
                IoTManager.InitSmartConnection();
                break;
            case 1:
                mSnifferSmartLinker = MulticastSmartLinker.getInstance();
                break;
            case 2:
                elapi = new CaldeRioAPI(AC.context);
                break;

            case 3:
                xmitter = new xmitterTask();
                break;

            case 4:
                sniffer = Sniffer.getInstance();
                break;

            case 6:
                iSmartConfig = new SmartConfigFactory().createSmartConfig(ConfigType.UDP, AC.context);
                break;

            case 7:
                sdk = new EasySdk();
                break;

            case 10:
                // The native library is loaded before any SCLibrary call so its native methods can
                // resolve.
                System.loadLibrary("simpleconfiglib");
                SCLib = new SCLibrary();
                SCLib.rtk_sc_init();
                SCLib.WifiInit(AC.context);
                // new Handler() binds to the Looper of the thread running the constructor, so
                // library messages are handled on that thread.
                SCLib.TreadMsgHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case -2:
                                LogUtil.d(TAG, "Discovery timeout.");
                                break;

                            // Code 0 stops sending and raises TimesupFlag_cfg. The first wait loop
                            // in AbleLink.run case 10 then breaks, and its second phase is skipped
                            // if it has not started.
                            case 0:
                                SCLib.rtk_sc_stop();
                                TimesupFlag_cfg = true;
                                break;

                            case 1:
                                LogUtil.d(TAG, "DiscoverACK");
                                break;

                            case 4:
                                LogUtil.d(TAG, "Rename Device ACK");
                                break;

                            case 3:
                                LogUtil.d(TAG, "Del Profile ACK");
                                break;

                            // Code -1 stops sending without raising the flag, so the run loop
                            // keeps waiting until its own time limit.
                            case -1:
                                SCLib.rtk_sc_stop();
                                break;

                            default:
                                break;
                        }
                    }
                };
                break;

            case 12:
                xlwDevice = XlwDevice.getInstance();
                break;

            case 13:
                easyConfig = new BLEasyConfig();
                break;
        }
        mWifiManager = (WifiManager) AC.context.getSystemService(Context.WIFI_SERVICE);
    }

    public ACDeviceActivator() {
        // Uses -2, a type no switch handles. This activator then only listens for device replies
        // and can run the AP methods.
        this(-2);
    }

    //获取wifi ssid
    public String getSSID() {
        // Returns the cached ssid field when Wi-Fi is off or no connection info is given. The
        // result can therefore be null before the first successful read.
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
                int len = ssid.length();
                // Android reports a UTF-8 SSID wrapped in double quotes. Stripping them lets it
                // compare equal to a plain name, for example "home" with quotes becomes home.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, len - 1);
                }
            }
        }
        return ssid;
    }

    //获取wifi bssid
    public String getBssid() {
        // Like getSSID, falls back to the last value read. AbleLink case 9 passes this BSSID to
        // EsptouchTask.
        if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                bssid = wifiInfo.getBSSID();
            }
        }
        return bssid;
    }

    /**
     * Reads the latest scan results without starting a new scan. It maps the capabilities of
     * entries whose SSID equals the argument to one of the AuthMode codes and sets mAuthString to
     * match.
     */
    private byte getAuthMode(String ssid) {
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        ScanResult scanResult;
        boolean wpa, wpa2, wpaeap, wpa2eap;
        for (int i = 0, count = scanResults.size(); i < count; i++) {
            scanResult = scanResults.get(i);
            if (scanResult.SSID.equals(ssid)) {
                wpa = scanResult.capabilities.contains("WPA-PSK");
                wpa2 = scanResult.capabilities.contains("WPA2-PSK");
                wpaeap = scanResult.capabilities.contains("WPA-EAP");
                wpa2eap = scanResult.capabilities.contains("WPA2-EAP");
                // WEP is tested first and reported as the open mode, so a WEP network never
                // reaches the WPA checks.
                if (scanResult.capabilities.contains("WEP")) {
                    mAuthString = "OPEN-WEP";
                    mAuthMode = AuthModeOpen;
                    break;
                }
                // Order matters. Mixed PSK is tested before WPA2 or WPA alone because a mixed
                // network's capabilities contain both strings; for example
                // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives AuthModeWPA1PSKWPA2PSK. Any PSK match also
                // outranks the EAP checks.
                if (wpa && wpa2) {
                    mAuthString = "WPA-PSK WPA2-PSK";
                    mAuthMode = AuthModeWPA1PSKWPA2PSK;
                    break;
                } else if (wpa2) {
                    mAuthString = "WPA2-PSK";
                    mAuthMode = AuthModeWPA2PSK;
                    break;
                } else if (wpa) {
                    mAuthString = "WPA-PSK";
                    mAuthMode = AuthModeWPAPSK;
                    break;
                } else if (wpaeap && wpa2eap) {
                    mAuthString = "WPA-EAP WPA2-EAP";
                    mAuthMode = AuthModeWPA1WPA2;
                    break;
                } else if (wpa2eap) {
                    mAuthString = "WPA2-EAP";
                    mAuthMode = AuthModeWPA2;
                    break;
                } else if (wpaeap) {
                    mAuthString = "WPA-EAP";
                    mAuthMode = AuthModeWPA;
                    break;
                } else {
                    mAuthString = "OPEN";
                    mAuthMode = AuthModeOpen;
                }
            }
        }
        return mAuthMode;
    }

    public boolean isAbleLink() {
        return isAbleLink;
    }

    /**
     * AbleLink模式发现已添加到云端服务的设备
     *
     * @param ssid             路由名称
     * @param password         路由密码
     * @param physicalDeviceId 物理ID
     * @param timeOut          超时时间(ms)
     * @param callback         {@link PayloadCallback} success: {@link com.bradalin.service.ACDeviceBind}
     *                         error: {@link com.bradalin.service.ACException}.
     */
    public void startAbleLink(final String ssid, final String password, String physicalDeviceId,
                              int timeOut, final PayloadCallback<ACDeviceBind> callback) {
        LogUtil.d(TAG, "Smart connection with : ssid = " + ssid);
        // The Handler binds to the calling thread's Looper, so callbacks run on that thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Every message first calls stopAbleLink, so the first result, whether a device or
                // an error, ends the session.
                stopAbleLink();
                switch (msg.what) {
                    case 0:
                        callback.error((ACException) msg.obj);
                        break;
                    case 1:
                        callback.success((ACDeviceBind) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };

        // Matching mode: only a reply whose physical id equals physicalDeviceId and whose major
        // domain equals AC.majorDomainId is reported. Other replies are ignored until the socket
        // times out.
        ableLink = new AbleLink(physicalDeviceId, timeOut, ssid, password);
        Thread thread = new Thread(ableLink);
        thread.start();
        isAbleLink = true;
    }

    /**
     * AbleLink模式发现未添加到云端服务的设备
     *
     * @param ssid     路由名称
     * @param password 路由密码
     * @param timeOut  超时时间(ms)
     * @param callback {@link PayloadCallback} success: List<{@link com.bradalin.service.ACDeviceBind}>
     *                 error: {@link com.bradalin.service.ACException}.
     */
    public void startAbleLink(final String ssid, final String password, int timeOut, final PayloadCallback<List<ACDeviceBind>> callback) {
        LogUtil.d(TAG, "Smart connection with : ssid = " + ssid);
        // deviceList and hashSet live as long as this handler. The same list instance is passed in
        // every success call and grows by one each time a new device appears.
        final List<ACDeviceBind> deviceList = new ArrayList<ACDeviceBind>();
        final HashSet<ACDeviceBind> hashSet = new HashSet<ACDeviceBind>();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Unlike the single-device variant, device messages do not stop the session. Only
                // an error stops it here; a timeout after devices were seen stops it inside
                // AbleLink without posting any message.
                switch (msg.what) {
                    case 0:
                        stopAbleLink();
                        callback.error((ACException) msg.obj);
                        break;
                    case 1:
                        ACDeviceBind bind = (ACDeviceBind) msg.obj;
                        // hashSet.add returns false for a bind equal to one already seen, so
                        // repeated UDP replies from one device are reported only once.
                        if (hashSet.add(bind)) {
                            LogUtil.d(TAG, "Receive device:" + bind.toString());
                            deviceList.add(bind);
                            callback.success(deviceList);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Without a physical id, the worker reports every device of AC.majorDomainId and keeps
        // listening until no packet arrives within timeOut.
        ableLink = new AbleLink(timeOut, ssid, password);
        Thread thread = new Thread(ableLink);
        thread.start();
        isAbleLink = true;
    }

    /**
     * @param ssid             路由名称,设备热点的名字
     * @param password         路由密码，设备热点的密码
     * @param timeOut          超时时间(ms)
     * @param linkCallback     {@link PayloadCallback} success: true/false  error: {@link com.bradalin.service.ACException}, may be null.
     * @param deviceCallback   {@link PayloadCallback} success: {@link com.bradalin.service.ACDeviceBind}  error: {@link com.bradalin.service.ACException}.
     */
    public void startApLink(final String ssid, String password, int timeOut, final PayloadCallback<Boolean> linkCallback
            , final PayloadCallback<ACDeviceBind> deviceCallback) {
        // Runs two phases. ACDeviceApLink works on its own thread with the given SSID and
        // password, while code 4 polls once per second until the phone's current SSID equals ssid.
        // Only then does the AbleLink listener start. Both phases take timeOut, but the polling
        // counts down the AbleLink budget.
        LogUtil.d(TAG, "AP connection with : ssid = " + ssid);
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        deviceCallback.error((ACException) msg.obj);
                        break;
                    case 1:
                        deviceCallback.success((ACDeviceBind) msg.obj);
                        break;
                    // Codes 2 and 3 concern only linkCallback, which may be null. deviceCallback
                    // receives codes 0 and 1, including those the AbleLink listener posts through
                    // this same handler.
                    case 2:
                        if (linkCallback != null) {
                            linkCallback.error((ACException) msg.obj);
                        }
                        break;
                    case 3:
                        // A payload byte of 0 is reported as true; any other value is reported as
                        // false.
                        byte auth = (Byte) msg.obj;
                        if (linkCallback != null) {
                            if (auth == 0) {
                                linkCallback.success(true);
                            } else {
                                linkCallback.success(false);
                            }
                        }
                        break;
                    case 4:
                        LogUtil.d(TAG, getSSID() + ":" + ssid);
                        LogUtil.d(TAG, "timeout:" + ableLink.getTimeOut());
                        // Each poll removes 1000 ms from the AbleLink budget, which later becomes
                        // its socket timeout. For example, with timeOut 10000 and a match found on
                        // the fourth poll, the listener waits 6000 ms per receive.
                        ableLink.decreaseTimeOut();
                        // When the budget reaches zero, the handler posts code 0 to itself.
                        // deviceCallback.error then receives a TIMEOUT ACException, and no further
                        // poll is scheduled.
                        if (ableLink.getTimeOut() <= 0) {
                            LogUtil.d(TAG, "C: time out");
                            Message message = new Message();
                            message.what = 0;
                            message.obj = new ACException(ACException.TIMEOUT, "timeout");
                            sendMessage(message);
                        } else {
                            // Until the phone has joined the target network, the poll is
                            // rescheduled one second later. Once it has, the listener runs on a
                            // new thread and polling ends.
                            if (!getSSID().equals(ssid)) {
                                handler.sendEmptyMessageDelayed(4, 1000);
                            } else {
                                Thread thread = new Thread(ableLink);
                                thread.start();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        apLink = new ACDeviceApLink(timeOut, ssid, password, handler);
        Thread thread = new Thread(apLink);
        thread.start();
        // A getFirst AbleLink reports the first device whose major domain matches and then stops
        // listening. Only the code 4 poll starts it, and its SSID and Password stay null.
        ableLink = new AbleLink(timeOut);
        // The first poll runs after one second. isAbleLink is set even though the listener has not
        // started yet.
        handler.sendEmptyMessageDelayed(4, 1000);
        isAbleLink = true;
    }

    /**
     * 获取可用的wifi列表
     *
     * @param timeOut  超时时间(ms)
     * @param callback {@link PayloadCallback} success: List<{@link com.bradalin.service.ACWifiInfo}>  error: {@link com.bradalin.service.ACException}.
     */
    public void searchAvailableWifi(int timeOut, final PayloadCallback<List<ACWifiInfo>> callback) {
        // Codes 0 and 1 map to error and success; the list in msg.obj is passed through unchanged.
        // stopAbleLink also closes this worker's socket.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        callback.error((ACException) msg.obj);
                        break;
                    case 1:
                        List<ACWifiInfo> result = (List<ACWifiInfo>) msg.obj;
                        callback.success(result);
                        break;
                    default:
                        break;
                }
            }
        };
        apWifi = new ACDeviceApWifi(timeOut, handler);
        Thread thread = new Thread(apWifi);
        thread.start();
    }

    /**
     * Closing a socket makes a receive blocked on it throw SocketException, which is how the
     * worker threads end. The per-type stop calls after that halt the library's own sending.
     */
    public void stopAbleLink() {
        LogUtil.d(TAG, "stopAbleLink");
        isAbleLink = false;
        // Any exception thrown inside this block is logged and dropped, so the caller never sees a
        // failure from stopping.
        try {
            if (ableLink != null) {
                ableLink.closeSocket();
            }
            if (apLink != null) {
                apLink.closeSocket();
            }
            if (apWifi != null) {
                apWifi.closeSocket();
            }
            switch (deviceType) {
                case 0:
                    if (IoTManager != null) {
                        IoTManager.StopSmartConnection();
                    }
                    break;
                case 1:
                    if (mSnifferSmartLinker != null) {
                        mSnifferSmartLinker.setOnSmartLinkListener(null);
                        mSnifferSmartLinker.stop();
                    }
                    break;
                case 4:
                    if (sniffer != null) {
                        sniffer.stopSniffer();
                    }
                    break;

                case 3:
                    xmitter.cancel(true);
                    break;

                case 5:
                    smartConfig.stopConfig();
                    break;

                case 2:
                    elapi.stopCaldeRio();
                    break;
                case 6: {
                    if (iSmartConfig != null) {
                        iSmartConfig.stopConfig();
                    }
                }
                break;
                case 7:
                    if (sdk != null) {
                        sdk.Stop();
                    }
                    break;
                case 8:
                    SmartConfig.stopTransmitting();
                    break;
                case 9:
                    if (mEsptouchTask != null) {
                        mEsptouchTask.interrupt();
                    }
                    break;
                case 10:
                    SCLib.rtk_sc_stop();
                    SCLib.rtk_sc_exit();
                    break;
                case 11:
                    if (sendUdpThread != null) {
                        sendUdpThread.setExitProcess(true);
                        sendUdpThread.interrupt();
                        // Cleared so that the next AbleLink.run for type 11 creates a new sender
                        // thread.
                        sendUdpThread = null;
                    }
                    break;
                case 12:
                    xlwDevice.SmartConfigStop();
                    break;
                case 13:
                    easyConfig.stop();
                    break;
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "stopAbleLink exception:" + e.toString());
        }
    }

    /**
     * Tunes the static SCLibrary send intervals for certain manufacturers and models. AbleLink.run
     * calls it after setting its defaults, so any value set here replaces those defaults.
     */
    private void exception_action() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            if (Build.MODEL.equalsIgnoreCase("G9008")) {
                SCLibrary.PacketSendTimeIntervalMs = 10;
            } else if (Build.MODEL.contains("SM-G9208")) {
                SCLibrary.PacketSendTimeIntervalMs = 10;
            } else if (Build.MODEL.contains("N900")) {
                SCLibrary.PacketSendTimeIntervalMs = 5;
            } else if (Build.MODEL.contains("SM-N910U")) {
                SCLibrary.PacketSendTimeIntervalMs = 5;
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            if (Build.MODEL.equalsIgnoreCase("MI 4W")) {
                SCLibrary.PacketSendTimeIntervalMs = 5;
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Sony")) {
            if (Build.MODEL.indexOf("Xperia") > 0) {
                SCLibrary.PacketSendTimeIntervalMs = 5;
            }
        }
        // The link-speed rule comes last and overrides any model-specific packet interval. For
        // example, a 150 Mbps link gives 100 ms between profiles and 15 ms between packets.
        WifiInfo wifi_info = mWifiManager.getConnectionInfo();
        if (wifi_info.getLinkSpeed() > 78) {
            SCLibrary.ProfileSendTimeIntervalMs = 100;
            SCLibrary.PacketSendTimeIntervalMs = 15;
        }
    }

    /**
     * A single discovery worker. run() first triggers the library chosen by deviceType with SSID
     * and Password, then listens on UDP port 8689 for device announcements. It stops when the
     * socket times out or is closed, or when the mode's stop condition is met. The three
     * constructors choose the mode through getFirst and isMatching.
     */
    class AbleLink implements Runnable {
        private int SERVERPORT = 8689;
        /**
         * In milliseconds. Used as the per-receive socket timeout, and counted down by
         * decreaseTimeOut in the AP flow.
         */
        private int TimeOut;
        /**
         * Set once any device is reported in list mode. It decides whether a later timeout is
         * reported as an error or ends the session quietly.
         */
        private boolean flag = false;
        DatagramSocket datagramSocket = null;
        private boolean getFirst = false;   //只进行一次发现
        private String physicalId;
        private boolean isMatching;//只获取physicalId指定的设备
        private String SSID;
        private String Password;

        //只进行一次发现
        public AbleLink(int timeOut) {
            // Leaves SSID and Password null; startApLink uses this form and passes its credentials
            // to ACDeviceApLink instead.
            this.TimeOut = timeOut;
            getFirst = true;
            isMatching = false;
        }

        //发现绑定到该账号下所有设备
        public AbleLink(int timeOut, String ssid, String password) {
            this.TimeOut = timeOut;
            SSID = ssid;
            Password = password;
            getFirst = false;
            isMatching = false;
        }

        //发现物理ID为physicalId的设备，判断物理ID属于该账号
        public AbleLink(String physicalId, int timeOut, String ssid, String password) {
            this.TimeOut = timeOut;
            this.physicalId = physicalId;
            SSID = ssid;
            Password = password;
            getFirst = false;
            isMatching = true;
        }

        /**
         * Called once per second by the startApLink poll. The value can reach zero or below, which
         * that poll treats as a timeout.
         */
        public void decreaseTimeOut() {
            TimeOut -= 1000;
        }

        public int getTimeOut() {
            return TimeOut;
        }

        @Override
        public void run() {
            try {
                // Types below zero, such as the -2 default, fall through the switch and go
                // straight to listening.
                if (deviceType >= 0) {
                    LogUtil.d(TAG, "startAbleLink...");
                }
                switch (deviceType) {
                    case 0:
                        if (IoTManager != null) {
                            // The broadcast BSSID and the auth mode looked up from scan results
                            // are passed along with the credentials.
                            IoTManager.StartSmartConnection(SSID, Password, "FF:FF:FF:FF:FF:FF", getAuthMode(SSID));
                        }
                        break;
                    case 1:
                        // The linker is started before its listener is attached. The listener
                        // callbacks only log, so discovery still comes from the UDP loop below.
                        mSnifferSmartLinker.start(AC.context, Password, SSID);
                        OnSmartLinkListener listener = new OnSmartLinkListener() {

                            @Override
                            public void onLinked(SmartLinkedModule module) {
                                LogUtil.d(TAG, "C: 发现设备-->mac:" + module.getMac() +
                                        "  ip:" + module.getIp());
                            }

                            @Override
                            public void onCompleted() {
                                LogUtil.d(TAG, "C: 配置完成");
                            }

                            @Override
                            public void onTimeOut() {
                                LogUtil.d(TAG, "C: 配置超时");
                            }

                        };

                        mSnifferSmartLinker.setOnSmartLinkListener(listener);
                        break;
                    case 2:
                        // The FTC listener only logs; results are still taken from the UDP
                        // replies.
                        elapi.startFTC(SSID, Password, new FTCListener() {
                            @Override
                            public void onFTCfinished(String modelID, String resultDec) {
                                LogUtil.d(TAG, modelID + " " + resultDec);
                            }

                            @Override
                            public void isSmallMTU(int i) {
                            }
                        });
                        break;
                    case 3:
                        // This is passchecksum
                        CRC32 mCrc = new CRC32();
                        mCrc.reset();
                        mCrc.update(Password.getBytes());
                        // CRC32.getValue returns the checksum as a long; the cast keeps its low 32
                        // bits as an int for xmitter.passCRC.
                        int mCrcVal = (int) mCrc.getValue();
                        mCrcVal &= 0xffffffff;
                        xmitter.passCRC = mCrcVal;
                        xmitter.passphrase = Password.getBytes();
                        xmitter.passLen = Password.length();
                        xmitter.ssid = SSID;
                        xmitter.ssidLen = SSID.length();

                        CRC32 mSsidCrc = new CRC32();
                        mSsidCrc.reset();
                        mSsidCrc.update(xmitter.ssid.getBytes());
                        int mSsidCrcVal = (int) mSsidCrc.getValue();
                        mSsidCrcVal &= 0xffffffff;
                        xmitter.ssidCRC = mSsidCrcVal;
                        // current BSSID
                        xmitter.mac = new char[6];
                        xmitter.preamble = new char[6];
                        xmitter.preamble[0] = (char) 0x45; //E
                        xmitter.preamble[1] = (char) 0x5A; //Z
                        xmitter.preamble[2] = (char) 0x50; //P
                        xmitter.preamble[3] = (char) 0x52; //R
                        xmitter.preamble[4] = (char) 0x32; //2
                        xmitter.preamble[5] = (char) 0x32; //2

                        WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
                        // The BSSID text is split on colons and each part parsed as hex; for
                        // example "a0:b1:c2:d3:e4:f5" gives a first mac entry of 160. Fewer than
                        // six parts throws an exception, which the generic catch reports as
                        // INTERNAL_ERROR.
                        String[] all = wifiinfo.getBSSID().split(":");
                        LogUtil.d("MRVL", wifiinfo.getBSSID());
                        for (int i = 0; i < 6; i++) {
                            xmitter.mac[i] = (char) Integer.parseInt(all[i], 16);
                        }

                        xmitter.resetStateMachine();
                        xmitter.execute(new String[]{""});
                        break;

                    case 4:
                        if (sniffer != null) {
                            sniffer.startSniffer(SSID, Password);
                        }
                        break;

                    case 5:
                        // udp_appConfigAck only logs whether countIndex is positive; the UDP loop
                        // still decides success.
                        smartConfig.startConfig(AC.context, SSID, Password, new UdpCallBackIf() {
                            @Override
                            public void udp_appConfigAck(int countIndex) {
                                if (countIndex > 0) {
                                    LogUtil.d(TAG, "C: 配置完成");
                                } else {
                                    LogUtil.d(TAG, "C: 配置超时");
                                }
                            }
                        });
                        break;

                    case 6: {
                        if (iSmartConfig != null) {
                            // Before sending, the phone reconnects to the saved network for SSID
                            // if one exists. Saved configurations store SSIDs in double quotes,
                            // hence quotedSsid. Calling enableNetwork with true disables the other
                            // saved networks.
                            if (mWifiManager.isWifiEnabled() && Password != null) {
                                String quotedSsid = String.format("\"%s\"", SSID);
                                List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
                                int netId = -1;
                                for (WifiConfiguration config : configuredNetworks) {
                                    if (config.SSID.equals(quotedSsid)) {
                                        netId = config.networkId;
                                        break;
                                    }
                                }
                                if (netId >= 0) {
                                    mWifiManager.enableNetwork(netId, true);
                                }
                            }
                            iSmartConfig.startConfig(Password);
                        }
                    }
                    break;
                    case 7:
                        if (sdk != null) {
                            // The library takes one buffer holding the password, a zero byte, then
                            // the SSID; the "0" placed after the password is overwritten with 0.
                            // For password abc and SSID net, the bytes are a, b, c, 0, n, e, t and
                            // the length passed is 7.
                            byte[] str = (Password + "0" + SSID).getBytes();
                            str[Password.length()] = 0;
                            sdk.Start(str, str.length);
                        }
                        break;
                    case 8:
                        // The gateway int is split into four octets from its highest byte down;
                        // for example 0xC0A80001 becomes 192.168.0.1.
                        int gatewayIpAddress = mWifiManager.getDhcpInfo().gateway;
                        String gatewayIp = ((gatewayIpAddress >> 24) & 0xFF) + "." + ((gatewayIpAddress >> 16) & 0xFF) + "."
                                + ((gatewayIpAddress >> 8) & 0xFF) + "." + (gatewayIpAddress & 0xFF);
                        byte[] macAddress = new byte[3];
                        // A new SmartConfig is built on every run with a listener that ignores
                        // events. stopAbleLink case 8 stops this instance through the field.
                        SmartConfig = new SmartConfig(new SmartConfigListener() {

                            @Override
                            public void onSmartConfigEvent(SmtCfgEvent event, Exception e) {
                            }
                        }, macAddress, Password, null, gatewayIp, SSID, (byte) 0, "");
                        SmartConfig.transmitSettings();
                        break;
                    case 9: {
                        // EsptouchTask is built and run on its own thread, so run() goes on to the
                        // UDP listen while it transmits. The field is assigned inside that thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mEsptouchTask = new EsptouchTask(SSID, getBssid(), Password, false, AC.context);
                                mEsptouchTask.executeForResults(0);
                            }
                        }).start();
                        break;
                    }
                    case 10:
                        // Polls up to 200 more times, without sleeping, for a non-zero IP. If none
                        // appears, run() throws and the generic catch reports INTERNAL_ERROR with
                        // this text.
                        int ip = SCLib.WifiGetIpInt();
                        int repet_time = 200;
                        while (repet_time > 0 && ip == 0) {
                            ip = SCLib.WifiGetIpInt();
                            repet_time--;
                        }
                        if (ip == 0) {
                            throw new Exception("Allocating IP, please wait a moment");
                        }
                        // The profile is rebuilt from scratch: PIN, SSID, password and the phone
                        // IP are all set before rtk_sc_build_profile.
                        SCLib.rtk_sc_reset();
                        SCLib.rtk_sc_set_default_pin("");
                        SCLib.rtk_sc_set_pin(null);
                        SCLib.rtk_sc_set_ssid(SSID);
                        SCLib.rtk_sc_set_password(Password);
                        SCLib.rtk_sc_set_ip(ip);
                        SCLib.rtk_sc_build_profile();

                        // Default timing for the first phase; exception_action may then change the
                        // intervals for particular phones or fast links.
                        SCLibrary.ProfileSendTimeMillis = 120000;
                        SCLibrary.ProfileSendTimeIntervalMs = 50;
                        SCLibrary.PacketSendTimeIntervalMs = 0;
                        SCLibrary.EachPacketSendCounts = 1;
                        TimesupFlag_cfg = false;
                        exception_action();
                        SCLib.rtk_sc_start();
                        // First phase: waits in one-second steps until it reaches TimeOut or 30000
                        // ms, the library raises the flag, or the thread is interrupted. For
                        // TimeOut 20000, the flag is raised at 20000 and the second phase is
                        // skipped.
                        int firsttime = 0;
                        while (true) {
                            try {
                                Thread.sleep(1000);
                                firsttime += 1000;
                                if (firsttime >= TimeOut) {
                                    TimesupFlag_cfg = true;
                                }
                                if (TimesupFlag_cfg) {
                                    break;
                                }
                                if (firsttime >= 30000) {
                                    break;
                                }
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                        // The second phase runs only if neither TimeOut nor the library ended the
                        // first. It switches to slower intervals, then waits (TimeOut -
                        // 30000)/1000 + 1 more seconds. For TimeOut 60000, it breaks when checksec
                        // reaches 31.
                        if (!TimesupFlag_cfg) {
                            SCLibrary.ProfileSendTimeIntervalMs = 200;
                            SCLibrary.PacketSendTimeIntervalMs = 10;
                            SCLibrary.EachPacketSendCounts = 1;
                            int checksec = 0;
                            while (true) {
                                try {
                                    Thread.sleep(1000);
                                    checksec++;
                                    if ((((TimeOut - 30000) / 1000) - checksec) < 0) {
                                        break;
                                    }
                                } catch (InterruptedException e) {
                                    break;
                                }
                            }
                            // The UDP listen below starts only after both waits in this case have
                            // ended.
                            SCLib.rtk_sc_stop();
                        }
                        break;
                    case 11:
                        if (sendUdpThread == null) {
                            // Created only when no sender exists, using the phone's current IP as
                            // an int. stopAbleLink clears the field so the next run creates a new
                            // one.
                            sendUdpThread = new SendUdpThread(SSID, Password, mWifiManager.getConnectionInfo().getIpAddress());
                            sendUdpThread.setExitProcess(false);
                            sendUdpThread.start();
                        }
                        break;
                    case 12:
                        // The listener only logs, turning known errno values into text; discovery
                        // results still come from the UDP loop.
                        xlwDevice.SetXlwDeviceListener(new XlwDevice.XlwDeviceListener() {
                            @Override
                            public boolean onSmartFound(String mac, String ip, String ver, String cap, String ext) {
                                LogUtil.d(TAG + "MILL", String.format("onSmartFound(),mac=%s, ip=%s, ver=%s, cap=%s, ext=%s", mac, ip, ver, cap, ext));
                                return true;
                            }

                            @Override
                            public boolean onSearchFound(String mac, String ip, String ver, String cap, String ext) {
                                LogUtil.d(TAG + "MILL", String.format("onSearchFound(), mac=%s, ip=%s, version=%s, capability=%s, ext=%s", mac, ip, ver, cap, ext));
                                return true;
                            }

                            @Override
                            public void onStatusChange(String mac, int stationIndex) {
                            }

                            @Override
                            public void onReceive(String mac, byte[] data, int len) {
                                String rsp = new String(data, 0, len);
                                LogUtil.d(TAG + "MILL", String.format("Main onReceive(): mac=%s, length=%d, rsp=%s", mac, len, rsp));
                            }

                            @Override
                            public void onSendError(String mac, int sn, int errno) {
                                if (errno == -1) {
                                    LogUtil.d(TAG + "MILL", String.format("onSendError(): mac=%s, sn=%d, send busy", mac, sn));
                                } else if (errno == -10) {
                                    LogUtil.d(TAG + "MILL", String.format("onSendError(): mac=%s, sn=%d, send time out", mac, sn));
                                } else if (errno == -2) {
                                    LogUtil.d(TAG + "MILL", String.format("onSendError(): mac=%s, sn=%d, device mac invalid", mac, sn));
                                } else if (errno == -11) {
                                    LogUtil.d(TAG + "MILL", String.format("onSendError(): mac=%s, sn=%d, device offline", mac, sn));
                                } else if (errno == -3) {
                                    LogUtil.d(TAG + "MILL", String.format("onSendError(): mac=%s, sn=%d, device not in local network", mac, sn));
                                } else if (errno == -4) {
                                    LogUtil.d(TAG + "MILL", String.format("onSendError(): mac=%s, sn=%d, device not in local network", mac, sn));
                                } else {
                                    LogUtil.d(TAG + "MILL", String.format("onSendError(): mac=%s, sn=%d, err=%d", mac, sn, errno));
                                }
                            }
                        });
                        // TimeOut is also passed to the library, so its own timer runs alongside
                        // the socket timeout below.
                        xlwDevice.SmartConfigStart(SSID, Password, TimeOut);
                        break;
                    case 13:
                        easyConfig.start(SSID, Password, TimeOut, AC.context);

                        break;
                    default:
                        break;
                }
                LogUtil.d(TAG, "C: Connecting...");
                // The socket is created once per AbleLink. Address reuse is enabled before bind
                // because the option only takes effect if set before the socket is bound.
                if (datagramSocket == null) {
                    datagramSocket = new DatagramSocket(null);
                    datagramSocket.setReuseAddress(true);
                    datagramSocket.bind(new InetSocketAddress(SERVERPORT));
                }
                // The timeout applies to each receive, not to the whole session, so every incoming
                // packet restarts the wait.
                datagramSocket.setSoTimeout(TimeOut);
                // Replies longer than 80 bytes are truncated by receive, and the same buffer is
                // parsed on every pass.
                byte[] msg = new byte[80];
                DatagramPacket dp = new DatagramPacket(msg, msg.length);
                while (true) {
                    LogUtil.d(TAG, "C: Receiving...");
                    datagramSocket.receive(dp);
                    // Packets that getUDPZMessage cannot parse are skipped, as are those without
                    // code 0x1B and at least 16 payload bytes; neither ends the loop.
                    ACMessage bradalinMsg = ACMessage.getUDPZMessage(msg);
                    if (bradalinMsg == null) {
                        continue;
                    }
                    ACMessageHead udpHeader = bradalinMsg.getMessageHead();
                    LogUtil.d(TAG, "C: Received:\n" + udpHeader.toString());
                    if (udpHeader.getPayloadLen() < 16 || udpHeader.getMsgCode() != 0x1B) {
                        continue;
                    }
                    byte info[] = bradalinMsg.getMsgPayload();
                    // Version 1 replies carry a fixed 16-byte id. Other versions take the rest of
                    // the payload after the 8 domain bytes, so a payload length of 28 gives 20.
                    // The check below skips payloads too short for that.
                    int physicalIdLen = udpHeader.getVersion() == 1 ? 16 : udpHeader.getPayloadLen() - 8;
                    if (info == null || info.length < 8 + physicalIdLen) {
                        continue;
                    }
                    // Bytes 0 to 5 hold the major domain and bytes 6 to 7 the subdomain, both
                    // big-endian. For example, 00 00 00 00 01 02 gives 258, and 00 05 gives
                    // subdomain 5.
                    long majorDomainId = ((long) (info[0] & 0xff) << 40) + ((long) (info[1] & 0xff) << 32) + ((long) (info[2] & 0xff) << 24) + ((info[3] & 0xff) << 16) + ((info[4] & 0xff) << 8) + (info[5] & 0xff);
                    long subDomainId = ((info[6] & 0xff) << 8) + (info[7] & 0xff);
                    LogUtil.d(TAG, "C: majorDomainId:" + majorDomainId + "   subDomainId:" + subDomainId);

                    String physicalDeviceId;
                    if (udpHeader.getVersion() == 1) {
                        // The id bytes are decoded with the platform default charset.
                        physicalDeviceId = new String(info, 8, 16);
                    } else {
                        physicalDeviceId = new String(info, 8, physicalIdLen);
                    }
                    LogUtil.d(TAG, "C: physicalDeviceId:" + physicalDeviceId);

                    Message message = handler.obtainMessage();
                    message.what = 1;

                    // Only replies whose major domain equals AC.majorDomainId get past this point;
                    // all others are dropped without notice.
                    if (majorDomainId == AC.majorDomainId) {
                        // getFirst mode: the first domain match is reported and the loop ends,
                        // leaving the socket open until closeSocket.
                        if (getFirst) {
                            message.obj = new ACDeviceBind(subDomainId, physicalDeviceId);
                            handler.sendMessage(message);
                            break;
                        }
                        if (isMatching && physicalDeviceId.equals(physicalId)) {
                            message.obj = new ACDeviceBind(subDomainId, physicalDeviceId);
                            handler.sendMessage(message);
                            break;
                        } else if (!isMatching) {
                            flag = true;
                            message.obj = new ACDeviceBind(subDomainId, physicalDeviceId);
                            handler.sendMessage(message);
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                // A TIMEOUT error is posted unless a device was reported in list mode; in that
                // case stopAbleLink ends the session instead.
                LogUtil.d(TAG, "C: time out");
                if (!flag) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = new ACException(ACException.TIMEOUT, "time out");
                    handler.sendMessage(message);
                } else {
                    //收到过physicalId不为参数指定的设备，关闭发现
                    stopAbleLink();
                }
            } catch (SocketException e) {
                LogUtil.d(TAG, e.toString());
                // A socket that never got bound and was not closed by stopAbleLink means the port
                // could not be opened, so that is reported as an error.
                if (datagramSocket == null || (!datagramSocket.isBound() && !datagramSocket.isClosed())) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = new ACException(ACException.INTERNAL_ERROR, e.toString());
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                // Any other failure, such as the case 10 IP wait or a malformed BSSID, becomes
                // INTERNAL_ERROR with the exception text.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = new ACException(ACException.INTERNAL_ERROR, e.toString());
                handler.sendMessage(message);
            }
        }

        /**
         * Closing makes a pending receive throw SocketException. The catch in run() posts nothing
         * when the socket was already bound or closed.
         */
        public void closeSocket() {
            if (datagramSocket != null) {
                LogUtil.d(TAG, "C: Socket close.");
                datagramSocket.close();
            }
        }
    }
}
