/*
 * Static accessors for the RxJava computation, I/O and Android main-thread schedulers, which
 * RxUtils calls so that scheduler choice sits in one place.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class RxScheduler {

    @NonNull
    public static Scheduler getComputationScheduler() {
        return Schedulers.computation();
    }

    @NonNull
    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    @NonNull
    public static Scheduler getUiScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
