/*
 * Builds and posts chat-message notifications, then vibrates and plays the notification ringtone.
 * init caches the system services and picks Chinese or English texts by locale. notifyNewMessage
 * then checks whether the app is in the foreground, calls buildNotification and then
 * vibrateAndRing. buildNotification writes a ticker from the message type and a summary line from
 * the chat and message counts gathered while in the background. An optional info provider can
 * replace the text, title, icon and launch intent. reset clears the counters and removes the
 * posted notification.
 */
package com.zalnolio.cchelper.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.zalnolio.cchelper.utils.CChelperToolUtil;
import com.zalnolio.cchelper.utils.Logger;

import java.util.HashSet;
import java.util.Locale;

public class NotificationHelper {
	
	/**
	 * Entry order matters: buildNotification uses entries 0 to 5 by message type, and entry 6 as a
	 * template whose %1 and %2 become the chat count and the message count. Both arrays keep the
	 * same order.
	 */
	protected static final String[] messageTexts = new String[]{ "sent a message", "sent a picture", "sent a voice", "sent location message", "sent a video", "sent a file", "%1 contacts sent %2 messages" };
	protected static final String[] messageTextsZh = new String[]{ "发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息" };
	
	protected Context appContext;
	protected AudioManager audioManager;
	protected Vibrator vibrator;
	protected long lastVibrateTime;
	
	/**
	 * These are identity hashes of the Class object, fixed within one process. notificationId is
	 * used to post, cancel and as the PendingIntent request code. The summary id is offset by 100
	 * so foreground posts never touch the background notification.
	 */
	protected static int notificationId = NotificationHelper.class.hashCode();
	protected static int summaryNotificationId = NotificationHelper.class.hashCode() + 100;
	
	Ringtone ringtone = null;
	protected NotificationManager notificationManager = null;
	protected String packageName;
	protected CCChatManager.CCNotificationInfoProvider infoProvider;
	protected String[] notificationTexts;
	
	/**
	 * Holds the chats that got a background notification; its size fills %1. A chat repeated in
	 * later messages counts once.
	 */
	protected HashSet<String> notifiedChats = new HashSet<String>();
	protected int messageCount = 0;
	protected int unreadCount = 0;
	/**
	 * While false, foreground messages do not raise unreadCount. resetUnreadCount sets it true and
	 * resetCounters sets it false.
	 */
	protected boolean countUnread = true;
	
	/**
	 * Must run before notifyNewMessage, since every service field stays null until then.
	 */
	public NotificationHelper init(Context ctx) {
		appContext = ctx;
		notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		packageName = appContext.getApplicationInfo().packageName;
		// Any region of the "zh" language gets the Chinese texts. The choice is made once here, so
		// a later locale change is not seen until init runs again.
		if(Locale.getDefault().getLanguage().equals("zh")) notificationTexts = messageTextsZh; else notificationTexts = messageTexts;
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
		return this;
	}
	
	void resetUnreadCount() {
		unreadCount = 0;
		countUnread = true;
	}
	
	int getUnreadCount() {
		return unreadCount;
	}
	
	public void reset() {
		resetCounters();
		cancelNotification();
	}
	
	void resetCounters() {
		messageCount = 0;
		unreadCount = 0;
		countUnread = false;
		notifiedChats.clear();
	}
	
	void cancelNotification() {
		if(notificationManager != null)
			notificationManager.cancel(notificationId);
	}
	
	/**
	 * Synchronized so that counter updates from concurrent callers do not interleave.
	 * vibrateAndRing runs in both branches and applies its own one-second throttle.
	 */
	public synchronized void notifyNewMessage(CCChatMessage msg){
		if(!CChelperToolUtil.isAppRunningForeground(appContext)){
			Logger.d("cc_notifyapp is running in backgroud");
			showNotification(msg,false);
		}else{
			showNotification(msg,true);
		}
		vibrateAndRing(msg);
	}
	
	protected void showNotification(CCChatMessage msg, boolean fromForeground){
		buildNotification(msg, fromForeground, true);
	}
	
	/**
	 * Counting rules: a background message raises messageCount and records its chat. unreadCount
	 * rises for every background message, and for a foreground one only while countUnread is true.
	 * Example: two background messages from chat A and one from chat B give 2 chats and 3
	 * messages, so the content reads "2 contacts sent 3 messages".
	 */
	protected void buildNotification(CCChatMessage msg, boolean fromForeground, boolean increaseCount) {
		String chatName = msg.getChatName();
		
		try{
			String notificationText = chatName + " ";
			switch(msg.getMsgType()) {
			case TXT:{
				notificationText += notificationTexts[0];
				break;
			}
			case IMAGE:{
				notificationText += notificationTexts[1];
				break;
			}
			case VIDEO:{
				notificationText += notificationTexts[4];
				break;
			}
			case LOCATION:{
				notificationText += notificationTexts[3];
				break;
			}
			case VOICE:{
				notificationText += notificationTexts[2];
				break;
			}
			case FILE:{
				notificationText += notificationTexts[5];
				break;
			}
			// Other message types leave the ticker as the chat name plus a trailing space.
			default:{
				break;
			}
			}
			String title = (String)appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo());
			
			if(infoProvider != null) {
				String ticker = infoProvider.getDisplayedText(msg);
				String titleString = infoProvider.getTitle(msg);
				if(ticker != null)
					notificationText = ticker;
				if(titleString != null)
					title = titleString;
			}
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channel(appContext))
			.setSmallIcon(appContext.getApplicationInfo().icon)
			.setWhen(System.currentTimeMillis())
			.setAutoCancel(true);
			
