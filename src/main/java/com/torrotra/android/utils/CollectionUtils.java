/*
 * Null-tolerant emptiness checks, array conversion and null-to-empty defaults for collections and
 * maps; null counts as empty throughout, and the isNotEmpty variants just negate isEmpty.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection checks.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(@Nullable Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(@Nullable Map<?, ?> map) {
        return !isEmpty(map);
    }

    @NonNull
    public static String[] toArray(@Nullable Collection<String> collection) {
        // A zero-length array lets toArray allocate one of the exact size; null input gives an
        // empty array, not null.
        return collection != null ? collection.toArray(new String[0]) : new String[0];
    }

    /**
     * The list itself, or a new empty (modifiable) list for null.
     */
    @NonNull
    public static <T> List<T> nullToEmpty(@Nullable List<T> list) {
        // A new ArrayList is made on each null call, so items added to it are kept nowhere the
        // caller passed in.
        return list != null ? list : new ArrayList<>();
    }

    @NonNull
    public static <T> Collection<T> nullToEmpty(@Nullable Collection<T> collection) {
        return collection != null ? collection : new ArrayList<>();
    }
}
