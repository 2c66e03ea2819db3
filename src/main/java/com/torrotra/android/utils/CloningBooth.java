package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes a copy of an object. The static helpers copy null-safely, element by element for lists
 * and entry by entry for maps.
 */
public interface CloningBooth<T> {

    CloningBooth<String> STRING_CLONING_BOOTH = new NoDuplication<>();

    CloningBooth<Object> OBJECT_CLONING_BOOTH = new NoDuplication<>();

    @NonNull
    T clone(@NonNull T original);

    @Nullable
    static <T> T clone(@Nullable T original, @NonNull CloningBooth<T> booth) {
        return original == null ? null : booth.clone(original);
    }

    @Nullable
    static <T> List<T> clone(@Nullable List<T> original, @NonNull CloningBooth<T> booth) {
        if (original == null) {
            return null;
        }
        List<T> copy = new ArrayList<>(original.size());
        for (T element : original) {
            copy.add(clone(element, booth));
        }
        return copy;
    }

    @Nullable
    static <K, V> Map<K, V> clone(@Nullable Map<K, V> original, @NonNull CloningBooth<K> keyBooth,
                                  @NonNull CloningBooth<V> valueBooth) {
        if (original == null) {
            return null;
        }
        Map<K, V> copy = new LinkedHashMap<>(original.size());
        for (Map.Entry<K, V> entry : original.entrySet()) {
            copy.put(clone(entry.getKey(), keyBooth), clone(entry.getValue(), valueBooth));
        }
        return copy;
    }

    /**
     * Hands back the same instance: for immutable values such as strings.
     */
    class NoDuplication<T> implements CloningBooth<T> {
        @NonNull
        @Override
        public T clone(@NonNull T original) {
            return original;
        }
    }

    /**
     * Enum constants are unique, so the copy is the constant itself.
     */
    class Enum<E extends java.lang.Enum<E>> extends NoDuplication<E> {
    }
}
