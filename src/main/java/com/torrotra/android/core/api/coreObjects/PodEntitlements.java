/*
 * Exposes seventeen boolean entitlement flags stored under fixed keys in one private
 * SharedPreferences file, plus an Editor that writes them back. Reading goes through get(), which
 * opens the file and builds one PodEntitlement per key; each getter then returns its flag's get()
 * value. Writing goes through edit(), which builds an Editor holding one PreferenceEditor per
 * flag; put methods fill those, and apply copies all seventeen into a single
 * SharedPreferences.Editor. Each flag appears in seven places (field, key, getter, Editor field,
 * Editor constructor, apply, put method), and all of them must stay in step.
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
import com.torrotra.android.utils.preferences.Preferences;

/**
 * Stores the pod entitlement flags in shared preferences.
 */
public class PodEntitlements extends Preferences<PodEntitlements.Editor> {

  /**
   * Fixes the last PreferenceNonNullBoolean argument to false for every entitlement, so each flag
   * is declared with just its key and all of them are built with the same false value.
   */
  public static final class PodEntitlement extends PreferenceNonNullBoolean {

    public PodEntitlement(@Nullable SharedPreferences preferences, @NonNull String key) {
      super(preferences, key, false);
    }
  }

  /**
   * Public and final, so callers can read a flag directly or reach its edit(). The getters below
   * return the same value as calling get() on these fields. Flags named enabled and disabled are
   * stored alike; the prefix is only part of the name, and no code here inverts either kind.
   */
  @NonNull public final PodEntitlement enabledWarnWhenCommunicatingExternally;
  @NonNull public final PodEntitlement enabledReceiveExternalFiles;
  @NonNull public final PodEntitlement enabledSuppressSensitiveNotificationInfo;
  @NonNull public final PodEntitlement disabledViewConversationHistory;
  @NonNull public final PodEntitlement enabledMobileEntitlements;
  @NonNull public final PodEntitlement disabledMobileShareInternalFile;
  @NonNull public final PodEntitlement disabledMobileShareExternalFile;
  @NonNull public final PodEntitlement disabledMobileAccessAddressBook;
  @NonNull public final PodEntitlement disabledMobileMessageCopy;
  @NonNull public final PodEntitlement disabledMobileOpenUrl;
  @NonNull public final PodEntitlement disabledMobileShareExtension;
  @NonNull public final PodEntitlement disabledMobilePin;
  @NonNull public final PodEntitlement enabledMobileOpenMediaAndPdfEnforced;
  @NonNull public final PodEntitlement enabledMobilePinEnforced;
  @NonNull public final PodEntitlement enabledMobileAllowScreenshot;
  @NonNull public final PodEntitlement enabledMobileEmailNotifications;
  @NonNull public final PodEntitlement enabledMobileUploadDirectlyFromCameraOnly;

  /**
   * Builds every flag over the one SharedPreferences passed in, after handing it to the
   * Preferences base. Tests can pass their own preferences, while app code goes through get().
   * Each string key is the name the flag is stored under, so renaming a key leaves values saved
   * under the old name unread.
   */
  @VisibleForTesting
  public PodEntitlements(@NonNull SharedPreferences sharedPreferences) {
    super(sharedPreferences);
    // Keys are the upper-case, underscore-separated forms of the field names. Keeping them matched
    // is only a convention, since nothing checks that a key fits its field.
    enabledWarnWhenCommunicatingExternally =
        new PodEntitlement(sharedPreferences, "ENABLED_WARN_WHEN_COMMUNICATING_EXTERNALLY");
    enabledReceiveExternalFiles =
        new PodEntitlement(sharedPreferences, "ENABLED_RECEIVE_EXTERNAL_FILES");
    enabledSuppressSensitiveNotificationInfo =
        new PodEntitlement(sharedPreferences, "ENABLED_SUPPRESS_SENSITIVE_NOTIFICATION_INFO");
    disabledViewConversationHistory =
        new PodEntitlement(sharedPreferences, "DISABLED_VIEW_CONVERSATION_HISTORY");
    enabledMobileEntitlements =
        new PodEntitlement(sharedPreferences, "ENABLED_MOBILE_ENTITLEMENTS");
    disabledMobileShareInternalFile =
        new PodEntitlement(sharedPreferences, "DISABLED_MOBILE_SHARE_INTERNAL_FILE");
    disabledMobileShareExternalFile =
        new PodEntitlement(sharedPreferences, "DISABLED_MOBILE_SHARE_EXTERNAL_FILE");
    disabledMobileAccessAddressBook =
        new PodEntitlement(sharedPreferences, "DISABLED_MOBILE_ACCESS_ADDRESS_BOOK");
    disabledMobileMessageCopy =
        new PodEntitlement(sharedPreferences, "DISABLED_MOBILE_MESSAGE_COPY");
    disabledMobileOpenUrl =
        new PodEntitlement(sharedPreferences, "DISABLED_MOBILE_OPEN_URL");
    disabledMobileShareExtension =
        new PodEntitlement(sharedPreferences, "DISABLED_MOBILE_SHARE_EXTENSION");
    disabledMobilePin =
        new PodEntitlement(sharedPreferences, "DISABLED_MOBILE_PIN");
    enabledMobileOpenMediaAndPdfEnforced =
        new PodEntitlement(sharedPreferences, "ENABLED_MOBILE_OPEN_MEDIA_AND_PDF_ENFORCED");
    enabledMobilePinEnforced =
        new PodEntitlement(sharedPreferences, "ENABLED_MOBILE_PIN_ENFORCED");
    enabledMobileAllowScreenshot =
        new PodEntitlement(sharedPreferences, "ENABLED_MOBILE_ALLOW_SCREENSHOT");
    enabledMobileEmailNotifications =
        new PodEntitlement(sharedPreferences, "ENABLED_MOBILE_EMAIL_NOTIFICATIONS");
    enabledMobileUploadDirectlyFromCameraOnly =
        new PodEntitlement(sharedPreferences, "ENABLED_MOBILE_UPLOAD_DIRECTLY_FROM_CAMERA_ONLY");
  }

