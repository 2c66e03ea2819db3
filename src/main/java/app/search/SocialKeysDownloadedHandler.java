/*
 * Rx Action1 that stores downloaded content keys on the observer's SocialMessageSearchManager,
 * both as the by-thread multimap and as a flat list. It then calls onKeysDownloaded on the
 * manager's listeners.
 */
package app.search;

import com.google.common.collect.Multimap;

import com.torrotra.android.search.MessageSearchManager;
import com.torrotra.android.search.UnwrappedAccountKeyObserver;

import java.util.ArrayList;

import rx.functions.Action1;

public final class SocialKeysDownloadedHandler implements Action1 {
    public final UnwrappedAccountKeyObserver searchCallback;

    public SocialKeysDownloadedHandler(UnwrappedAccountKeyObserver observer) {
        this.searchCallback = observer;
    }

    @Override // rx.functions.Action1
    public final void call(Object keysIn) {
        Multimap keys = (Multimap) keysIn;
        this.searchCallback.socialMessageSearchManager.contentKeysByThread = keys;
        // The list is built after the assignment above, so it reflects the new multimap. It is a
        // fresh ArrayList snapshot, not a live view.
        this.searchCallback.socialMessageSearchManager.contentKeys = new ArrayList(this.searchCallback.socialMessageSearchManager.contentKeysByThread.values());
        ((MessageSearchManager.IMessageSearchListener) this.searchCallback.socialMessageSearchManager.allListeners()).onKeysDownloaded();
    }
}
