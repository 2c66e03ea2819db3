package app.search;

import c.f.b.b.e0;

import com.torrotra.android.search.MessageSearchManager;
import com.torrotra.android.search.SocialMessageSearchManager$1;

import java.util.ArrayList;

import m.c0.b_2;

public final class SocialKeysDownloadedHandler implements b_2 {
    public final SocialMessageSearchManager$1 searchCallback;

    public SocialKeysDownloadedHandler(SocialMessageSearchManager$1 socialMessageSearchManager$1) {
        this.searchCallback = socialMessageSearchManager$1;
    }

    @Override // m.c0.b_2
    public final void call(Object obj) {
        e0 keys = (e0) obj;
        // The keyed map is stored first and the flat list is built from its values. Both therefore
        // hold the same keys before listeners hear onKeysDownloaded.
        this.searchCallback.this$0.contentKeysByThread = keys;
        this.searchCallback.this$0.contentKeys = new ArrayList(this.searchCallback.this$0.contentKeysByThread.values());
        ((MessageSearchManager.IMessageSearchListener) this.searchCallback.this$0.allListeners()).onKeysDownloaded();
    }
}
