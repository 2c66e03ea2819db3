/*
 * A click listener whose onClick does nothing, and because it is stateless its shared instance can
 * be set on any number of views.
 */
package app.messages.actions;

import android.view.View;

public final class MessagePostNoOpClickListenerSecond implements View.OnClickListener {

  public static final MessagePostNoOpClickListenerSecond instance = new MessagePostNoOpClickListenerSecond();

  @Override
  public void onClick(View view) {
  // Intentionally does nothing.
  }
}
