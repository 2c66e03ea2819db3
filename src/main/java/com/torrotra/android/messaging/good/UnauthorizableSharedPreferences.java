/*
 * SharedPreferences that keeps working when access is not authorized. Each call goes through
 * UnauthorizableWrapper.wrap, which runs it on the wrapped preferences or returns a fallback when
 * there are none or GDNotAuthorizedError is thrown. Reads fall back to the caller's default,
 * contains to false and getAll to an empty map, and listener calls do nothing.
 */
package com.torrotra.android.messaging.good;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UnauthorizableSharedPreferences extends UnauthorizableWrapper<SharedPreferences> implements SharedPreferences {
  /**
   * With no instance every call returns its fallback; for example getInt("k", 7) returns 7 and
   * logs a warning.
   */
  public UnauthorizableSharedPreferences() {
    this(null);
  }

  public UnauthorizableSharedPreferences(@Nullable SharedPreferences instance) {
    super(instance, "UnauthorizedSharedPrefs");
  }

  @Override
  public boolean contains(@NonNull String key) {
    return wrap(preferences -> preferences.contains(key), () -> false, "contains");
  }

  @Override
  public Editor edit() {
    // The editor is wrapped too, so writes stay guarded; if edit itself fails, the result is an
    // editor with no instance, whose commit returns false.
    return wrap(preferences -> new UnauthorizableSharedPreferencesEditor(preferences.edit()),
        UnauthorizableSharedPreferencesEditor::new, "edit");
  }

  @NonNull
  @Override
  public Map<String, ?> getAll() {
    // The fallback is a new empty HashMap on each call, so a caller can change it without
    // affecting later calls.
    return wrap(SharedPreferences::getAll, HashMap::new, "getAll");
  }

  @Override
  public boolean getBoolean(@NonNull String key, boolean defValue) {
    return wrap(preferences -> preferences.getBoolean(key, defValue), () -> defValue, "getBoolean");
  }

  @Override
  public float getFloat(@NonNull String key, float defValue) {
    return wrap(preferences -> preferences.getFloat(key, defValue), () -> defValue, "getFloat");
  }

  @Override
  public int getInt(@NonNull String key, int defValue) {
    return wrap(preferences -> preferences.getInt(key, defValue), () -> defValue, "getInt");
  }

  @Override
  public long getLong(@NonNull String key, long defValue) {
    return wrap(preferences -> preferences.getLong(key, defValue), () -> defValue, "getLong");
  }

  @Nullable
  @Override
  public String getString(@NonNull String key, @Nullable String defValue) {
    return wrap(preferences -> preferences.getString(key, defValue), () -> defValue, "getString");
  }

  @Nullable
  @Override
  public Set<String> getStringSet(@NonNull String key, @Nullable Set<String> defValues) {
    return wrap(preferences -> preferences.getStringSet(key, defValues), () -> defValues, "getStringSet");
  }

  @Override
  public void registerOnSharedPreferenceChangeListener(@NonNull OnSharedPreferenceChangeListener listener) {
    // On fallback the listener is not registered and will receive no change callbacks.
    wrap(preferences -> preferences.registerOnSharedPreferenceChangeListener(listener),
        "registerOnSharedPreferenceChangeListener");
  }

  @Override
  public void unregisterOnSharedPreferenceChangeListener(@NonNull OnSharedPreferenceChangeListener listener) {
    wrap(preferences -> preferences.unregisterOnSharedPreferenceChangeListener(listener),
        "unregisterOnSharedPreferenceChangeListener");
  }
}
