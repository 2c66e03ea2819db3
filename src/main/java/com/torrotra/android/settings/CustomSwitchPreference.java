package com.torrotra.android.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

/**
 * Preference for switch that exposes handling for reading/writing preference value.
 * <p>We want to be able to read the value from somewhere non persisted and we want to be able to
 * handle events for when the value is to be saved. In this way, we can extend the usage
 * of this preference to cover more complex use cases
 */
public class CustomSwitchPreference extends SwitchPreference implements CustomPersistencePreferences {

  /**
   * The holder is kept so setEnabled can update the alpha after binding. It stays null until the
   * first bind.
   */
  public PreferenceViewHolder viewHolder;

  @Nullable
  public IPersistenceCallback persistenceCallback;

  // FIXME: It might be good to delegate this to the callback so it can be aware of why the
  // value is being switched
  public boolean preventPersistence;

  public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CustomSwitchPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomSwitchPreference(Context context) {
    super(context);
  }

  /**
   * Reads come from the callback rather than shared preferences. Without a callback the caller's
   * default is returned.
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
    viewHolder = holder;
    final boolean isEnabled = isEnabled();
    if (viewHolder != null) {
      // Fully opaque when enabled, half when disabled. This must match setEnabled.
      viewHolder.itemView.setAlpha(isEnabled ? 1 : 0.5f);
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
      viewHolder.itemView.setAlpha(enabled ? 1 : 0.5f);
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
      // setChecked persists only on a change, so the flag is set only on a mismatch. Otherwise it
      // would swallow the user's next real change.
      setChecked(checkedValue);
    }
  }

  @Override
  public void setPreventPersistenceForNextChange(boolean prevent) {
    preventPersistence = prevent;
  }
}
