package com.solmetro.gd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.core.SdkContext;

import java.util.Objects;

/**
 * Convert a {@link Intent Intent} into a {@link Message Message} so that it can be handled on this handler's thread
 */
public abstract class ReceiverHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // Runs on the thread of this handler's looper, not on the thread that received the
        // broadcast.
        processMessage(msg);
    }

    /**
     * Override this method to process the {@link Message Message} on this handler's thread
     * @param msg the {@link Message Message}
     */
    public abstract void processMessage(Message msg);

    /**
     * Registers an implemented {@link BroadcastReceiver BroadcastReceiver} with the {@link Context Context} from {@link ContextHolder}
     */
    public void registerReceiver() {
        // Throws a NullPointerException if the SDK context is missing, before the context is
        // looked up.
        Objects.requireNonNull(SdkContext.getInstance());
        Context ctx = ContextHolder.getInstance().getContext();
        // Each call registers a new receiver, so calling this twice delivers each matching
        // broadcast twice.
        ctx.registerReceiver(new IntentReceiver(), getIntentFilter());
    }

    /**
     * Override this method to indicate if the broadcasted {@link Intent Intent} needs to be processed
     * @param intent the {@link Intent Intent}
     * @return {@code true} to process the {@link Intent Intent}, otherwise {@code false}
     */
    public abstract boolean matchesIntent(Intent intent);
    /**
     * Override this method to provide an appropriate {@link IntentFilter IntentFilter} for the {@link BroadcastReceiver BroadcastReceiver}
     */
    public abstract IntentFilter getIntentFilter();

    /**
     * Override this method to provide a {@link Bundle Bundle} based on the {@link Intent Intent}
     * @param intent the {@link Intent Intent}
     * @return the required {@link Bundle Bundle}
     */
    public abstract Bundle extractBundle(Intent intent);

    /**
     * A specified {@link BroadcastReceiver BroadcastReceiver} for the enclosing ReceiverHandler
     */
    public class IntentReceiver extends BroadcastReceiver {
        /**
         * No other objects should create a new {@link BroadcastReceiver BroadcastReceiver}
         */
        private IntentReceiver() {
        }

        /**
         * Consume the appropriate broadcasts matching the {@link IntentFilter IntentFilter}
         */
        @Override
        public void onReceive(Context context, Intent intent) { // will consume receiver intent here
            // Intents accepted by the IntentFilter are still dropped here unless the subclass
            // matches them.
            if (ReceiverHandler.this.matchesIntent(intent)) {
                Message msg = new Message();
                // Only the extracted bundle crosses threads; the Intent itself is not passed to
                // processMessage.
                msg.setData(ReceiverHandler.this.extractBundle(intent));
                ReceiverHandler.this.sendMessage(msg);
            }
        }
    }

    public static ReceiverHandler instance = null;

}
