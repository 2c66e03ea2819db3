/*
 * Null input is replaced by an empty list, so size() and iteration work without checks;
 * getMapParser and the iterator both build a new MapParser on each access.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A parsed JSON array of objects, read as {@link MapParser}s. Elements that are not objects read
 * as empty parsers.
 */
public class ListParser implements Iterable<MapParser> {

    @NonNull
    private final List<?> list;

    public ListParser(@Nullable List<?> list) {
        this.list = list != null ? list : new ArrayList<>();
    }

    public int size() {
        return list.size();
    }

    @NonNull
    public MapParser getMapParser(int index) {
        Object element = list.get(index);
        // Non-Map elements, including null entries, give a MapParser over null.
        return new MapParser(element instanceof Map ? (Map) element : null);
    }

    @NonNull
    @Override
    public Iterator<MapParser> iterator() {
        return new Iterator<MapParser>() {
            private int index;

            @Override
            public boolean hasNext() {
                // The list is read live, so the iterator sees later changes. Calling next() past
                // the end throws IndexOutOfBoundsException from list.get.
                return index < list.size();
            }

            @Override
            public MapParser next() {
                return getMapParser(index++);
            }
        };
    }
}
