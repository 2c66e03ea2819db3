package app.search;

import com.google.common.collect.Multimap;

import com.torrotra.android.search.MessageSearchManager;
import com.torrotra.android.search.SocialMessageSearchManager$1;

import java.util.ArrayList;

import rx.functions.Action1;

public final class SocialKeysDownloadedHandler implements Action1 {
    public final SocialMessageSearchManager$1 searchCallback;

    public SocialKeysDownloadedHandler(SocialMessageSearchManager$1 socialMessageSearchManager$1) {
        this.searchCallback = socialMessageSearchManager$1;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        Multimap keys = (Multimap) obj;
        // The keyed map is stored first and the flat list is built from its values. Both therefore
        // hold the same keys before listeners hear onKeysDownloaded.
        this.searchCallback.this$0.contentKeysByThread = keys;
        this.searchCallback.this$0.contentKeys = new ArrayList(this.searchCallback.this$0.contentKeysByThread.values());
        ((MessageSearchManager.IMessageSearchListener) this.searchCallback.this$0.allListeners()).onKeysDownloaded();
    }
}
