/*
 * Stateless action shared through INSTANCE. It wraps each emitted message in a
 * FollowingMessageEvent and posts it on the default EventBus.
 */
package app.pubnub.handlers;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.eventbus.FollowingMessageEvent;

public final class FollowingMessageAction implements rx.functions.Action1 {
  public static final FollowingMessageAction INSTANCE = new FollowingMessageAction();

  @Override
  public void call(Object result) {
    Message message = (Message) result;
    org.greenrobot.eventbus.EventBus.getDefault().post(new FollowingMessageEvent(message));
  }
}