			Intent message_intent = this.appContext.getPackageManager().getLaunchIntentForPackage(this.packageName);
			if(infoProvider != null)
				message_intent = infoProvider.getLaunchIntent(msg);
			// FLAG_UPDATE_CURRENT with the fixed request code makes each new notification replace
			// the extras of the earlier pending intent. FLAG_IMMUTABLE meets the mutability flag
			// Android 12 requires.
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notificationId, message_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			if (increaseCount) {
				if(!fromForeground) {
					messageCount ++;
					notifiedChats.add(msg.getChatName());
				}
				if(!fromForeground || countUnread) unreadCount ++;
			}
			
			int numChats = notifiedChats.size();
			// replaceFirst takes a regex, but "%1" and "%2" contain no special characters, so they
			// match literally.
			String content = this.notificationTexts[6].replaceFirst("%1", Integer.toString(numChats)).replaceFirst("%2", Integer.toString(messageCount));
			if(infoProvider != null) {
				String latestTextString = infoProvider.getLatestText (msg, numChats, messageCount);
				if(latestTextString != null)
					content = latestTextString;
				int smallIcon = infoProvider.getSmallIcon(msg);
				// A return of 0 means the provider gives no icon, so the application icon set
				// above stays.
				if(smallIcon != 0)
					builder.setSmallIcon(smallIcon);
			}
			builder.setContentTitle(title);
			builder.setTicker(notificationText);
			builder.setContentText(content);
			builder.setContentIntent(pendingIntent);
			
			Notification notification = builder.build();
			
			// in foreground the notification is posted and removed at once
			if(fromForeground) {
				notificationManager.notify(summaryNotificationId, notification);
				notificationManager.cancel(summaryNotificationId);
			} else
				notificationManager.notify(notificationId, notification);
		}catch(Exception e){
		    e.printStackTrace();
        }
	}
	
	public void vibrateAndRing(CCChatMessage msg){
		
		// Calls within 1000 ms of the last accepted call are ignored. Example: a call at t=0
		// vibrates, one at t=600 returns here, and one at t=1200 goes on. The time is stored
		// before the silent-mode check, so a silent call still opens a new window.
		if (System.currentTimeMillis() - lastVibrateTime < 1000) {
		    return;
		}
		try{
			lastVibrateTime = System.currentTimeMillis();
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				Logger.e("cc_notifyin slient mode now");
				return;
			}
			
			// Waits 0 ms, vibrates 180, pauses 80 and vibrates 120; a repeat index of -1 plays it
			// once. Vibration happens before the ringtone and also in vibrate mode.
			long[] pattern = new long[]{0, 180, 80, 120};
			vibrator.vibrate(pattern, -1);
			// The ringtone is looked up once and cached. If the lookup fails the field stays null
			// and is tried again on the next call.
			if(ringtone == null) {
				Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
				if (ringtone == null) {
					Logger.d("cc_notifycant find ringtone at:" + notificationUri.getPath()); 
					return;
				}
			}
			
			// A ringtone still playing from an earlier call is left running, not restarted.
			if(!ringtone.isPlaying()){
				String vendor = Build.MANUFACTURER;

				ringtone.play();
				
				// On Samsung devices a separate thread stops the ringtone after 3 seconds if it is
				// still playing.
				if (vendor != null && vendor.toLowerCase().contains("samsung")){
					Thread t = new Thread() {
						public void run() {
							try {
								Thread.sleep(3000);
								if (ringtone.isPlaying()) {
									ringtone.stop();
								}
							} catch (Exception e) {}
						};
					};
					t.start();
				}
			}
        }catch(Exception e){
		    e.printStackTrace();
        }
		
	}
	
	public void setInfoProvider(CCChatManager.CCNotificationInfoProvider infoProvider) {
		this.infoProvider = infoProvider;
	}

	/** The SDK's notification channel (Android 8 shows no notification without one). */
	public static String channel(Context context) {
		// Channels exist only from API 26 on. Creating a channel whose id already exists only
		// updates its name, so calling this for every notification is harmless. The name comes
		// from a string resource looked up by its name.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new android.app.NotificationChannel("cc_helper", context.getString(CChelperToolUtil.getResourceIdByType(
							context, "cc_float_view_text", "string")), NotificationManager.IMPORTANCE_DEFAULT));
		}
		return "cc_helper";
	}
}
