/*
 * Gathers Rx subscriptions that subclasses add into one composite and unsubscribes all of them in
 * onDestroy, before the base fragment's own teardown runs.
 */
package com.torrotra.android.base;

import androidx.annotation.NonNull;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseReactiveFragment<T extends BasePresenter> extends BaseFragment<T> {

    public final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public final void addSubscription(@NonNull Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
