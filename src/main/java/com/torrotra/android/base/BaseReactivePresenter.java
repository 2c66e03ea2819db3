/*
 * Gathers Rx subscriptions into one composite and unsubscribes them all when the presenter is
 * destroyed. Because the composite is final, any subscription added after onDestroyed is
 * unsubscribed immediately by RxJava.
 */
package com.torrotra.android.base;

import androidx.annotation.NonNull;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseReactivePresenter<V extends IBaseView> extends BasePresenter<V> {

    public final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BaseReactivePresenter(IBaseView.Proxy<V> proxy) {
        super(proxy);
    }

    public final void addSubscription(@NonNull Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroyed() {
        mSubscriptions.unsubscribe();
        super.onDestroyed();
    }
}
