/*
 * Waits for the stream of unwrapped account keys to finish, then processes the wrapped content
 * keys it was given. onNext ignores individual keys. Only onCompleted runs a ContentKeyEncryptor
 * over the multimap through RxUtils.makeObservable, and passes the result to a
 * SocialKeysDownloadedHandler built from this observer.
 */
package com.torrotra.android.search;

import com.google.common.collect.Multimap;

import app.search.SocialKeysDownloadedHandler;
import app.search.ContentKeyEncryptor;

import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.utils.RxUtils;

import rx.Observable;
import rx.Subscriber;
import timber.log.Timber;

public class UnwrappedAccountKeyObserver extends Subscriber<UnwrappedAccountKey> {
    public final SocialMessageSearchManager socialMessageSearchManager;
    /**
     * A raw Multimap, so its key and value types are unchecked here; it is handed unchanged to the
     * ContentKeyEncryptor.
     */
    public final Multimap wrappedContentKeys;

    public UnwrappedAccountKeyObserver(SocialMessageSearchManager socialMessageSearchManager, Multimap wrappedContentKeys) {
        this.socialMessageSearchManager = socialMessageSearchManager;
        this.wrappedContentKeys = wrappedContentKeys;
    }

    @Override
    public void onCompleted() {
        ContentKeyEncryptor task = new ContentKeyEncryptor(wrappedContentKeys);
        Observable contentKeys = Observable.fromCallable(task);
        RxUtils.makeObservable(contentKeys).subscribe(new SocialKeysDownloadedHandler(this));
    }

    @Override
    public void onNext(UnwrappedAccountKey unwrappedKey) {
        // Intentionally left blank
    }

    /**
     * Errors are logged; a failed key fetch produces no content keys.
     */
    @Override
    public void onError(Throwable error) {
        Timber.e(error, "Failed to fetch or unwrap account keys");
    }
}
