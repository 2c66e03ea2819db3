package com.torrotra.android.views;

import android.view.View;

import androidx.annotation.NonNull;

import com.torrotra.android.utils.RxScheduler;

import java.util.concurrent.TimeUnit;

import reactive.Observable;
import reactive.SearchSubscription;
import reactive.operators.internal.SubjectSourceOperator;
import reactive.operators.internal.ThrottleFirstOperator;
import reactive.threading.Schedulers;

import rx.subjects.PublishSubject;

/**
 * Delivers at most one click per 500 ms to onClicked. Throttle-first means the first click in a
 * window wins and later ones are dropped.
 */
public abstract class SingleClickListener implements View.OnClickListener, SearchSubscription {

    public final @NonNull
    PublishSubject<View> clickSubject = new PublishSubject<>(new PublishSubject.PublishSubjectState<>());
    public final @NonNull SearchSubscription subscription;

    public SingleClickListener() {
        // The stream is subscribed in the constructor and stays subscribed until unsubscribe is
        // called.
        subscription = Observable
                .create(new SubjectSourceOperator<>(clickSubject.onSubscribe,
                        new ThrottleFirstOperator<>(500L,
                                TimeUnit.MILLISECONDS, Schedulers.computation())))
                .observeOn(RxScheduler.getUiScheduler())
                .subscribe(this::onClicked);
    }

    @Override
    public final void onClick(@NonNull final View v) {
        // Clicks only enter the subject; throttling runs on the computation scheduler, and
        // onClicked is called on the UI scheduler.
        clickSubject.state.onNext(v);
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