  /**
   * Creates a new PodEntitlements on every call instead of caching one. It uses the file
   * POD_ENTITLEMENT_PREF_FILE, opened in Context.MODE_PRIVATE through the core component factory.
   * Because the file name is fixed, separate instances are built over the same stored flags.
   */
  @NonNull
  public static PodEntitlements get() {
    return new PodEntitlements(
        BaseApp.getCoreComponentFactory()
            .getSharedPreferences("POD_ENTITLEMENT_PREF_FILE",  Context.MODE_PRIVATE)
    );
  }

  /**
   * Each getter below just returns its field's get() result. They are ordered alphabetically,
   * unlike the fields, so look a flag up by name, not by position.
   */
  public boolean getDisabledMobileAccessAddressBook() {
    return disabledMobileAccessAddressBook.get();
  }

  public boolean getDisabledMobileMessageCopy() {
    return disabledMobileMessageCopy.get();
  }

  public boolean getDisabledMobileOpenUrl() {
    return disabledMobileOpenUrl.get();
  }

  public boolean getDisabledMobilePin() {
    return disabledMobilePin.get();
  }

  public boolean getDisabledMobileShareExtension() {
    return disabledMobileShareExtension.get();
  }

  public boolean getDisabledMobileShareExternalFile() {
    return disabledMobileShareExternalFile.get();
  }

  public boolean getDisabledMobileShareInternalFile() {
    return disabledMobileShareInternalFile.get();
  }

  public boolean getDisabledViewConversationHistory() {
    return disabledViewConversationHistory.get();
  }

  public boolean getEnabledMobileAllowScreenshot() {
    return enabledMobileAllowScreenshot.get();
  }

  public boolean getEnabledMobileEmailNotifications() {
    return enabledMobileEmailNotifications.get();
  }

  /**
   * Read like any other flag; no getter in this class consults it, so each entitlement getter
   * answers independently of this one.
   */
  public boolean getEnabledMobileEntitlements() {
    return enabledMobileEntitlements.get();
  }

  public boolean getEnabledMobileOpenMediaAndPdfEnforced() {
    return enabledMobileOpenMediaAndPdfEnforced.get();
  }

  public boolean getEnabledMobilePinEnforced() {
    return enabledMobilePinEnforced.get();
  }

  public boolean getEnabledMobileUploadDirectlyFromCameraOnly() {
    return enabledMobileUploadDirectlyFromCameraOnly.get();
  }

  public boolean getEnabledReceiveExternalFiles() {
    return enabledReceiveExternalFiles.get();
  }

  public boolean getEnabledSuppressSensitiveNotificationInfo() {
    return enabledSuppressSensitiveNotificationInfo.get();
  }

  public boolean getEnabledWarnWhenCommunicatingExternally() {
    return enabledWarnWhenCommunicatingExternally.get();
  }

