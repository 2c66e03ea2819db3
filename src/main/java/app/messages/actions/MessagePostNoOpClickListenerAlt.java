/*
 * Ignores every click, and one shared instance can serve all views because the listener holds no
 * state.
 */
package app.messages.actions;

import android.view.View;

public final class MessagePostNoOpClickListenerAlt implements View.OnClickListener {

  public static final MessagePostNoOpClickListenerAlt instance = new MessagePostNoOpClickListenerAlt();

  @Override
  public void onClick(View view) {
    // Intentionally does nothing.
  }
}
