package com.zalnolio.cchelper.xmpp;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolio.cchelper.protocol.ProtocolBuilder;
import com.zalnolio.cchelper.chat.CCChatMessage;
import com.zalnolio.cchelper.chat.CChelperChatCallbacks;
import com.zalnolio.cchelper.plugin.db.DBManager;
import com.zalnolio.cchelper.utils.Logger;
import com.zalnolio.cchelper.utils.SharedPreferencesUtils;

import java.util.Date;

/**
 * 网络连接类
 *
 */
public final class XmppManager {
    
    /**
     * Singleton facade. Before initialize, calls that reach the core do nothing and return null.
     * getSdkVersion, getBrokerToken, setSdkMode and createChatMessage skip this check.
     */
    private static XmppManager instance;
    private boolean initialized = false;
    
    private XmppCore core = null;
    
    private XmppManager(){
        this.core = XmppCoreFactory.create();
    }
    
    /**
     * 获取实例
     * @return
     */
	public static XmppManager getInstance() {
		// Check and creation share the lock so concurrent first calls get one instance.
		synchronized (XmppManager.class) {
			if (instance == null) {
				instance = new XmppManager();
			}
		}
		return instance;
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param appID  由平台分配的appid
	 * @param account  注册时获取token对应的用户名
	 */
    public void initialize(Context context, String appID, String account) {
    	
    	// A null context is only logged; initialization goes on with it.
    	if(context == null){
    		Logger.e("CChelpperXMPPManager initialized failed,context is null");
    	}
    	
    	if (initialized) {
    		Logger.e("CChelpperXMPPManager already initialized");
    		return;
    	}
    	// Set before the core runs, so a second call is refused even if core initialization
    	// throws.
    	initialized = true;
    	core.initialize(context, appID, account);
    }
    /**
     * 设置服务器连接方式
     * @param mode
     */
    public void setSdkMode(ProtocolBuilder.SdkMode mode) {
    	// Static and global; works before initialize.
    	ProtocolBuilder.setSdkMode(mode);
    }
    /**
     * 获取SDK版本信息
     * @return
     */
	public String getSdkVersion() {
		return core.getVersion();
	}
	/**
	 * 获取broker返回的token，如果连接平台成功便可获取到
	 * @return
	 */
	public String getBrokerToken() {
		return core.getBrokerToken();
	}
	/**
	 * 停止服务，调用后，不再接收服务器的任何消息通知
	 */
	public void stop() {
		if (!initialized)
			return;
		core.stop();
	}
	/**
	 * 开始连接，首先会先获取broker信息，并连接到平台
	 * @param account : 注册时获取token对应的用户名
	 */
	public void startConnection(String account) {
		if (!initialized)
			return;
		core.startConnection(account);
	}
	/**
	 * 发送信令数据到平台
	 * @param data
	 */
	public void sendData(byte[] data) {
		if (!initialized)
			return;
		core.sendData(data);
	}
	/**
	 * 发送信令数据到其他用户设备
	 * @param account
	 * @param data
	 */
	public void sendDataTo(String account, byte[] data) {
		if (!initialized)
			return;
		core.sendDataTo(account, data);
	}
	/**
	 * 在线状态同步，包括发起者和接受者
	 * 交换存在状态（在线状态）
	 * @param receive_account
	 * @param to_account
	 */
	public void sendPresence(String receive_account, String to_account) {
		if (!initialized)
			return;
		core.sendPresence(receive_account, to_account);
	}
	private static long lastMessageId = 0;

	public static synchronized long nextMessageId() {
		lastMessageId = Math.max(new Date().getTime(), lastMessageId + 1);
		return lastMessageId;
	}
	/**
	 * 创建一条CC聊天消息对象
	 * @return
	 */
	public CCChatMessage createChatMessage() {
		
		CCChatMessage message = new CCChatMessage();
		// The id is the creation time in ms, moved past the previous id when needed so each id is
		// unique. Chat name and sender are both this app's UUID until changed.
		message.setId(String.valueOf(nextMessageId()));
		message.setMessageTime(new Date().getTime());
		message.setUserType(CCChatMessage.UserType.SEND);
		message.setMessageStatus(CCChatMessage.Status.CREATE);
		message.setChatName(SharedPreferencesUtils.getAppUUID());
		message.setChatFrom(SharedPreferencesUtils.getAppUUID());
		return message;
	}
	/**
	 * 发送聊天消息
	 * @param message
	 */
	public void sendChatMessage(CCChatMessage message) {
		if (!initialized)
			return;
		core.sendChatMessage(message);
	}
	/**
	 * 发送文本聊天消息
	 * @param sendTo 接受短息的用户名
	 * @param text 文本信息
	 * @return 发送的对象
	 */
	public CCChatMessage sendTextMessage(String sendTo, String text) {
		if (!initialized)
			return null;
		// Null or empty text returns null with nothing stored or sent.
		if(TextUtils.isEmpty(text))
			return null;
		CCChatMessage message = createChatMessage();
		message.setMessageText(text);
		message.setMsgType(CCChatMessage.Type.TXT);
		message.setChatTo(sendTo);
		//插入数据库
		DBManager.getInstance().getDBProxy().insert(message, false);
		core.sendChatMessage(message);
		return message;
	}
	/**
	 * 发送图片聊天信息
	 * @param sendTo 接受短息的用户名
	 * @param localPath 本地图片路径
	 * @return 发送对象
	 */
	public CCChatMessage sendPicMessage(String sendTo, String localPath) {
		if (!initialized)
			return null;
		// Null or empty path returns null with nothing stored or sent.
		if(TextUtils.isEmpty(localPath))
			return null;
		CCChatMessage message = createChatMessage();
		message.setLocalPath(localPath);
		message.setMsgType(CCChatMessage.Type.IMAGE);
		message.setChatTo(sendTo);
		//插入数据库
		DBManager.getInstance().getDBProxy().insert(message, false);
		core.sendChatMessage(message);
		return message;
	}
    /**
     * 设置xmpp状态变更回调监听
     * @param listener
     */
	public void setListener(XmppEventListener listener) {
		// A listener set before initialize is dropped, not kept for later.
		if (!initialized) {
			return;
		}
		core.setListener(listener);
	}
    /**
     * 设置聊天监听
     * @param listener
     */
	public void addChatCallbacks(CChelperChatCallbacks listener) {
		if (!initialized) {
			return;
		}
		core.addChatCallbacks(listener);
	}
	/**
	 * 移除聊天监听
	 * @param listener
	 */
	
	public void removeChatCallbacks(CChelperChatCallbacks listener) {
		if (!initialized) {
			return;
		}
		core.removeChatCallbacks(listener);
	}
}
