package com.torrotra.android.framework;

import androidx.annotation.NonNull;

/**
 * A database failure, wrapping the exception of the underlying database.
 */
public class SymphonySQLException extends Exception {

    public SymphonySQLException(@NonNull Throwable cause) {
        super(cause);
    }
}