  /**
   * Overrides the base hook that creates an Editor for the given preferences. The Editor takes its
   * PreferenceEditors from this object's fields, so edits made through it target the same
   * seventeen keys.
   */
  @NonNull
  @Override
  public Editor edit(@NonNull SharedPreferences sharedPreferences) {
    return new Editor(sharedPreferences, this);
  }

  /*
   * Editor
   */

  public static final class Editor extends Preferences.Editor<Editor> {

    /**
     * Hold one PreferenceEditor per flag, taken from the matching PodEntitlement in the
     * constructor. The put methods pass values to them, and apply writes them out in field order.
     */
    @NonNull public final PreferenceEditor<Boolean> enabledWarnWhenCommunicatingExternally;
    @NonNull public final PreferenceEditor<Boolean> enabledReceiveExternalFiles;
    @NonNull public final PreferenceEditor<Boolean> enabledSuppressSensitiveNotificationInfo;
    @NonNull public final PreferenceEditor<Boolean> disabledViewConversationHistory;
    @NonNull public final PreferenceEditor<Boolean> enabledMobileEntitlements;
    @NonNull public final PreferenceEditor<Boolean> disabledMobileShareInternalFile;
    @NonNull public final PreferenceEditor<Boolean> disabledMobileShareExternalFile;
    @NonNull public final PreferenceEditor<Boolean> disabledMobileAccessAddressBook;
    @NonNull public final PreferenceEditor<Boolean> disabledMobileMessageCopy;
    @NonNull public final PreferenceEditor<Boolean> disabledMobileOpenUrl;
    @NonNull public final PreferenceEditor<Boolean> disabledMobileShareExtension;
    @NonNull public final PreferenceEditor<Boolean> disabledMobilePin;
    @NonNull public final PreferenceEditor<Boolean> enabledMobileOpenMediaAndPdfEnforced;
    @NonNull public final PreferenceEditor<Boolean> enabledMobilePinEnforced;
    @NonNull public final PreferenceEditor<Boolean> enabledMobileAllowScreenshot;
    @NonNull public final PreferenceEditor<Boolean> enabledMobileEmailNotifications;
    @NonNull public final PreferenceEditor<Boolean> enabledMobileUploadDirectlyFromCameraOnly;

    /**
     * Package-private, so outside code obtains an Editor through PodEntitlements.edit. Each field
     * is paired with the flag of the same name; pairing one with the wrong flag would write its
     * value under another key without any error.
     */
    Editor(@NonNull SharedPreferences sharedPreferences, @NonNull PodEntitlements preferences) {
      super(sharedPreferences);
      enabledWarnWhenCommunicatingExternally = preferences.enabledWarnWhenCommunicatingExternally.edit();
      enabledReceiveExternalFiles = preferences.enabledReceiveExternalFiles.edit();
      enabledSuppressSensitiveNotificationInfo = preferences.enabledSuppressSensitiveNotificationInfo.edit();
      disabledViewConversationHistory = preferences.disabledViewConversationHistory.edit();
      enabledMobileEntitlements = preferences.enabledMobileEntitlements.edit();
      disabledMobileShareInternalFile = preferences.disabledMobileShareInternalFile.edit();
      disabledMobileShareExternalFile = preferences.disabledMobileShareExternalFile.edit();
      disabledMobileAccessAddressBook = preferences.disabledMobileAccessAddressBook.edit();
      disabledMobileMessageCopy = preferences.disabledMobileMessageCopy.edit();
      disabledMobileOpenUrl = preferences.disabledMobileOpenUrl.edit();
      disabledMobileShareExtension = preferences.disabledMobileShareExtension.edit();
      disabledMobilePin = preferences.disabledMobilePin.edit();
      enabledMobileOpenMediaAndPdfEnforced = preferences.enabledMobileOpenMediaAndPdfEnforced.edit();
      enabledMobilePinEnforced = preferences.enabledMobilePinEnforced.edit();
      enabledMobileAllowScreenshot = preferences.enabledMobileAllowScreenshot.edit();
      enabledMobileEmailNotifications = preferences.enabledMobileEmailNotifications.edit();
      enabledMobileUploadDirectlyFromCameraOnly = preferences.enabledMobileUploadDirectlyFromCameraOnly.edit();
    }

