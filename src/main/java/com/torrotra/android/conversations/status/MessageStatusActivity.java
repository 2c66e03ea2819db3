/*
 * Hosts the message status screen: it postpones the enter transition, sets a close toolbar and, on
 * first creation, adds a MessageStatusFragment whose arguments are a copy of the intent extras.
 */
package com.torrotra.android.conversations.status;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;

public class MessageStatusActivity extends BaseActivity {
    public static final String EXTRA_MESSAGE = "com.torrotra.android.extra.EXTRA_MESSAGE";

    @NonNull
    public static String getTransitionName(@NonNull Context context, @NonNull String messageId) {
        return context.getString(R.string.transition_message_row) + "_" + messageId;
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_message_status);
        // The fragment restarts the transition from a one-shot pre-draw listener once its list is
        // about to draw.
        ActivityCompat.postponeEnterTransition(this);
        setupToolbarWithClose(getString(R.string.str_message_status_title));

        // After a restore the fragment manager brings the fragment back itself, so a new one is
        // only created on first launch.
        if (savedInstanceState == null) {
            MessageStatusFragment fragment = new MessageStatusFragment();
            // EXTRA_MESSAGE reaches the fragment only through this copy; without extras the
            // fragment gets no arguments and its presenter factory throws.
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle args = new Bundle();
                args.putAll(getIntent().getExtras());
                fragment.setArguments(args);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.message_status_fragment, fragment);
            transaction.commit();
        }
    }

}
