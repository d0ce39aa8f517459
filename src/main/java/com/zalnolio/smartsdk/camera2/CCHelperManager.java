/*
 * Runs a single remote-assistance session over XMPP and routes its events. initialize connects a
 * SessionController, an XmppClient, an activity-state listener and a result listener.
 * handleMessage is the entry point: arg1 0 starts login, arg1 8 sends a chat message, and any
 * other value goes to a SignalHandler that is created on first use. Incoming signals reach that
 * same handler, which reports back through SignalCallback, and the manager turns those reports
 * into CChelperSdkClient sends. Results come back through resultListener, which maps result codes
 * to CallManager events and ServiceCallback calls. Login and network reporting both wait on the
 * shared wifiRouterThread, and release clears every reference so initialize can run again.
 */
package com.zalnolio.smartsdk.camera2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocol;
import com.zalnolio.cchelper.b2b.protos.CChelperB2BProtocolData;
import com.zalnolio.cchelper.chat.CCChatMessage;
import com.zalnolio.cchelper.xmpp.CChelperSdkClient;
import com.zalnolio.smartsdk.connect.xmpp.XmppEventListener;
import com.zalnolio.cchelper.xmpp.XmppManager;
import com.zalnolio.cchelper.utils.InfoUtil;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.smartsdk.NetworkMonitor;
import com.zalnolio.smartsdk.ServiceCallback;
import com.zalnolio.smartsdk.activityManager.monitor.ActivityStateListener;
import com.zalnolio.smartsdk.camera2.event.CallManager;
import com.zalnolio.smartsdk.camera2.event.ResultCallback;
import com.zalnolio.smartsdk.connect.xmpp.XmppClient;
import com.zalnolio.smartsdk.router.WifiRouterThread;
import com.zalnolio.smartsdk.signal.factory.SignalFactory;
import com.zalnolio.smartsdk.wifi.RouterHolder;
import com.zalnolio.smartsdk.wifi.WifiRouterBean;

import java.util.ArrayList;

/**
 * Holds a single static instance, so every field below lives until release() clears it.
 */
public class CCHelperManager {
	
