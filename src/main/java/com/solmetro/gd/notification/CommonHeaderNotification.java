/*
 * Defines the group summary notification, with id -1 and fixed title and message, that heads the
 * grouped launch notifications.
 */
package com.solmetro.gd.notification;

public class CommonHeaderNotification extends LaunchNotification {

	public static final Integer HEADER_ID = -1;
	
    public CommonHeaderNotification() {
        super(HEADER_ID, "CommonHeader", "Apps requires actions to be done", "Apps requires actions to be done");
        setGroupSummary(true);
    }
	
}
