/*
 * Holds the id, key, title and message of a notification and leaves posting and refreshing it to
 * subclasses through show and update. The key ties the notification to the platform:
 * updateFromPlatform looks up fresh title and message text by key, and getTag prefixes the key to
 * form the tag that is paired with the id when posting.
 */
package com.solmetro.gd.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.solmetro.gd.ndkproxy.BBDNotificationPlatformCreator;

public abstract class BaseNotification {
	
	private int id;
	private boolean groupSummary;
	private String message;
	private String title;
	private String key;
	
	public BaseNotification(int id, String key, String title, String message){
		this(id, key);
		this.title = title;
		this.message = message;	
	}
	
	/**
	 * Title and message stay null here until the other constructor or updateFromPlatform sets
	 * them; groupSummary starts false.
	 */
	public BaseNotification(int id, String key){
		this.key = key;
		this.id = id;
		groupSummary = false;
	}
	
	abstract public void show(Context androidContext, NotificationManager notificationManager, String channelID);
	abstract public boolean update(Context androidContext, NotificationManager notificationManager);
	
	
	public void updateFromPlatform(){
		// Without a key there is nothing to look up, so the current title and message are kept.
		if(this.key == null){
			return;
		}
		String tempTitle = BBDNotificationPlatformCreator.getTitle(this.key);
		String tempMessage = BBDNotificationPlatformCreator.getMessage(this.key);
		//Only overwrite with non-empty values
        if(!tempTitle.isEmpty()){ 
            this.title = tempTitle;
        }
        if(!tempMessage.isEmpty()){
            this.message = tempMessage;
        }
	}
	
	public int getId() {
		return id;
	}
	
	public String getMessage() {
		return message;
	}
	
	public boolean isGroupSummary() {
		return groupSummary;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setGroupSummary(boolean groupSummary) {
		this.groupSummary = groupSummary;
	}
	
	/**
	 * For key CommonHeader this gives the tag BBSDK:CommonHeader.
	 */
	public String getTag() {
		return new StringBuilder("BBSDK:").append(key).toString();
	}

	
	
}