	/**
	 * The field is volatile so the double-checked locking in getInstance never hands another
	 * thread a partly constructed object.
	 */
	private static volatile CCHelperManager instance;
	/**
	 * Set only at the end of a successful initialize and reset by release. startLogin and
	 * handleMessage do nothing while it is false.
	 */
	private boolean initialized=false;
	/**
	 * Set true by onChatInit. Cleared by disconnect and by each new login attempt in startLogin.
	 */
	private boolean chatStarted=false;
	/**
	 * Registered on the XmppClient once, when initialize creates the client. Most callbacks return
	 * early when the client no longer reports a connection.
	 */
	private XmppEventListener xmppListener = new XmppEventListener(){

		@Override
		public void onReceiveDataByNotification(String payloadType, String callId, String data) {
			log("onReceiveDataByNotification");
			if(!isXmppConnected())
				return;
			
		}

		@Override
		public void onReceiveSignal(CChelperB2BProtocol.SignalProtocol sp) {
			if(!isXmppConnected())
				return;
			// dispatchSignal creates the SignalHandler if needed, so the first signal received
			// also registers signalListener.
			dispatchSignal(sp);
		}

		@Override
		public void onError(int code) {
			log("onXMPPError,type="+code);
			// Posts event type 0 with the error code as ret. Teardown then runs without stopping
			// CChelperSdkClient, and only after that is the callback told.
			postEvent(0,code);
			disconnect(false);
			if(callback!=null)
				callback.onServerError(code);
		}

		@Override
		public void onLoginSuccess() {
			if(!isXmppConnected())
				return;
			log("onXMPPLoginSuccess");
			// wait until the router info thread has finished
			while (wifiRouterThread!=null&&wifiRouterThread.isAlive()) {
	            try {
	                Thread.sleep(50);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	        }
			// The locally built login signal goes through the same dispatchSignal path as signals
			// received from the server.
			CChelperB2BProtocol.SignalProtocol sp=SignalFactory.createLoginSignal();
			dispatchSignal(sp);
		}

		@Override
		public void onReconnectionSuccessful() {
			log("onReconnectionSuccessful");
			
			CChelperSdkClient.getInstance().onReconnectionSuccessful();
			// Replays a message with arg1 16 through handleMessage. Because 16 is neither 0 nor 8,
			// it reaches signalDispatcher.handleEventMessage.
			Message msg = Message.obtain();
	        msg.arg1 = 16;
	        handleMessage(msg);
		}

		@Override
		public void onReceiveDataBySignaling(String data) {
			log("onReceiveDataBySignaling，data="+data);

		}
	};
	
	/**
	 * Handed to dataSource through setSignalCallback when the SignalHandler is first created. It
	 * converts commands and call-scoped signals into CChelperSdkClient requests.
	 */
	private SignalCallback signalListener=new SignalCallback(){

		@Override
		public void onCommand(int commandType, Object data) {
			switch (commandType) {
			case 256:
				log("TYPE_LOGIN_XMPP");
				// Each value is read from a fresh getLoginInfo() call on dataSource, which must be
				// non-null, so initialize must have run.
				String serverUrl=dataSource.getLoginInfo().getServerUrl();
				String userId=dataSource.getLoginInfo().getUserId();
				String groupUuid=dataSource.getLoginInfo().getGroupUuid();
				String serviceCode=dataSource.getLoginInfo().getServiceCode();
				String serviceWorkNumber=dataSource.getLoginInfo().getWorkNumber();
				int orgId=dataSource.getLoginInfo().getOrgId();
				int applyWorkFlag=dataSource.getLoginInfo().getDispatchMode();
				String extInfo = dataSource.getLoginInfo().getExtInfo();
				// RouterHolder must already hold a router bean. Its fields fill the Rssi and Ssid
				// protos, which are then nested into NetworkInfo with the first two
				// buildNetworkInfo arguments passed as null.
				WifiRouterBean bean=RouterHolder.getInstance().getRouterBean();
				CChelperB2BProtocolData.Rssi rssi= com.zalnolio.cchelper.protocol.ProtocolBuilder.buildRssi(bean.getRssiValue(), bean.getRssiLevel());
				CChelperB2BProtocolData.Ssid ssid=com.zalnolio.cchelper.protocol.ProtocolBuilder.buildSsid(bean.getSsidName(), bean.getBssid(), bean.getEncryption(), bean.getChannel());
				CChelperB2BProtocolData.NetworkInfo info= com.zalnolio.cchelper.protocol.ProtocolBuilder.buildNetworkInfo(null, null, bean.getIpAddress(), bean.getNetwork(), bean.getBand(), ssid, rssi, bean.getGateway(),bean.getDns(),bean.getMacAddress());
				// Passes -1 in the argument position that follows serverUrl.
				CChelperSdkClient.getInstance().login(mContext, orgId, serviceCode,applyWorkFlag,serviceWorkNumber, serverUrl,-1,groupUuid,info,userId,extInfo);
				
				break;
			case 320:
				log("TYPE_SEND_WAIT_MESSAGE");
				// For this command, data must be a Boolean; a null would fail on unboxing.
				boolean canceledByTimeout=(boolean)data;
				CChelperSdkClient.getInstance().sendWaitMessage(canceledByTimeout);
				break;
			case 2660:
				log("TYPE_CLIENT_SEND_UDP_PORT");
				// For 2660, data is a list with two entries: element 0 is the port list and
				// element 1 is the local-switch list. Both casts are unchecked.
				ArrayList<Integer> ports=(ArrayList<Integer>) ((ArrayList<Object>) data).get(0);
				ArrayList<Integer> localSwitch=(ArrayList<Integer>) ((ArrayList<Object>) data).get(1);
				CChelperSdkClient.getInstance().sendUdpPort(ports, localSwitch);
				break;
			case 2661:
				log("TYPE_CLIENT_SEND_HOST");
				// data must be a non-null Integer here, as it must be in every Integer case of
				// onSignal.
				int turnOn=(Integer)data;
				CChelperSdkClient.getInstance().sendHost(turnOn);
				break;
			default:
				break;
			}
		}

		@Override
		public void onSignal(String callId, int signalType, Object data) {
			// Every case except 48, 353, 2663 and 355 casts data to a fixed type. Cases 18 and 19
			// expect a String; cases 2666, 280, 20 and 2619 expect an Integer.
			switch (signalType) {
			case 48:
				log("TYPE_SEND_SYSTEM_INFO");
				String server=dataSource.getLoginInfo().getServer();
				CChelperSdkClient.getInstance().sendSystemInfo(mContext,server,callId);
				break;
			case 18:
				log("TYPE_RTC_ICE_SERVERS");
				String details=(String)data;
				CChelperSdkClient.getInstance().sendIceServers(callId, details);
				break;
			case 19:
				log("TYPE_RTC_CALLER_SIGNALS");
				String sinfo=(String)data;
				CChelperSdkClient.getInstance().sendCallerSignals(callId, sinfo);
				break;
			case 353:
                log("TYPE_RESPOND_START_RTC");
                CChelperSdkClient.getInstance().sendRespondStartRtc(callId);
                break;
			case 2666:
				log("TYPE_APP_STATUS");
				int status=(Integer)data;
				CChelperSdkClient.getInstance().sendAppStatus(callId, status);
				break;
			case 2663:
				log("TYPE_CLIENT_SEND_NETWORK_INFO");
				// Network info is collected and sent on a separate thread, so this switch returns
				// right away.
				sendNetworkInfo(callId);
				break;
			case 280:
                log("TYPE_SEND_SATISFACTION_SCORES");
                int level=(Integer)data;
                CChelperSdkClient.getInstance().sendSatisfactionScores(level);
                break;
			case 20:
				log("TYPE_SEND_RESPOND_VIDEO");
				int result=(Integer)data;
				// The second argument to sendRespondVideo is always 1; only the result varies.
				CChelperSdkClient.getInstance().sendRespondVideo(callId,1, result);
				break;
			case 355:
				log("TYPE_RECORDER_PERMISSION_BAN");
				CChelperSdkClient.getInstance().sendRecorderPermissionBan(callId);
				break;
			case 2619:
				log("TYPE_RESPOND_CAMERA_RESULT");
				int ret=(Integer)data;
				CChelperSdkClient.getInstance().sendCameraResult(callId, ret);
				break;
			default:
				break;
			}
		}

		@Override
		public void onStopRequested() {
			// Tears the session down without stopping CChelperSdkClient, then tells the callback
			// the session stopped.
			disconnect(false);
			if(callback!=null)
				callback.onStop();
		}

		@Override
		public void onChatInit(String callId, String data) {
			// Marks the chat as started before the presence is sent, so isChatStarted is already
			// true during initChat.
			chatStarted=true;
			initChat(callId,data);
		}
		
		
	};
	private Context mContext;
	/**
	 * Supplies login info and the activity monitor, and receives both listeners. It is null before
	 * initialize and after release.
	 */
	private SessionController dataSource;
	private XmppClient xmppClient;
	/**
	 * Shared by startLogin, onLoginSuccess and sendNetworkInfo; the last two wait for it to finish
	 * before reading RouterHolder.
	 */
	private WifiRouterThread wifiRouterThread;
	private ServiceCallback callback;
	/**
	 * Created on first use by dispatchSignal or handleMessage. disconnect only clears its queued
	 * messages, while release frees it and sets it to null.
	 */
	SignalHandler signalDispatcher;
	private CCHelperManager(){
		
	}
	public static CCHelperManager getInstance() {
		if (instance == null) {
			synchronized (CCHelperManager.class) {
				if (instance == null) {
					instance = new CCHelperManager();
				}
			}
		}
		return instance;
	}
	private void log(String msg){
		Logger.d("[CCHelperManager]"+msg);
	}
	/**
	 * The overloads differ only in what they pass: the int-only form passes a null message, and
	 * the Object-only form passes -1 as ret.
	 */
	private void postEvent(int eventType,int ret){
		CallManager.getInstance().dispatchEvent(eventType, ret, null);
	}
	private void postEvent(int eventType,Object msg){
		CallManager.getInstance().dispatchEvent(eventType, -1, msg);
	}
	private void postEvent(int eventType,int ret,Object msg){
		CallManager.getInstance().dispatchEvent(eventType, ret, msg);
	}
	public void initialize(Context context,SessionController source){
		// A repeated call is ignored. A call with a null context or source also leaves initialized
		// false, so it can be retried.
		if(initialized)
		{
			log("already initialized");
			return;
		}
		if(context==null||source==null){
			log(" initialize fail");
			return;
		}
		mContext=context;
		dataSource=source;
		// The same resultListener is registered on the source here and on CallManager further
		// down.
		source.setResultCallback(resultListener);
		if (xmppClient==null) {
			xmppClient=new XmppClient();
			// The client is built only once per initialize cycle, with the app key from InfoUtil
			// and the literal version "2.0.2".
			String info = InfoUtil.getAppKey(mContext);
			xmppClient.init(context, "2.0.2", info);
			xmppClient.setEventListener(xmppListener);
		}
		source.getActivityMonitor().setActivityStateListener(activityListener);
		CallManager.getInstance().addResultCallback(resultListener);
		initialized=true;
	}
	public void setCallback(ServiceCallback cb ){
		callback=cb;
	}
	/**
	 * Unlike the internal teardowns in onError and onStopRequested, this one also stops
	 * CChelperSdkClient.
	 */
	public void stop(){
		disconnect(true);
	}
	private void disconnect(boolean stopXmpp){
		if (stopXmpp) {
			CChelperSdkClient.getInstance().stop();
		}
        chatStarted = false;
		// NetworkMonitor is fetched through mContext, so this relies on mContext still being set.
		NetworkMonitor.getInstance(mContext).stop();
		if (xmppClient!=null) {
			xmppClient.stop();
		}
		if (signalDispatcher!=null) {
			// Pending messages are dropped but the handler object is kept, so the next signal
			// reuses it.
			signalDispatcher.clearMessages();
		}
	}
	public void release(){
		// Order matters: the session stops first, then the handler and CallManager are released,
		// then references are dropped. The activity listener is detached before dataSource is
		// cleared, because clearing it first would leave nothing to detach from.
		stop();
		if (signalDispatcher!=null) {
			signalDispatcher.release();
			signalDispatcher=null;
		}
		CallManager.getInstance().release();
		initialized=false;
		xmppClient=null;
		if (dataSource!=null) {
			dataSource.getActivityMonitor().setActivityStateListener(null);
		}
		dataSource=null;
		mContext=null;
		wifiRouterThread=null;
	}
	public boolean isChatStarted(){
		return chatStarted;
	}
	private void startLogin(){

		if(!initialized){
			log("sdk is not initialized");
			return;
		}
		if(!isXmppConnected()){
			// A fresh login means a new session, so any earlier chat state is reset.
			chatStarted=false;
			String info = InfoUtil.getAppKey(mContext);
			// The router thread is started before login is issued, and onLoginSuccess waits for
			// that thread.
			startWifiRouterThread(mContext);
			xmppClient.login(info);
		}else{
			log("already start");
			// When already connected, no new login is made; event 264 is posted instead.
			postEvent(264,null);
		}
		
		
	}
	/**
	 * Returns false when no client exists, which is the case before initialize and after release.
	 */
	public boolean isXmppConnected(){
		
		if (xmppClient!=null) {
			 return xmppClient.isConnected();
		}
		return false;		
	}
	private void initChat(String callId,String jid) {
		if (xmppClient!=null) {
			Logger.d("initChat = " + callId);
			// The presence goes out through the XmppManager singleton, but only while this manager
			// still holds an XmppClient.
			XmppManager.getInstance().sendPresence(callId, jid);
		}	
	}
	private void sendChatMessage(CCChatMessage msg){
		if (xmppClient!=null&&msg!=null) {
			xmppClient.sendChatMessage(msg);
		}
	}
	private void startWifiRouterThread(Context context){
		log("startgetWifiRouterInfoThread");
		 // A new thread is started only when none is running, so overlapping callers share one run
		 // and a finished thread is replaced.
		 if (wifiRouterThread == null || !wifiRouterThread.isAlive()) {
			 wifiRouterThread = new WifiRouterThread(context);
			 wifiRouterThread.start();
		 }
	}
	private void dispatchSignal(CChelperB2BProtocol.SignalProtocol signal){
		log("dispatch siganl");
		// Requires dataSource, so signals can be dispatched only after initialize.
		if (signalDispatcher==null) {
			signalDispatcher=new SignalHandler(mContext,dataSource);
			dataSource.setSignalCallback(signalListener);
		}
		signalDispatcher.handleSignal(signal);
	}
	public void handleMessage(Message msg){
		if(!initialized)
		{
			log("sdk is not initialized");
			return;
		}
		// Routing by arg1: 0 posts event 257 with true and starts login; 8 treats obj as a
		// CCChatMessage; any other value, such as 16 from onReconnectionSuccessful, goes to the
		// SignalHandler.
		if(msg.arg1==0){
			log("login xmpp");
			postEvent(257,true);
			startLogin();
			return;
		}
		if(8==msg.arg1){
			log("send Message");
			sendChatMessage((CCChatMessage) msg.obj);
			return;
		}
		if (signalDispatcher==null) {
			signalDispatcher=new SignalHandler(mContext, dataSource);
			dataSource.setSignalCallback(signalListener);
		}
		signalDispatcher.handleEventMessage(msg);	
	}
	/**
	 * Starts or reuses the router thread, then waits for it on a new worker thread so the caller
	 * is never blocked. The NetworkInfo is built the same way as for the login command.
	 */
	private void sendNetworkInfo(final String callId){
		startWifiRouterThread(mContext);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// wait until the router info thread has finished
				while (wifiRouterThread!=null&&wifiRouterThread.isAlive()) {
		            try {
		                Thread.sleep(50);
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		        }
				WifiRouterBean bean=RouterHolder.getInstance().getRouterBean();
				CChelperB2BProtocolData.Rssi rssi= com.zalnolio.cchelper.protocol.ProtocolBuilder.buildRssi(bean.getRssiValue(), bean.getRssiLevel());
				CChelperB2BProtocolData.Ssid ssid=com.zalnolio.cchelper.protocol.ProtocolBuilder.buildSsid(bean.getSsidName(), bean.getBssid(), bean.getEncryption(), bean.getChannel());
				CChelperB2BProtocolData.NetworkInfo info= com.zalnolio.cchelper.protocol.ProtocolBuilder.buildNetworkInfo(null, null, bean.getIpAddress(), bean.getNetwork(), bean.getBand(), ssid, rssi, bean.getGateway(),bean.getDns(),bean.getMacAddress());
				CChelperSdkClient.getInstance().sendNetworkInfo(callId, info);
			}
		}).start();

	}
	/**
	 * Does nothing without a call id. Otherwise it sends three statuses in fixed order:
	 * visibility, Bluetooth, then power. For a visible app, hidden Bluetooth and connected power,
	 * it sends 256, 259, 261.
	 */
	private void reportChatStatus(){
		String callId=dataSource.getLoginInfo().getCallId();
		if(TextUtils.isEmpty(callId))
			return;
		boolean isAppVisible = dataSource.getActivityMonitor().isAppVisible();		
        int appStatus = isAppVisible ? 256
                : 257;
        CChelperSdkClient.getInstance().sendAppStatus(callId, appStatus);
        boolean isBTVisible=dataSource.getActivityMonitor().isBluetoothVisible();
        int bluetoothStatus = isBTVisible ? 258
                : 259;
        CChelperSdkClient.getInstance().sendAppStatus(callId, bluetoothStatus);
        boolean isPowerConnected=dataSource.getActivityMonitor().isPowerConnected();
        int powerConnectStatus = isPowerConnected ? 261 : 260;
        CChelperSdkClient.getInstance().sendAppStatus(callId, powerConnectStatus);
	}
	/**
	 * Maps each result type to a CallManager event and, for some types, a ServiceCallback method.
	 * The callback is optional, so every call to it is null-checked.
	 */
	ResultCallback resultListener=new ResultCallback(){

		@Override
		public void onResult(int type, Object val, int ret) {
			switch (type) {
			case 4097:
				Logger.d("RESULT_CALLBACK_LOGIN_XMPP_TIMEOUT");
				postEvent(259,false);
				if(callback!=null)
					callback.onServerError(20);
				break;	
			case 4098: {
				log("RESULT_CALLBACK_XMPP_RECONNECT_SUCC");
				// After a reconnect, posts event 265 with val, sends presence again for the
				// current call id with val as the extra info (an empty string when null), and
				// reports the status triple again.
				postEvent(265,val);
				String extInfo = "";
				if(val!=null)
					extInfo = (String) val;
				String callId = dataSource.getLoginInfo().getCallId();
				initChat(callId,extInfo);
				reportChatStatus();
				break;
			}
			case 4099:
				Logger.d("RESULT_CALLBACK_XMPP_RECONNECT_FAILED");
				postEvent(272,null);
				if(callback!=null)
					callback.onServerError(23);
				break;
			case 8193:
				Logger.d("RESULT_CALLBACK_WAIT_PROVIDER_TIMEOUT");
				postEvent(261,null);
				if(callback!=null)
					callback.onRespondTimeout(0);
				break;
			case 8195: {
				String info = "";
				if(val!=null)
					info = (String) val;
				// Posts 1287 with the info string, which is empty when val is null, re-sends
				// presence with it, and passes the same string to onSwitchProviderSuccess.
				postEvent(1287, info);
				String callId = dataSource.getLoginInfo().getCallId();
				initChat(callId,info);
				if(callback!=null)
					callback.onSwitchProviderSuccess(info);
				break;
			}
			case 8196:
				Logger.d("RESULT_CALLBACK_SWITCH_PROVIDER_FAILED");
				postEvent(1288, null);
				if(callback!=null)
					callback.onServerError(21);
				break;
			case 8197:
				Logger.d("RESULT_CALLBACK_PROVIDER_EXCEPTION_LEAVE");
				postEvent(1282, null);
				if(callback!=null)
					callback.onServerError(19);
				break;
			case 8198:
				postEvent(1282, null);
				if(callback!=null)
					callback.onProviderStopConnect();
				break;
			case 8199:
				// val must be a Boolean. true posts event 262 only; false calls onStop only and
				// posts no event.
				if((Boolean)val)
					postEvent(262, null);
				else if(callback!=null)
					callback.onStop();
				break;
			case 8224:
				postEvent(1280, null);
				if(callback!=null)
					callback.onRequestSatisfaction();
				break;
			case 8225:
				postEvent(1281, null);
				if(callback!=null)
					callback.onRespondTimeout(2);
				break;
			case 12288:
				postEvent(512, null);
				break;
			case 12289:
				postEvent(513, null);
				break;
			case 12290:
				postEvent(518, null);
				break;
			case 12293:
				postEvent(516, null);
				if(callback!=null){
					callback.onVoiceConnectStatus(false);
				}
				break;
			case 12294: {
				Bundle data=new Bundle();
				String orgGroup=dataSource.getLoginInfo().getWorkNumber();
				// A null val counts as a successful rtcStatus. The work number is sent with it in
				// the bundle.
				data.putBoolean("rtcStatus", val==null?true:(Boolean)val);
				data.putString("workNumber", orgGroup);
				postEvent(517, data);
				if(callback!=null){
					callback.onVoiceConnectStatus(true);
				}
				break;
			}
			case 12295:
				postEvent(514, null);
				break;
			case 12296:
				postEvent(515, val);
				break;
			case 12304:
				postEvent(519, null);
				break;
			case 16385:
				postEvent(769, null);
				if(callback!=null)
					callback.onRespondTimeout(1);
				break;
			case 16386:
				postEvent(768, null);
				if(callback!=null)
					callback.onRequestDesktopShared();
				break;
			case 16387:
				postEvent(771, null);
				break;
			case 16388:
				postEvent(772, null);
				break;
			case 16389:
				postEvent(776, null);
				if(callback!=null)
					callback.onAssembleResult(true);
				break;
			case 16390:
				postEvent(777, null);
				break;
			case 16392:
				postEvent(774, false);
				break;
			case 16393:
				Logger.d("RESULT_CALLBACK_LOGIN_GRAPHIC_TIMEOUT");
				postEvent(775, null);
				break;
			case 16400:
				postEvent(784, null);
				break;
			case 16401:
				// 16401 and 16402 share event 785 and differ only in the flag; only the false case
				// reports the status triple again.
				postEvent(785, Boolean.valueOf(true));
				break;
			case 16402:
				postEvent(785, Boolean.valueOf(false));
				reportChatStatus();
				break;
			case 16403:
				postEvent(770, null);
				break;
			case 16404:
				postEvent(786, null);
				if(callback!=null)
					callback.onAssembleResult(false);
				break;
			case 16405:
				postEvent(786, null);
				break;
			case 16406:
				postEvent(788, null);
				break;
			case 16407:
				postEvent(789, null);
				break;
			case 20481:
				postEvent(1028, null);
				if(callback!=null){
					callback.onRespondTimeout(3);
				}
				break;
			case 20482:
				postEvent(1024, null);
				if(callback!=null){
					callback.onRequestOpenCamera(ret);
				}
				break;	
			case 20483: {
				// Three outcomes: opened with ret 0 posts 1029; opened with a nonzero ret posts
				// 1030; not opened posts 1031 then 1033. The callback receives ret and opened in
				// every case.
				boolean opened=(Boolean)val;
				if(opened){
					if(ret==0){
						postEvent(1029, null);
					}else{
						postEvent(1030, null);
					}
				}else{
					postEvent(1031,null);
					postEvent(1033,null);
				}
				
				if(callback!=null)
					callback.onCameraStatus(ret, opened);
				break;
			}
			case 20484:
				postEvent(1046, null);
				break;
			case 20485:
				postEvent(1041, null);
				break;
			case 20486:
				postEvent(1042, null);
				break;
			case 20488:
				postEvent(1044, null);
				break;
			case 20489:
				postEvent(1045, null);
				break;
			case 20496:
				postEvent(1057, null);
				break;
			case 20497:
				postEvent(1031, null);
				break;
			case 20498:
				postEvent(1049, Boolean.valueOf(true));
				break;
			case 20499:
				postEvent(1049, Boolean.valueOf(false));
				// Mirrors 16402: event 1049 with false, followed by a fresh status report.
				reportChatStatus();
				break;
			case 20500:
				// val must be a non-null Boolean, since it is unboxed before posting.
				postEvent(1027, (boolean)val);
				break;
			case 20501:
				postEvent(1040, null);
				break;
			case 20502:
				postEvent(1026, null);
				break;
			case 20503:
				postEvent(1025, null);
				break;
			case 20504:
				postEvent(1056, null);
				break;
			case 20505:
				postEvent(1058, null);
				break;
			case 20512:
				postEvent(1032, null);
				break;
			case 20513:
				postEvent(1031, null);
				break;
			case 20514:
				postEvent(1059, null);
				break;
			case 28673:
				Logger.d("RESULT_CALLBACK_PROVIDER_RECONNECT_TIMEOUT");
				postEvent(1286, null);
				if(callback!=null)
					callback.onServerError(19);
				break;
			case 32769: {
				log("RESULT_CALLBACK_LOGIN_RESPOND_RESULT");
				String result = "";
				if(val!=null)
					result = (String) val;
				// This is the only case that forwards ret into the event. The result string, empty
				// when val is null, goes to both the event and onLoginResult.
				postEvent(263, ret, result);
				if(callback!=null)
					callback.onLoginResult(ret, result);
				break;
			}
			case 32771:
				postEvent(1047, null);
				break;
			case 32772:
				postEvent(1283, null);
				if(callback!=null)
					callback.onStop();
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * Installed on the activity monitor by initialize and removed by release. Each handler
	 * forwards one state change as app status codes for the current call id.
	 */
	ActivityStateListener activityListener=new ActivityStateListener(){
		@Override
		public void onPowerConnected() {
            String callId=dataSource.getLoginInfo().getCallId();
            if(TextUtils.isEmpty(callId))
                return;
            CChelperSdkClient.getInstance().sendAppStatus(callId, 261);
        }
		@Override
		public void onDisconnected() {
			String callId=dataSource.getLoginInfo().getCallId();
            // Sends 260 and then 259, the same codes reportChatStatus uses for power disconnected
            // and Bluetooth hidden.
            CChelperSdkClient.getInstance().sendAppStatus(callId, 260);
            CChelperSdkClient.getInstance().sendAppStatus(callId, 259);
        }
		@Override
		public void onBluetoothVisible() {
            String callId=dataSource.getLoginInfo().getCallId();
            if(TextUtils.isEmpty(callId))
                return;
            CChelperSdkClient.getInstance().sendAppStatus(callId, 258);
        }
		@Override
		public void onAppVisibilityChanged(boolean vurHas) {
			String callId=dataSource.getLoginInfo().getCallId();
            if(TextUtils.isEmpty(callId))
                return;
            // Uses the same visible/hidden codes, 256 and 257, as the first status sent by
            // reportChatStatus.
            CChelperSdkClient.getInstance().sendAppStatus(callId, vurHas?256:257);
        }
	};

	/**
	 * The contract signalListener fulfills; it is handed to dataSource through setSignalCallback
	 * when the SignalHandler is created.
	 */
	public interface SignalCallback{
		public void onCommand(int commandType,Object data);
		public void onSignal(String callId,int signalType,Object data);
		public void onStopRequested();
		public void onChatInit(String callId,String jid);
	}
}
