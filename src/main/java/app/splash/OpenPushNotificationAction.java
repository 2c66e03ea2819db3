/*
 * Rx action used by the splash screen once the stream data for a push notification arrives. It
 * starts a performance trace for opening the notification, routes to the main and conversation
 * screens for that stream, and then closes the splash activity. Nothing happens when the stream
 * data is null or its thread id is empty.
 */
package app.splash;

import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.performance.trace.TraceExecutionUtils;
import com.torrotra.android.pincode.PinCodeDisplayHandler;
import com.torrotra.android.splash.SplashActivity;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.Utils;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.Objects;

import rx.functions.Action1;

import org.apache.commons.lang.StringUtils;

public final class OpenPushNotificationAction implements Action1 {
    public final SplashActivity mActivity;
    public final String mDestination;

    @Override
    public final void call(Object streamDataIn) {
        StreamData streamData = (StreamData) streamDataIn;
        Objects.requireNonNull(mActivity);
        if (streamData != null && StringUtils.isNotEmpty(streamData.stream.threadId)) {
            String endpointPrefix = mActivity.getDependenciesContainer().getRemoteDataManager().getEndpointPrefix();
            String userId = mActivity.getDependenciesContainer().getDataServer().getUserId();
            String threadId = streamData.stream.threadId;
            // The shortcut message id is read and also removed from the launch intent, so a later
            // read of the same intent no longer finds it.
            String andRemoveStringFromIntentExtras = Utils.getAndRemoveStringFromIntentExtras(mActivity.getIntent(), "short_cut_message_id");
            boolean checkPinCodeIfNeeded = PinCodeDisplayHandler.getInstance().checkPinCodeIfNeeded();

            // The trace records the endpoint prefix, the user, the thread, the shortcut message
            // id, the conversation type and whether a PIN code check was needed.
            TraceExecution execution = SymphonyTraceExecutionManager.startTraceOpenPushNotifications(endpointPrefix, userId, threadId, andRemoveStringFromIntentExtras, TraceExecutionUtils.getConversationType(streamData), checkPinCodeIfNeeded);
            // The unread flag passed on is true only when the stream has at least one unread
            // message.
            Router.startMainAndConversationActivity(mActivity, mDestination, andRemoveStringFromIntentExtras, streamData.stream.unreadMessages > 0, streamData.getTitle(), execution);
            // Finishing the splash activity after routing keeps back navigation from returning to
            // it.
            mActivity.finish();
        }
    }

    public OpenPushNotificationAction(SplashActivity splashActivity, String destination) {
        this.mActivity = splashActivity;
        this.mDestination = destination;
    }
}
