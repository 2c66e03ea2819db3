/*
 * Runs calls on an optional wrapped object and turns a missing object or a GDNotAuthorizedError
 * into a logged warning plus a fallback value. The instance overloads check for null first and
 * then delegate to the static overload, which catches the error; other exceptions propagate.
 */
package com.torrotra.android.messaging.good;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solmetro.gd.error.GDNotAuthorizedError;
import com.torrotra.android.utils.function.ThrowableConsumer;
import com.torrotra.android.utils.function.ThrowableFunction;
import com.torrotra.android.utils.function.ThrowableSupplier;

import java.util.function.Supplier;

import timber.log.Timber;

public class UnauthorizableWrapper<T> {
  @Nullable
  public final T instance;
  public final String tag;

  public UnauthorizableWrapper(@Nullable T instance, @NonNull String tag) {
    this.instance = instance;
    this.tag = tag;
  }

  @Nullable
  public T getInstanceOfT() {
    return instance;
  }

  /**
   * Adapts a void action to the function overload, with a null result and a null fallback.
   */
  public void wrap(@NonNull ThrowableConsumer<T, GDNotAuthorizedError> consumer, @NonNull String rawName) {
    wrap(target -> {
      consumer.accept(target);
      return null;
    }, () -> null, rawName);
  }

  public <R> R wrap(@NonNull ThrowableFunction<T, R, GDNotAuthorizedError> action, @NonNull Supplier<R> defaultValue, @NonNull String rawName) {
    // A null instance skips the action entirely and logs the same warning text as a caught error,
    // without an exception attached.
    if (this.instance == null) {
      Timber.tag(this.tag).w("Calling unauthorized method \"%s()\"", rawName);
      return defaultValue.get();
    }
    return wrap(() -> action.apply(this.instance), defaultValue, this.tag, rawName);
  }

  /**
   * Takes the log tag as a parameter, since a static method has no wrapper instance to read it
   * from.
   */
  public static <R> R wrap(@NonNull ThrowableSupplier<R, GDNotAuthorizedError> action, @NonNull Supplier<R> defaultValue, @NonNull String tag, @NonNull String rawName) {
    R result;
    try {
      result = action.get();
    } catch (GDNotAuthorizedError e) {
      Timber.tag(tag).w(e, "Calling unauthorized method \"%s()\"", rawName);
      result = defaultValue.get();
    }
    return result;
  }
}
