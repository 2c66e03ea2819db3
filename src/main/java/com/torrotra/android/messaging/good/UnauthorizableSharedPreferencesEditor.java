/*
 * SharedPreferences.Editor that guards each edit with UnauthorizableWrapper.wrap. Each put, remove
 * and clear wraps whatever the underlying call returns in a new editor, falling back to the
 * current instance, so chained calls keep working and a failed step does not break the chain.
 * commit falls back to false and apply to doing nothing.
 */
package com.torrotra.android.messaging.good;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public class UnauthorizableSharedPreferencesEditor extends UnauthorizableWrapper<SharedPreferences.Editor> implements
    SharedPreferences.Editor {
  /**
   * Editor with no instance, so every call takes its fallback; for example new
   * UnauthorizableSharedPreferencesEditor().putInt("k", 1).commit() passes a null instance along
   * the chain and returns false.
   */
  public UnauthorizableSharedPreferencesEditor() {
    this(null);
  }

  public UnauthorizableSharedPreferencesEditor(@Nullable SharedPreferences.Editor instance) {
    super(instance, "UnauthorizedEditor");
  }

  @Override
  public void apply() {
    wrap(SharedPreferences.Editor::apply, "apply");
  }

  @NonNull
  @Override
  public UnauthorizableSharedPreferencesEditor clear() {
    // On GDNotAuthorizedError the fallback is the current underlying editor, so later calls in the
    // chain still reach it.
    return new UnauthorizableSharedPreferencesEditor(wrap(SharedPreferences.Editor::clear, this::getInstanceOfT, "clear"));
  }

  @Override
  public boolean commit() {
    // false means the write was not made, while apply gives no such signal.
    return wrap(SharedPreferences.Editor::commit, () -> false, "commit");
  }

  @NonNull
  @Override
  public UnauthorizableSharedPreferencesEditor putBoolean(@NonNull String key, boolean value) {
    return new UnauthorizableSharedPreferencesEditor(wrap(editor -> editor.putBoolean(key, value), this::getInstanceOfT, "putBoolean"));
  }

  @NonNull
  @Override
  public UnauthorizableSharedPreferencesEditor putFloat(@NonNull String key, float value) {
    return new UnauthorizableSharedPreferencesEditor(wrap(editor -> editor.putFloat(key, value), this::getInstanceOfT, "putFloat"));
  }

  @NonNull
  @Override
  public UnauthorizableSharedPreferencesEditor putInt(@NonNull String key, int value) {
    return new UnauthorizableSharedPreferencesEditor(wrap(editor -> editor.putInt(key, value), this::getInstanceOfT, "putInt"));
  }

  @NonNull
  @Override
  public UnauthorizableSharedPreferencesEditor putLong(@NonNull String key, long value) {
    return new UnauthorizableSharedPreferencesEditor(wrap(editor -> editor.putLong(key, value), this::getInstanceOfT, "putLong"));
  }

  @NonNull
  @Override
  public UnauthorizableSharedPreferencesEditor putString(@NonNull String key, @Nullable String value) {
    return new UnauthorizableSharedPreferencesEditor(wrap(editor -> editor.putString(key, value), this::getInstanceOfT, "putString"));
  }

  @NonNull
  @Override
  public UnauthorizableSharedPreferencesEditor putStringSet(@NonNull String key, @Nullable Set<String> values) {
    return new UnauthorizableSharedPreferencesEditor(wrap(editor -> editor.putStringSet(key, values), this::getInstanceOfT, "putStringSet"));
  }

  @NonNull
  @Override
  public UnauthorizableSharedPreferencesEditor remove(@NonNull String key) {
    return new UnauthorizableSharedPreferencesEditor(wrap(editor -> editor.remove(key), this::getInstanceOfT, "remove"));
  }
}
