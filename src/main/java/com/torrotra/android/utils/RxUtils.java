package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.callbacks.RunAndUnsubscribeCallable;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;

public final class RxUtils {

    /**
     * Fire-and-forget run on the I/O scheduler. The reference is filled only after subscribe()
     * returns, so the callable may start while it is still empty.
     */
    public static void backgroundIO(@NonNull Runnable operation) {
        final AtomicReference<Subscription> atomic = new AtomicReference<>();
        atomic.set(Observable.fromCallable(new RunAndUnsubscribeCallable(operation, atomic))
                .subscribeOn(RxScheduler.getIoScheduler())
                .subscribe());
    }

    @NonNull
    public static Completable makeCompletable(@NonNull Action0 completable) {
        return makeCompletable(Completable.fromAction(completable));
    }

    @NonNull
    public static <T> Observable<T> makeObservable(@NonNull Observable<T> observable) {
        return makeObservable(observable, RxScheduler.getIoScheduler());
    }

    /**
     * Accepts null and skips subscriptions that are already unsubscribed.
     */
    public static void unsubscribeSafely(@Nullable Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * subscribeOn applies to the source wherever it sits in the chain, so the work runs on
     * scheduler. Items and terminal events are then delivered on the main thread.
     */
    @NonNull
    public static <T> Observable<T> makeObservable(
            @NonNull Observable<T> observable,
            @NonNull Scheduler scheduler
    ) {
        return observable.observeOn(RxScheduler.getUiScheduler()).subscribeOn(scheduler);
    }

    /**
     * The value of the callable, computed on the I/O scheduler and delivered on the main thread.
     */
    @NonNull
    public static <T> Observable<T> makeObservable(@NonNull Callable<T> callable) {
        return makeObservable(Observable.fromCallable(callable));
    }

    @NonNull
    public static <T> Observable<T> makeObservable(@NonNull Observable.OnSubscribe<T> onSubscribe) {
        return makeObservable(onSubscribe, RxScheduler.getIoScheduler());
    }

    /**
     * Makes the {@link Completable} subscribe on the I/O scheduler and
     * notify its subscribers on the UI scheduler.
     */
    @NonNull
    public static Completable makeCompletable(@NonNull Completable completable) {
        return makeCompletable(completable, RxScheduler.getIoScheduler());
    }

    /**
     * Creates an {@link Observable} from {@link Observable.OnSubscribe} that subscribes on
     * the provided {@code scheduler} and emits items on the UI scheduler.
     */
    @NonNull
    public static <T> Observable<T> makeObservable(
            @NonNull Observable.OnSubscribe<T> onSubscribe,
            @NonNull Scheduler scheduler
    ) {
        return makeObservable(Observable.create(onSubscribe), scheduler);
    }

    /**
     * Makes the {@link Completable} subscribe on the provided {@code scheduler} and
     * notify its subscribers on the UI scheduler.
     */
    @NonNull
    public static Completable makeCompletable(
            @NonNull final Completable completable,
            @NonNull final Scheduler scheduler
    ) {
        // Same threading as makeObservable: work on scheduler, completion and errors on the main
        // thread.
        return completable.observeOn(RxScheduler.getUiScheduler()).subscribeOn(scheduler);
    }
}
