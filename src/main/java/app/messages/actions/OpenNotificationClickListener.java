/*
 * Opens the conversation for a message when an in-app notification is clicked. It first starts a
 * performance trace built from the endpoint prefix, the current user id, the stream id, the
 * message id and the conversation type, then hands that trace to the router.
 */
package app.messages.actions;

import android.view.View;

import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.eventbus.MessageReceivedEvent;
import com.torrotra.android.performance.trace.TraceExecutionUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecution;

public final class OpenNotificationClickListener implements View.OnClickListener {

  public final BaseActivity activity;
  public final MessageReceivedEvent event;
  public final Message message;

  @Override
  public void onClick(View view) {

    final String apiURL =
        (activity.getDependenciesContainer().getRemoteDataManager().getEndpointPrefix());
    final String userId = (activity.getDependenciesContainer().getDataServer().getUserId());
    final StreamData streamData = event.getStreamData();
    // The stream id comes from the event's stream data and is null when the event carries none.
    // The conversation opened below uses the message's own threadId instead.
    final String streamId = ( streamData != null ? streamData.stream.threadId : null);
    final String messageId = ( message.messageId);
    final SymphonyTraceExecutionManager.ConversationType streamType = ( TraceExecutionUtils.getConversationType(streamData));

    final TraceExecution traceExecution = SymphonyTraceExecutionManager
        .startTraceOpenInAppNotifications(apiURL, userId, streamId, messageId, streamType);

    // The trace is started before navigating because the router is given the running trace.
    Router.startConversationActivity(activity, message.threadId, message.messageId, traceExecution);
  }

  public OpenNotificationClickListener(BaseActivity activity, MessageReceivedEvent event,
      Message message) {

    this.activity = activity;
    this.event = event;
    this.message = message;
  }

}
