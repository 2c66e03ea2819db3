/*
 * Keeps a set of listeners of one interface type and lets callers notify all of them through one
 * object: allListeners returns a dynamic proxy of that interface whose every method call is
 * replayed on a snapshot of the current listeners.
 */
package com.torrotra.android.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

public abstract class NonObservingBaseManager<T> {

  public class ListenerInvocationHandler<T> implements InvocationHandler {

    @NonNull
    public final Set<T> listeners;

    private ListenerInvocationHandler(Set<T> listeners) {
      this.listeners = listeners;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      Object result = null;

      try {
        for (T listener : listeners) {
          result = method.invoke(listener, args);
        }
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }

      return result;
    }
  }

  @NonNull
  public final Class<T> listenerClass;

  @NonNull
  public final Set<T> listeners = new HashSet<>();

  public NonObservingBaseManager(@NonNull Class<T> listenerClass) {
    this.listenerClass = listenerClass;
  }

  public void addListener(@Nullable T listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public T allListeners() {
    // The snapshot means listeners added or removed during a dispatch do not affect it.
    return (T) Proxy.newProxyInstance(
        listenerClass.getClassLoader(),
        new Class[] {
          listenerClass
        },
        new ListenerInvocationHandler<>(new HashSet<>(listeners)));
  }

  @NonNull
  public Set<T> getListeners() {
    return listeners;
  }

  public void removeListener(@Nullable T listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }
}
