package com.torrotra.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A container that is guaranteed to never contain a null value.
 * <br>
 * Useful for situations where a value might be lazily initialised - that is,
 * the initialisation happens when we try to retrieve it.
 * <br>
 * It's also possible to invalidate the initialisation using the provided
 * {@link #invalidate()}
 */
public interface ContainerNonNull<T> {

  @NonNull T get();

  /**
   * No-op by default, so implementations without a cache ignore invalidation.
   */
  default void invalidate() {

  }

  abstract class LazyLoader<T> implements ContainerNonNull<T> {
    public @Nullable T cached;

    /**
     * Implements the loading logic.
     *
     * @return the loaded value.
     */
    @NonNull
    public abstract T load();

    @Override
    public final @NonNull T get() {
      // A null cache means not loaded yet. If load returned null, every get would call it again.
      if (cached == null) {
        cached = load();
      }

      return cached;
    }

    @Override
    public final void invalidate() {
      // The next get reloads through load.
      cached = null;
    }
  }
}
