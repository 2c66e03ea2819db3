/*
 * Hosts the signal message fragment for one channel. On first creation it reads the channel id and
 * a launched-from-notification flag from the intent and adds the fragment. On recreation it
 * restores both from saved state and keeps the fragment that the fragment manager restored. Each
 * resume refreshes the toolbar title and rules text from channel data. When launched from a
 * notification, it also subscribes to an entitlement refresh whose result goes to a shortcut
 * launcher.
 */
package com.torrotra.android.signals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import app.signals.actions.SignalShortcutLauncher;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.pincode.PinCodeManager;
import com.torrotra.android.utils.RxUtils;

public class SignalMessagesActivity
        extends BaseActivity {

    public String channelId;
    public boolean launchedFromNotification;

    public TextView signalRules;

    /**
     * Only the channel id is put in the intent, so the notification flag reads as false unless
     * another caller adds that extra.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context,
                                      @NonNull String channelId) {
        return new Intent(context, SignalMessagesActivity.class)
                .putExtra("EXTRA_CHANNEL_ID", channelId);
    }

    @Override
    public void onInitializedCreate(Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_messages);
        signalRules = findViewById(R.id.signal_rules);

        // Saved state takes precedence over the intent.
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getString("EXTRA_CHANNEL_ID");
            launchedFromNotification = savedInstanceState.getBoolean("EXTRA_IS_LAUNCHED_FROM_NOTIFICATION", false);
        } else {
            //noinspection ConstantConditions
            channelId = getIntent().getStringExtra("EXTRA_CHANNEL_ID");
            launchedFromNotification = getIntent().getBooleanExtra("EXTRA_IS_LAUNCHED_FROM_NOTIFICATION", false);
        }

        // Adding the fragment only on first creation avoids stacking a second copy on top of the
        // one the fragment manager restores.
        if (savedInstanceState == null) {
            BaseFragment fragment = SignalMessagesFragment.newInstance(channelId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment,
                    fragment,
                    SignalMessagesFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public void onInitializedResume() {
        super.onInitializedResume();
        // Looked up on every resume, so changed names or rules appear when the screen returns; a
        // missing channel or rule group gives a null title and empty rules text.
        final Channel channel = DataServer.instance().getChannelForId(channelId);
        final String channelName = channel != null ? channel.getName() : null;
        String signalRulesText = null;
        if (channel != null && channel.getRuleGroup() != null) {
            signalRulesText = channel.getRuleGroup().rulesText(" ");
        }
        setupToolbarWithClose(channelName);
        signalRules.setText(signalRulesText);

        if (launchedFromNotification) {
            addSubscription(RxUtils.makeObservable(PinCodeManager.refreshEntitlementsAndShouldShowPinCodeEnforcedPromptAsync())
                    .subscribe(new SignalShortcutLauncher(this)));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (channelId != null) {
            outState.putString("EXTRA_CHANNEL_ID", channelId);
        }
        // Both values are saved so that recreation takes the saved-state branch in
        // onInitializedCreate with the same channel and flag.
        outState.putBoolean("EXTRA_IS_LAUNCHED_FROM_NOTIFICATION", launchedFromNotification);
    }

    /**
     * Screenshots are not forced off for this screen, and final keeps subclasses from changing
     * that.
     */
    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }
}
