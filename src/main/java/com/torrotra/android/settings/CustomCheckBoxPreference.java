package com.torrotra.android.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

/**
 * Preference for checkbox that exposes handling for reading/writing preference value.
 * <p>We want to be able to read the value from somewhere non persisted and we want to be able to
 * handle events for when the value is to be saved. In this way, we can extend the usage
 * of this preference to cover more complex use cases
 */
public class CustomCheckBoxPreference extends CheckBoxPreference implements CustomPersistencePreferences {

  // To help set the enable/disable states
  public PreferenceViewHolder viewHolder;

  /**
   * When this is null, nothing is saved and reads return the caller's default.
   */
  @Nullable
  public IPersistenceCallback persistenceCallback;

  // It might be good to delegate this to the callback so it can be aware of why the
  // value is being switched
  public boolean preventPersistence;

  public CustomCheckBoxPreference(Context context) {
    super(context);
  }

  public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public CustomCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Reads come from the callback rather than shared preferences, so the shown state always follows
   * the callback.
   */
  @Override
  public boolean getPersistedBoolean(boolean defaultReturnValue) {
    return persistenceCallback != null
        ? persistenceCallback.getCurrentValue()
        : defaultReturnValue;
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    // The holder is kept so setEnabled can update the alpha after binding. It stays null until the
    // first bind.
    viewHolder = holder;
    final boolean isEnabled = isEnabled();
    if (viewHolder != null) {
      // These alpha values must stay the same as the ones in setEnabled.
      viewHolder.itemView.setAlpha(isEnabled ? 0.87f : 0.38f);
    }
  }

  // Hook for event about to persist (ie. user is changing the value)
  @Override
  public boolean persistBoolean(boolean value) {
    // Returns true only when the callback saved the value. The flag is cleared on every call, so
    // it suppresses exactly one persist.
    boolean isPersisting = false;
    if (persistenceCallback != null && !preventPersistence) {
      isPersisting = true;
      persistenceCallback.saveNewValue(value);
    }
    preventPersistence = false;
    return isPersisting;
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (viewHolder != null) {
      viewHolder.itemView.setAlpha(enabled ? 0.87f : 0.38f);
    }
  }

  @Override
  public void setPersistenceCallback(@Nullable IPersistenceCallback persistenceCallback) {
    this.persistenceCallback = persistenceCallback;

    if (persistenceCallback != null) {
      // Setup the UI components with current state
      final boolean checkedValue = persistenceCallback.getCurrentValue();

      // If UI doesn't match required visuals - skip the next persistence event as it was set due
      // to the rebinding of this preference
      if (isChecked() != checkedValue) {
        preventPersistence = true;
      }
      // setChecked persists only when the value changes, which is why the flag is set only on a
      // mismatch. Otherwise it would linger and swallow the user's next real change.
      setChecked(checkedValue);
    }
  }

  @Override
  public void setPreventPersistenceForNextChange(boolean prevent) {
    // Suppresses exactly one persist, because persistBoolean clears the flag.
    preventPersistence = prevent;
  }
}
