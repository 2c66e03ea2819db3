package com.torrotra.android.settings;

import androidx.annotation.Nullable;

/**
 * A custom set of persistence callbacks to handle reading and saving the value for the
 * add-on views
 */
public interface CustomPersistencePreferences {

  void setPersistenceCallback(@Nullable IPersistenceCallback callback);

  /**
   * When setting the new value forcefully, we need to make sure that we don't lose other
   * configurations that were made. This is kind of a temporary flag that is set
   */
  void setPreventPersistenceForNextChange(boolean prevent);

  /**
   * getCurrentValue is the source of the shown state. saveNewValue receives user changes unless
   * the next change is suppressed.
   */
  interface IPersistenceCallback {

    boolean getCurrentValue();

    void saveNewValue(boolean value);
  }
}
