/*
 * Keeps the pod version and two feature switches in a private SharedPreferences file and
 * broadcasts a fresh copy after each applied edit. get() builds a new PodSettings over
 * POD_SETTINGS_PREF_FILE, and equality compares the current values of the three preference fields.
 * Edits go through an Editor whose apply writes the three values into one
 * SharedPreferences.Editor. onApplied then reloads the settings with get() and pushes the result
 * into the static podSettingsSubject, which getPodSettingsObservable exposes. Being a
 * PublishSubject, it gives subscribers only the settings applied after they subscribe, not the
 * current ones.
 */
package com.torrotra.android.core.api.coreObjects;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.torrotra.android.BaseApp;
import com.torrotra.android.utils.preferences.PreferenceEditor;
import com.torrotra.android.utils.preferences.PreferenceNonNullBoolean;
import com.torrotra.android.utils.preferences.PreferenceNullableString;
import com.torrotra.android.utils.preferences.Preferences;

import java.util.Arrays;
import java.util.Objects;

import rx.Observable;

import rx.subjects.PublishSubject;

/**
 * Stores the pod settings in shared preferences and publishes them whenever they are edited.
 */
public class PodSettings extends Preferences<PodSettings.Editor> {

  // Emits the stored settings after every applied edit.
  public static final PublishSubject<PodSettings> podSettingsSubject = PublishSubject.create();

  /**
   * podVersion is built with null as its last argument and the two feature flags with false, the
   * same pattern PodEntitlements uses for its flags.
   */
  @NonNull public final PreferenceNullableString podVersion;
  @NonNull public final PreferenceNonNullBoolean featureBookmarksEnabled;
  @NonNull public final PreferenceNonNullBoolean featureRepliesEnabled;

  @VisibleForTesting
  public PodSettings(@NonNull final SharedPreferences sharedPreferences) {
    super(sharedPreferences);

    podVersion =
        new PreferenceNullableString(sharedPreferences, "POD_VERSION", null);
    featureBookmarksEnabled =
        new PreferenceNonNullBoolean(sharedPreferences, "FEATURE_BOOKMARKS_ENABLED", false);
    featureRepliesEnabled =
        new PreferenceNonNullBoolean(sharedPreferences, "FEATURE_REPLIES_ENABLED", false);
  }

  /**
   * Builds a fresh instance on each call, which is how onApplied obtains the values just saved
   * rather than a stale copy.
   */
  @NonNull
  public static PodSettings get() {
    return new PodSettings(
        BaseApp.getCoreComponentFactory()
          .getSharedPreferences("POD_SETTINGS_PREF_FILE",  Context.MODE_PRIVATE)
    );
  }

  @NonNull
  public static Observable<PodSettings> getPodSettingsObservable() {
    // Hides the subject behind a plain observable.
    return podSettingsSubject.asObservable();

  }

  public boolean hasFeatureBookmarksEnabled() {
    return featureBookmarksEnabled.get();
  }

  public boolean hasFeatureRepliesEnabled() {
    return featureRepliesEnabled.get();
  }

  @Nullable
  public String getPodVersion() {
    return podVersion.get();
  }

  /**
   * Compares the values read through get() at the moment of the call, not the identity of the
   * preferences objects, so the result can change if later reads differ. Using getClass rather
   * than instanceof keeps subclass instances unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PodSettings podSettings = (PodSettings) o;
    return Objects.equals(podVersion.get(), podSettings.podVersion.get()) &&
        featureBookmarksEnabled.get() == podSettings.featureBookmarksEnabled.get() &&
        featureRepliesEnabled.get() == podSettings.featureRepliesEnabled.get();
  }

  /**
   * Hashes the same three values that equals compares, boxed into one array, so settings that are
   * equal give equal hashes.
   */
  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{
        podVersion.get(), featureBookmarksEnabled.get(), featureRepliesEnabled.get()});
  }

  @NonNull
  @Override
  public Editor edit(@NonNull final SharedPreferences sharedPreferences) {
    return new Editor(sharedPreferences, this);
  }

  /**
   * Editor
   */

  public static final class Editor extends Preferences.Editor<Editor> {

    @NonNull public final PreferenceEditor<String> podVersion;
    @NonNull public final PreferenceEditor<Boolean> featureBookmarksEnabled;
    @NonNull public final PreferenceEditor<Boolean> featureRepliesEnabled;

    Editor(@NonNull SharedPreferences sharedPreferences, @NonNull PodSettings preferences) {
      super(sharedPreferences);
      podVersion = preferences.podVersion.edit();
      featureBookmarksEnabled = preferences.featureBookmarksEnabled.edit();
      featureRepliesEnabled = preferences.featureRepliesEnabled.edit();
    }

    /**
     * Writes all three values into the one SharedPreferences.Editor supplied. A new setting must
     * be added here as well as to the constructors, or its setter would never reach storage.
     */
    @Override
    public void apply(@NonNull SharedPreferences.Editor editor) {
      podVersion.apply(editor);
      featureBookmarksEnabled.apply(editor);
      featureRepliesEnabled.apply(editor);
    }

    @NonNull
    @Override
    public Editor returnThis() {
      return this;
    }

    @Override
    public void onApplied() {
      // We get the saved pod settings by calling get() and notify subscribers only with the saved
      // values so it's guaranteed that podSettingsSubject would emit what's actually being stored
      // in the sharedPreferences.
      podSettingsSubject.onNext(PodSettings.get());
    }

    /**
     * The setters return this Editor for chaining. Unlike the PodEntitlements put methods, they
     * take a non-null String and primitive booleans, so null cannot be passed for the feature
     * flags.
     */
    @NonNull
    public Editor setPodVersion(@NonNull final String podVersion) {
      this.podVersion.put(podVersion);
      return this;
    }

    @NonNull
    public Editor setFeatureBookmarksEnabled(final boolean isEnabled) {
      featureBookmarksEnabled.put(isEnabled);
      return this;
    }

    @NonNull
    public Editor setFeatureRepliesEnabled(final boolean isEnabled) {
      featureRepliesEnabled.put(isEnabled);
      return this;
    }
  }
}
