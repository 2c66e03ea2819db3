/*
 * Guava predicate that keeps a message only when it is non-null and MessageUtil.isBotMessage says
 * false; null returns false without that call.
 */
package app.util.callbacks;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.MessageUtil;

public final class NonBotMessageFilter implements com.google.common.base.Predicate<Message> {
  public static final NonBotMessageFilter INSTANCE = new NonBotMessageFilter();

  @Override public final boolean apply(final Message input) {
    return input != null && !MessageUtil.isBotMessage(input);
  }
}
