/*
 * Holds either a response or a failure, chosen by which constructor built it. isFailure looks only
 * at the failure field, so a success carrying a null response still counts as a success.
 */
package com.torrotra.android.utils.reactivescreens;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Either the response of a screen's request or the error it failed with.
 */
public class FallibleResponse<R> {

    @Nullable
    private final R response;
    @Nullable
    private final Throwable failure;

    public FallibleResponse(@Nullable R response) {
        this.response = response;
        this.failure = null;
    }

    public FallibleResponse(@NonNull Throwable failure) {
        this.response = null;
        this.failure = failure;
    }

    public boolean isFailure() {
        // The response constructor leaves failure null, so such an object never reports a failure,
        // whatever its response is.
        return failure != null;
    }

    @Nullable
    public Throwable getFailure() {
        return failure;
    }

    @Nullable
    public R getResponse() {
        return response;
    }
}
