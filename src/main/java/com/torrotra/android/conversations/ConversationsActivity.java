/*
 * Hosts the conversation screen: on first creation it reads the stream id, message id, title,
 * notification flag and forward data from the launch intent and adds a ConversationsFragment under
 * the tag "ConversationsFragment"; on recreation it restores the first four values from the saved
 * state instead. Back presses and permission results are looked up by that tag and offered to the
 * fragment first. The status banner delay is set on both create and resume, and a notification
 * launch triggers an entitlement and PIN prompt check on every resume.
 */
package com.torrotra.android.conversations;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.conversations.actions.ShortcutNavigationHandler;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.main.IContentLoadingListener;
import com.torrotra.android.pincode.PinCodeManager;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.Utils;
import com.torrotra.modules.performance.trace.TraceExecution;

public class ConversationsActivity extends BaseActivity implements IContentLoadingListener,
        ConversationsFragment.IConversationsFragmentListener {
    /**
     * Intent extra keys for a stream and a message to forward; both are read once as Serializable
     * on first creation and handed to the fragment.
     */
    public static final String ACT_COMM_FORWARD_STREAM = "forwardedstream";
    public static final String ACT_COMM_FORWARDED_MESSAGE = "forwardedmessage";

    public String streamId;
    public String streamTitle;
    public String messageId;
    public View xpodIndicatorView;
    /**
     * Saved and restored with the other values, so the check in onInitializedResume still runs
     * after the activity is recreated.
     */
    public boolean launchedFromNotification;

    /**
     * @see BaseActivity#shouldAlwaysBlockScreenshots()
     */
    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Declared final, so subclasses cannot turn the forced blocking back on.
        return false;
    }

    public String getStreamId() { return streamId; }

    @Override
    public void onBackPressed() {
        // Let the ConversationsFragment handle it first
        FragmentManager fm = getSupportFragmentManager();
        // The tag must equal the one given to the replace transaction in onInitializedCreate; the
        // lookup yields null if no fragment was added under it.
        ConversationsFragment conversationsFragment = (ConversationsFragment) fm.findFragmentByTag("ConversationsFragment");

        // Default back handling runs only when the fragment is missing or returns false.
        if ((conversationsFragment != null) && conversationsFragment.handledBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    @Override
    public void onInitializedCreate(Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        setContentView(R.layout.activity_conversations);
        xpodIndicatorView = findViewById(R.id.xpod_indicator_view);
        setTitle("");

        // The stream id, message id, title and notification flag are written in
        // onSaveInstanceState and restored here after recreation.
        if (savedInstanceState != null) {
            streamId = savedInstanceState.getString("stream_id");
            messageId = savedInstanceState.getString("message_id");
            streamTitle = savedInstanceState.getString("stream_title");
            launchedFromNotification = savedInstanceState.getBoolean("EXTRA_IS_LAUNCHED_FROM_NOTIFICATION", false);
        } else {
            streamId = Utils.getAndRemoveStringFromIntentExtras(getIntent(), "stream_id");
            messageId = Utils.getAndRemoveStringFromIntentExtras(getIntent(), "message_id");
            streamTitle = Utils.getAndRemoveStringFromIntentExtras(getIntent(), "stream_title");
            launchedFromNotification = Utils.getAndRemoveBooleanFromIntentExtras(getIntent(), "EXTRA_IS_LAUNCHED_FROM_NOTIFICATION", false);
        }

        // After recreation the FragmentManager restores the existing fragment under the same tag,
        // so a new one is built only on first creation.
        if (savedInstanceState == null) {
            Message messageToForward = (Message) Utils.getAndRemoveSerializableFromIntentExtras(getIntent(), ACT_COMM_FORWARDED_MESSAGE);
            StreamData streamToForward = (StreamData) Utils.getAndRemoveSerializableFromIntentExtras(getIntent(), ACT_COMM_FORWARD_STREAM);
            // Missing extras give null here, and the fragment receives null for them.
            TraceExecution conversationOpenTrace = (TraceExecution) Utils.getAndRemoveParcelableFromIntentBundleExtras(getIntent(), "trace_execution");

            // Instantiates our fragment and adds a tag
            ConversationsFragment conversationFragment = ConversationsFragment.newInstance(
                    streamId,
                    messageId,
                    streamTitle,
                    messageToForward,
                    streamToForward,
                    conversationOpenTrace);
            FragmentManager fm = getSupportFragmentManager();
            // replace clears any fragment already in the container before this one is added.
            fm.beginTransaction().replace(R.id.conversations_fragment, conversationFragment, "ConversationsFragment").commit();
        }

        setupToolbarWithBack(null);

        // No initial banner delay when the activity comes from background
        if (this.mStatusBannerManager != null) {
            // With mFromBackground true the delay is 0; otherwise it is 2000.
            this.mStatusBannerManager.setInitialDelay(mFromBackground ? 0 : 2000);
        }

        addGlobalLayoutListener(findViewById(R.id.activity_root));
    }

    @Override
    public void onInitializedResume() {
        super.onInitializedResume();

        // Set the banner delay again when resuming
        if (this.mStatusBannerManager != null) {
            this.mStatusBannerManager.setInitialDelay(mFromBackground ? 0 : 2000);
        }

        // When launched from a notification, refresh the entitlements and check whether the PIN code prompt is needed
        if (launchedFromNotification) {
            // Runs on each resume while the flag is set, not only the first one; the result goes
            // to a ShortcutNavigationHandler bound to this activity.
            addSubscription(RxUtils.makeObservable(PinCodeManager.refreshEntitlementsAndShouldShowPinCodeEnforcedPromptAsync()).subscribe(new ShortcutNavigationHandler(this)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        FragmentManager fm = getSupportFragmentManager();
        // The cast to BaseFragment is enough to forward the result; if no fragment is found the
        // result is dropped.
        BaseFragment conversationsFragment = (BaseFragment) fm.findFragmentByTag("ConversationsFragment");

        if (conversationsFragment != null) {
            conversationsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void showXPodBar() {
        // The view is looked up once in onInitializedCreate; this method only shows it.
        xpodIndicatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The base state is written first, then these four values under the keys read back on
        // recreation.
        super.onSaveInstanceState(outState);
        // The keys must match the ones read in onInitializedCreate.
        outState.putString("stream_id", streamId);
        outState.putString("message_id", messageId);
        outState.putString("stream_title", streamTitle);
        outState.putBoolean("EXTRA_IS_LAUNCHED_FROM_NOTIFICATION", launchedFromNotification);
    }

}
