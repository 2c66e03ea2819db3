/*
 * On click, opens the view post screen for the bound message's id, passing the activity to the
 * router. The clicked view itself is not used.
 */
package app.messages.actions;

import android.view.View;

import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.utils.Router;

/**
 * Opens the view post screen for the message.
 */
public final class ViewPostClickListener implements View.OnClickListener {

  public final BaseActivity activity;
  public final Message message;

  public ViewPostClickListener(BaseActivity activity, Message message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void onClick(View view) {
    Router.startViewPostActivity(activity, message.messageId);
  }
}
