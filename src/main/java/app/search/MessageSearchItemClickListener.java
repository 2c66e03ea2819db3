/*
 * Routes a clicked search result by its thread type and by what is stored locally. Posts open in
 * the post view. Other messages are first recorded as the fragment's pendingMessage, then lead to
 * a room join, a direct open, or a fetch with the progress bar shown.
 */
package app.search;

import com.torrotra.android.search.MessageSearchFragment;
import android.view.View;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageMatch;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.Router;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Opens a message search result: posts in the post view, rooms the user is not a member of are joined first, and
 * messages not available locally are fetched before the conversation is opened.
 */
public final class MessageSearchItemClickListener implements RecyclerViewBaseAdapter.OnItemClickListener {
   public final MessageSearchFragment messageSearchFragment;

   public MessageSearchItemClickListener(MessageSearchFragment messageSearchFragment) {
      this.messageSearchFragment = messageSearchFragment;
   }

   @Override
   public final void onItemClick(View view, int position) {
      MessageMatch messageMatch = messageSearchFragment.resultAdapter.getItem(position).messageMatch;
      if (messageMatch.message.threadType.equals(ConversationThread.ThreadType.ConversationThreadPost)) {
         Message message = messageMatch.message;
         // updatePostMessage runs before the post activity starts, and that activity receives only
         // the message id.
         DataServer.instance().updatePostMessage(message);
         Router.startViewPostActivity(messageSearchFragment.requireContext(), message.messageId);
      } else {
         Message message = messageMatch.message;
         // Set in every non-post branch, including the direct open, before any join or fetch
         // starts.
         messageSearchFragment.pendingMessage = message;
         // IM threads never take the join path; other thread types join only when the user is not
         // a member of the room that holds the message.
         if (message.threadType != ConversationThread.ThreadType.ConversationThreadIm
               && !messageSearchFragment.isMemberOfRoom(message.threadId)) {
            String threadId = message.threadId;
            String chatRoomName = messageMatch.chatRoomName;
            // The thread built for the join is marked as a public team room and titled with the
            // match's chat room name.
            ConversationThread thread = new ConversationThread();
            StreamData data = new StreamData(thread);
            thread.threadId = threadId;
            thread.title = chatRoomName;
            thread.publicRoom = true;
            thread.type = ConversationThread.ThreadType.ConversationThreadTeam;
            messageSearchFragment.mRoomManager.joinRoom(data);
         } else if (DataServer.instance().getStreamById(message.threadId) != null) {
            if (DataServer.instance().getMessage(message.messageId) == null) {
               messageSearchFragment.progressBar.setVisibility(View.VISIBLE);
               messageSearchFragment.requestManager.prefetchMessagesForThread(message.threadId, message.messageId);
            } else {
               Router.startConversationActivity(messageSearchFragment.requireContext(), message.threadId, message.messageId);
            }
         } else {
            // With no local stream, the message is retrieved by thread, id and thread type. The
            // progress bar stays visible until other code hides it, as OpenConversationRunnable
            // does.
            messageSearchFragment.progressBar.setVisibility(View.VISIBLE);
            messageSearchFragment.requestManager.retrieveMessage(message.threadId, message.messageId, message.threadType);
         }
      }
   }
}
