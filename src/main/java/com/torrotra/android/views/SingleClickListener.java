/*
 * Filters out repeated taps. Each click is pushed into a subject, only the first within any 500 ms
 * window passes, and subclasses receive it in onClicked on the UI scheduler. The listener is
 * itself a Subscription, so unsubscribing stops all later callbacks.
 */
package com.torrotra.android.views;

import android.view.View;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.RxScheduler;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public abstract class SingleClickListener implements View.OnClickListener, Subscription {

    public final @NonNull
    PublishSubject<View> clickSubject = PublishSubject.create();
    public final @NonNull Subscription subscription;

    /**
     * The pipeline is live from construction and stays live until unsubscribe. Throttling is timed
     * on the computation scheduler, so taps at 0, 200 and 600 ms deliver only the 0 and 600 ms
     * clicks.
     */
    public SingleClickListener() {
        subscription = clickSubject
                .throttleFirst(500L,
                                TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(RxScheduler.getUiScheduler())
                .subscribe(this::onClicked);
    }

    @Override
    public final void onClick(@NonNull final View v) {
        // After unsubscribe, clicks still enter the subject, but nothing receives them.
        clickSubject.onNext(v);
    }

    /**
     * Click callback to be overridden by subclasses
     *
     * @param v The view
     */
    public abstract void onClicked(@NonNull View v);

    @Override
    public final boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }

    @Override
    public final void unsubscribe() {
        subscription.unsubscribe();
    }
}
