/*
 * Calls onAuthorized on the given activity after a zero-delay post to the constructing thread's
 * Handler, so the callback runs after the current message finishes.
 */
package com.solmetro.gd.utils;

import android.app.Activity;
import android.os.Handler;

import com.solmetro.gd.GDStateListener;

import java.lang.ref.WeakReference;

public class AuthorizationNotifier
{
	/**
	 * Weak, so a pending callback does not keep the activity alive; once collected, the callback
	 * is skipped.
	 */
	private WeakReference<Activity> activityRef;

	public AuthorizationNotifier(Activity activity)
	{
		activityRef = new WeakReference<Activity>(activity);

		final Handler AuthNotifyHandler = new Handler();
		AuthNotifyHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Activity gdactivity = (Activity) activityRef.get();

				// The activity must implement GDStateListener, or the cast throws
				// ClassCastException.
				if (gdactivity != null)
				{
					((GDStateListener) gdactivity).onAuthorized();
				}
			}

		}, 0L);
	}
}
