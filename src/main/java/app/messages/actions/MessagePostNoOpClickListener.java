/*
 * A stateless click listener that ignores every click, so its single shared instance can be reused
 * on any view.
 */
package app.messages.actions;

import android.view.View;

/**
 * No-op click listener
 */
public final class MessagePostNoOpClickListener implements View.OnClickListener {

  public static final MessagePostNoOpClickListener instance = new MessagePostNoOpClickListener();

  @Override
  public void onClick(View view) {

    // Intentionally does nothing.
  }
}