    /**
     * Writes all seventeen flags into the single SharedPreferences.Editor supplied, with one
     * PreferenceEditor.apply call per flag. A flag left out here would accept put calls but never
     * reach storage. The order follows the field list, and since each call writes its own key, the
     * order does not change the outcome.
     */
    @Override
    public void apply(@NonNull SharedPreferences.Editor editor) {
      enabledWarnWhenCommunicatingExternally.apply(editor);
      enabledReceiveExternalFiles.apply(editor);
      enabledSuppressSensitiveNotificationInfo.apply(editor);
      disabledViewConversationHistory.apply(editor);
      enabledMobileEntitlements.apply(editor);
      disabledMobileShareInternalFile.apply(editor);
      disabledMobileShareExternalFile.apply(editor);
      disabledMobileAccessAddressBook.apply(editor);
      disabledMobileMessageCopy.apply(editor);
      disabledMobileOpenUrl.apply(editor);
      disabledMobileShareExtension.apply(editor);
      disabledMobilePin.apply(editor);
      enabledMobileOpenMediaAndPdfEnforced.apply(editor);
      enabledMobilePinEnforced.apply(editor);
      enabledMobileAllowScreenshot.apply(editor);
      enabledMobileEmailNotifications.apply(editor);
      enabledMobileUploadDirectlyFromCameraOnly.apply(editor);
    }

    /**
     * Satisfies the self-typed Preferences.Editor<Editor> base by returning this concrete Editor.
     */
    @NonNull
    @Override
    public Editor returnThis() {
      return this;
    }

    /**
     * Each put method below hands its value, null included, to the flag's PreferenceEditor
     * unchanged. It returns this Editor, so several flags can be set in one chained expression
     * before the edit is applied.
     */
    @NonNull
    public final Editor putDisabledMobileAccessAddressBook(@Nullable Boolean value) {
      disabledMobileAccessAddressBook.put(value);
      return this;
    }

    @NonNull
    public final Editor putDisabledMobileMessageCopy(@Nullable Boolean value) {
      disabledMobileMessageCopy.put(value);
      return this;
    }

    @NonNull
    public final Editor putDisabledMobileOpenUrl(@Nullable Boolean value) {
      disabledMobileOpenUrl.put(value);
      return this;
    }

    @NonNull
    public final Editor putDisabledMobilePin(@Nullable Boolean value) {
      disabledMobilePin.put(value);
      return this;
    }

    @NonNull
    public final Editor putDisabledMobileShareExtension(@Nullable Boolean value) {
      disabledMobileShareExtension.put(value);
      return this;
    }

    @NonNull
    public final Editor putDisabledMobileShareExternalFile(@Nullable Boolean value) {
      disabledMobileShareExternalFile.put(value);
      return this;
    }

    @NonNull
    public final Editor putDisabledMobileShareInternalFile(@Nullable Boolean value) {
      disabledMobileShareInternalFile.put(value);
      return this;
    }

    @NonNull
    public final Editor putDisabledViewConversationHistory(@Nullable Boolean value) {
      disabledViewConversationHistory.put(value);
      return this;
    }

    @NonNull
    public final Editor putEnabledMobileAllowScreenshot(@Nullable Boolean value) {
      enabledMobileAllowScreenshot.put(value);
      return this;
    }

    @NonNull
    public final Editor putEnabledMobileEmailNotifications(@Nullable Boolean value) {
      enabledMobileEmailNotifications.put(value);
      return this;
    }

    @NonNull
    public final Editor putEnabledMobileEntitlements(@Nullable Boolean value) {
      enabledMobileEntitlements.put(value);
      return this;
    }

    @NonNull
    public final Editor putEnabledMobileOpenMediaAndPdfEnforced(@Nullable Boolean value) {
      enabledMobileOpenMediaAndPdfEnforced.put(value);
      return this;
    }

    @NonNull
    public final Editor putEnabledMobilePinEnforced(@Nullable Boolean value) {
      enabledMobilePinEnforced.put(value);
      return this;
    }

    @NonNull
    public final Editor putEnabledMobileUploadDirectlyFromCameraOnly(@Nullable Boolean value) {
      enabledMobileUploadDirectlyFromCameraOnly.put(value);
      return this;
    }

    @NonNull
    public final Editor putEnabledReceiveExternalFiles(@Nullable Boolean value) {
      enabledReceiveExternalFiles.put(value);
      return this;
    }

    @NonNull
    public final Editor putEnabledSuppressSensitiveNotificationInfo(@Nullable Boolean value) {
      enabledSuppressSensitiveNotificationInfo.put(value);
      return this;
    }

    @NonNull
    public final Editor putEnabledWarnWhenCommunicatingExternally(@Nullable Boolean value) {
      // Last of the put methods, which follow the getters' alphabetical order rather than the
      // field order.
      enabledWarnWhenCommunicatingExternally.put(value);
      return this;
    }
  }
}
