package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Merges fresh items into sorted lists shown on screen. Each merge returns a new list; the lists
 * passed in are not changed.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * Decides when two items stand for the same thing (for example a local message and the
     * server's copy of it).
     */
    public interface EqualityHashComparator<T> {

        boolean equals(T lhs, T rhs);

        int hashCode(T item);
    }

    /**
     * Tells which existing items a merge covers: those in range that the new content lacks are
     * dropped.
     */
    public interface UpdateRangeContext<T> {

        boolean isInUpdateRange(@NonNull T item);
    }

    public interface Filter {

        boolean shouldBeFilteredOut(Object item);
    }

    /**
     * The list with the entry added, or replacing the item equal to it, sorted.
     */
    @NonNull
    public static <T> List<T> mergeNewEntry(@Nullable List<T> list, @NonNull T entry, @NonNull Comparator<? super T> order,
                                            @NonNull EqualityHashComparator<T> equality) {
        return mergeNewContent(list, Collections.singletonList(entry), order, equality);
    }

    /**
     * The old items that have no equal among the new ones, plus the new ones, sorted.
     */
    @NonNull
    public static <T> List<T> mergeNewContent(@Nullable List<T> list, @Nullable Collection<T> newItems,
                                              @NonNull Comparator<? super T> order, @NonNull EqualityHashComparator<T> equality) {
        return mergeNewContent(list, newItems, order, equality, null);
    }

    /**
     * As {@link #mergeNewContent(List, Collection, Comparator, EqualityHashComparator)}, and old
     * items the range covers are dropped when the new content does not have them.
     */
    @NonNull
    public static <T> List<T> mergeNewContent(@Nullable List<T> list, @Nullable Collection<T> newItems,
                                              @NonNull Comparator<? super T> order, @NonNull EqualityHashComparator<T> equality,
                                              @Nullable UpdateRangeContext<? super T> range) {
        List<T> fresh = new ArrayList<>(CollectionUtils.nullToEmpty(newItems));
        List<T> result = new ArrayList<>();
        for (T old : CollectionUtils.nullToEmpty(list)) {
            if (range != null && range.isInUpdateRange(old)) {
                continue;
            }
            boolean replaced = false;
            for (T item : fresh) {
                if (equality.hashCode(old) == equality.hashCode(item) && equality.equals(old, item)) {
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                result.add(old);
            }
        }
        result.addAll(fresh);
        Collections.sort(result, order);
        return result;
    }

    /**
     * The list without the items the filter rejects.
     */
    @NonNull
    public static <T> List<T> filterElements(@Nullable List<T> list, @NonNull Filter filter) {
        List<T> result = new ArrayList<>();
        for (T item : CollectionUtils.nullToEmpty(list)) {
            if (!filter.shouldBeFilteredOut(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
