package app.search;

import android.view.View;

import com.torrotra.android.search.MessageSearchFragment;
import com.torrotra.android.utils.Router;

/** Hides the progress bar and opens the conversation at the found message. */
public final class OpenConversationRunnable implements Runnable {
   public final String threadId;
   public final MessageSearchFragment messageSearchFragment;
   public final String messageId;

   public OpenConversationRunnable(MessageSearchFragment messageSearchFragment, String threadId, String messageId) {
      this.messageSearchFragment = messageSearchFragment;
      this.threadId = threadId;
      this.messageId = messageId;
   }

   @Override
   public final void run() {
      // Hides the progress bar shown while the message was fetched, before the
      // conversation opens at that message.
      messageSearchFragment.progressBar.setVisibility(View.GONE);
      Router.startConversationActivity(messageSearchFragment.getContext(), this.threadId, this.messageId);
   }
}
