/*
 * A plain bean whose instance fields become the columns of the chat history table when it is
 * registered with DBConfig, where the field "id" is the primary key. Enum fields are stored by
 * constant name and long fields as INTEGER. toString gives a short log form with the id, type,
 * status and sender and receiver.
 */
package com.zalnolio.cchelper.chat;

/**
 * One chat message of a session, sent or received. It is also the row stored in the chat history
 * table; the id (creation time in ms) is the primary key.
 */
public class CCChatMessage {

	/**
	 * Stored as the constant's name and read back with Enum.valueOf, so renaming or removing a
	 * constant makes rows already saved with the old name fail to load; the same holds for Status
	 * and UserType.
	 */
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum Status {
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	public enum UserType {
		SEND, RECEIVE
	}

	/**
	 * The primary-key column; SqlBuilder finds rows by it and pages and trims in its sort order.
	 */
	private String id;
	private String chatName;
	private String chatFrom;
	private String chatTo;
	private long messageTime;
	private UserType userType;
	private Status messageStatus;
	private Type msgType;
	private String messageText;
	private String url;
	private String extraUrl;
	private String localPath;

	public void setId(String id) { this.id = id; }
	public String getChatName() { return chatName; }
	public void setChatName(String chatName) { this.chatName = chatName; }
	public void setChatFrom(String chatFrom) { this.chatFrom = chatFrom; }
	public void setChatTo(String chatTo) { this.chatTo = chatTo; }
	public long getMessageTime() { return messageTime; }
	public void setMessageTime(long messageTime) { this.messageTime = messageTime; }
	public UserType getUserType() { return userType; }
	public void setUserType(UserType userType) { this.userType = userType; }
	public Status getMessageStatus() { return messageStatus; }
	public void setMessageStatus(Status messageStatus) { this.messageStatus = messageStatus; }
	public Type getMsgType() { return msgType; }
	public void setMsgType(Type msgType) { this.msgType = msgType; }
	public String getMessageText() { return messageText; }
	public void setMessageText(String messageText) { this.messageText = messageText; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public void setExtraUrl(String extraUrl) { this.extraUrl = extraUrl; }
	public String getLocalPath() { return localPath; }
	public void setLocalPath(String localPath) { this.localPath = localPath; }

	@Override
	public String toString() {
		// Leaves out the text, URLs and local path, so a log line shows only routing and state.
		return "CCChatMessage[" + id + "," + msgType + "," + messageStatus + "," + chatFrom + "->" + chatTo + "]";
	}
}
