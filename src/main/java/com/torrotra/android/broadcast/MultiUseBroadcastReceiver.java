package com.torrotra.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torrotra.android.eventbus.ConnectivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's runtime-registered receiver for system broadcasts: turns connectivity changes into a
 * {@link ConnectivityEvent}.
 */
public class MultiUseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new ConnectivityEvent());
        }
    }
}
