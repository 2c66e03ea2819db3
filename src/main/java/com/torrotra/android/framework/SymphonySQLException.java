package com.torrotra.android.framework;

import androidx.annotation.NonNull;

/**
 * A database failure, wrapping the exception of the underlying database. Unchecked: the
 * local data manager runs statements without catching it.
 */
public class SymphonySQLException extends RuntimeException {

    public SymphonySQLException(@NonNull Throwable cause) {
        super(cause);
    }
}
