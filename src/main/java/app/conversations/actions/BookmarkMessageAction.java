/*
 * Rx callback that ignores the value it receives and asks the bookmark manager to insert a
 * bookmark for the stored message. It subscribes a BookmarkFailureAction built from the same
 * manager, message and bookmarked flag.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.MessageBookmarkManager;
import com.torrotra.android.core.api.coreObjects.Message;

import rx.functions.Action1;

public final class BookmarkMessageAction implements Action1
{
	public final MessageBookmarkManager bookmarkManager;
	public final Message message;
	public final boolean bookmarked;

	@Override
	public final void call(Object obj)
	{
		// Nothing is inserted until this subscribe runs, and the outcome of the insert goes to the
		// BookmarkFailureAction.
		bookmarkManager.insertMessageBookmark(this.message).subscribe(new BookmarkFailureAction(bookmarkManager, this.message, this.bookmarked));
	}

	public BookmarkMessageAction(MessageBookmarkManager messageBookmarkManager, Message message, boolean bookmarked)
	{
		this.bookmarkManager = messageBookmarkManager;
		this.message = message;
		this.bookmarked = bookmarked;
	}
}
