/*
 * Posts an ongoing notification that opens the app's launch activity when tapped. show creates the
 * Notification.Builder, keeps it in a field and posts it under the tag and id. update must come
 * after show, since it reuses that builder to refresh the title, message and tap intent and then
 * posts again under the same tag and id. The context is held only weakly, and the reference is
 * cleared before each call returns.
 */
package com.solmetro.gd.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solmetro.gd.resources.R;

import java.lang.ref.WeakReference;

public class LaunchNotification extends BaseNotification {

	private Notification.Builder notificationBuilder;
	private WeakReference<Context> contextRef;
	
	public LaunchNotification(int id, String key, String title, String message) {
		super(id, key, title, message);
	}
	
	/**
	 * Returns null when no context is held or it has been collected; otherwise asks the package
	 * manager for the launch intent of the context's own package, which can itself be null.
	 */
	public Intent getLaunchIntent(){
		Context mContext;
		if(contextRef == null){
			return null;
		}
		mContext = contextRef.get();
		if(mContext == null){
			return null;
		}
		PackageManager pm = mContext.getPackageManager();
		String pn = mContext.getPackageName();
		return pm.getLaunchIntentForPackage(pn);
	};
	
	@Override
	public void show(Context androidContext, NotificationManager notificationManager, String channelID){
			contextRef = new WeakReference<Context>(androidContext);
			Notification.Builder builder;
			// From Android O on, the builder needs a channel and priority comes from that channel;
			// older versions set priority on the builder instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				builder = new Notification.Builder(androidContext,channelID);
			}else{
				builder = new Notification.Builder(androidContext);
				builder.setPriority(Notification.PRIORITY_MAX);
			}
			notificationBuilder = builder
                   	 .setSmallIcon(R.drawable.cp_notification_icon)
                   	 .setContentTitle(getTitle())
                   	 .setStyle(new Notification.BigTextStyle().bigText(getMessage()))
                   	 .setGroup("com.solmetro.gd.notifications.group")
                   	 .setOngoing(true)
                   	 .setAutoCancel(false)
                   	 .setOnlyAlertOnce(true)
                   	 .setDefaults(Notification.DEFAULT_VIBRATE) //deprecated on other than 25 and lower
                   	 .setVisibility(Notification.VISIBILITY_PRIVATE)
                   	 .setGroupSummary(isGroupSummary()); 
			
			Intent mIntent = getLaunchIntent();
			if(mIntent != null){
				// Request code 1 with FLAG_UPDATE_CURRENT makes a later call with an equal intent
				// reuse this pending intent and replace its extras.
				PendingIntent pIntent = PendingIntent.getActivity(androidContext, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder.setContentIntent(pIntent);	
			}
			
			notificationManager.notify(getTag(), getId(), notificationBuilder.build());
			// The reference is cleared after posting so the context is not kept between calls.
			contextRef.clear();
	}
	
	/*
	 * Refreshes the text from the platform and re-posts the notification built by show()
	 */
	@Override
	public boolean update(Context androidContext, NotificationManager notificationManager){
		updateFromPlatform();
		
		// A missing or empty title or message ends the update without posting, so the shown
		// notification stays as it was.
		if(getTitle() == null || getTitle().isEmpty() || getMessage() == null || getMessage().isEmpty()){
			return false;
		}
	
		notificationBuilder.setContentTitle(getTitle());
		notificationBuilder.setStyle(new Notification.BigTextStyle().bigText(getMessage()));
		notificationBuilder.setGroupSummary(isGroupSummary());
		// getLaunchIntent reads the context only through contextRef, so it is set just for this
		// lookup and cleared right after.
		contextRef = new WeakReference<Context>(androidContext);
		Intent mIntent = getLaunchIntent();
		contextRef.clear();
		if(mIntent == null){
			return false;
		}
		PendingIntent pIntent = PendingIntent.getActivity(androidContext, 1, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(pIntent);
		
		// Posting with the same tag and id as show replaces the shown notification rather than
		// adding a second one.
		notificationManager.notify(getTag(), getId(), notificationBuilder.build());
		return true;
	}
	
}
