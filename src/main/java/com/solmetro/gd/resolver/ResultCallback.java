/*
 * Single-method callback that hands back a result value together with an error.
 */
package com.solmetro.gd.resolver;

public interface ResultCallback<T> {
    void onResult(T result, Exception error);
}
