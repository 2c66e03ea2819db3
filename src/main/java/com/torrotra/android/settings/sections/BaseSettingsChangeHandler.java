/*
 * Base for settings sections made of boolean checkboxes backed by a SettingsChangeManager. A
 * subclass supplies parallel lists of setting types and checkbox preference ids, and
 * onSetupPreferences pairs them by position and wires each pair through applyToCheckBoxes.
 * SettingPersistenceCallback turns checkbox edits into queued manager changes, which onPause
 * commits. The manager reports back through the listener methods, which reapply checked state and
 * then enabled state. The constructor registers this handler as a listener and onDestroy removes
 * it.
 */
package com.torrotra.android.settings.sections;

import android.widget.Toast;

import androidx.annotation.NonNull;

import app.settings.handlers.CheckedStateOperation;
import app.settings.handlers.ClickListenerOperation;
import app.settings.handlers.EnabledOperation;
import app.settings.handlers.PersistenceCallbackOperation;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.enums.ISettingsType;
import com.torrotra.android.core.api.coreObjects.enums.SettingsType;
import com.torrotra.android.settings.CustomCheckBoxPreference;
import com.torrotra.android.settings.CustomPersistencePreferences;
import com.torrotra.android.settings.SettingsChangeManager;
import com.torrotra.android.settings.SettingsFragment;
import com.torrotra.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSettingsChangeHandler implements ISettingsHandler, SettingsChangeManager.ISettingsChangeManagerListener {
    public final SettingsChangeManager settingsManager;
    public List<ISettingsType> settingsTypes;
    public List<CustomCheckBoxPreference> checkBoxes;

    public BaseSettingsChangeHandler(SettingsType settingsType) {
        this.settingsManager = new SettingsChangeManager(settingsType);
        this.settingsManager.addListener(this);
    }

    @Override
    public void onSetupPreferences(@NonNull SettingsFragment pf) {
        // Both lists are rebuilt on every setup call. settingsTypes must be in the same order as
        // getAllCheckBoxIds, because applyToCheckBoxes pairs them by index.
        this.settingsTypes = getAllSettingsTypes();
        this.checkBoxes = new ArrayList<>();
        for (int id : getAllCheckBoxIds()) {
            checkBoxes.add((CustomCheckBoxPreference) pf.findPreference(id));
        }

        // Persistence callbacks are attached before the click listeners and before the data
        // refresh, so every checkbox can read and save through the manager by the time data
        // arrives.
        applyToCheckBoxes(new PersistenceCallbackOperation(this));

        applyToCheckBoxes(new ClickListenerOperation(this));

        // Runs last so that any listener callback it leads to finds both lists already filled.
        this.settingsManager.updateSettingsData();
    }

    @Override
    public void onUpdateLayout() {
        // Checkboxes are enabled only when the manager allows changes and the subclass allows them
        // too. If either is false, every checkbox is disabled.
        boolean enabled = settingsManager.isChangeAllowed() && isEnabled();
        applyToCheckBoxes(new EnabledOperation(enabled));
    }

    @Override
    public void onPause() {
        // Changes queued by SettingPersistenceCallback.saveNewValue are committed here, when the
        // screen pauses.
        this.settingsManager.commitChanges();
    }

    @Override
    public void onDestroy() {
        this.settingsManager.removeListener(this);
    }

    @Override
    public void onUpdatedSettings() {
        applyToCheckBoxes(new CheckedStateOperation(this));

        onUpdateLayout();
    }

    @Override
    public void onFailedToUpdateSettings() {
        // Same refresh as onUpdatedSettings, preceded by a generic error toast.
        ToastUtils.showToast(BaseApp.getContext(), R.string.str_generic_error, Toast.LENGTH_SHORT);

        applyToCheckBoxes(new CheckedStateOperation(this));

        onUpdateLayout();
    }

    public abstract List<ISettingsType> getAllSettingsTypes();
    public abstract List<Integer> getAllCheckBoxIds();
    public abstract boolean isEnabled();

    public interface CheckboxOperation {
        void operate(CustomCheckBoxPreference checkBox, ISettingsType type);
    }

    // Check boxes and settings types are matched by index
    public final void applyToCheckBoxes(CheckboxOperation operation) {
        int listSize = checkBoxes.size();
        for (int i = 0; i < listSize; i++) {
            CustomCheckBoxPreference checkBox = checkBoxes.get(i);
            ISettingsType type = settingsTypes.get(i);
            operation.operate(checkBox, type);
        }
    }

    /**
     * An inner class, so each instance reaches the enclosing handler's settingsManager. Each
     * instance reads and writes one setting type, keyed by that type's server key.
     */
    public class SettingPersistenceCallback implements CustomPersistencePreferences.IPersistenceCallback {
        public final ISettingsType settingType;

        public SettingPersistenceCallback(ISettingsType settingType) {
            this.settingType = settingType;
        }

        @Override
        public boolean getCurrentValue() {
            // Reads from the manager by server key and passes the type's default value for the
            // manager to fall back on.
            return BaseSettingsChangeHandler.this.settingsManager.getPostCommitValue(settingType.getServerKey(), settingType.getDefaultValue());
        }

        @Override
        public void saveNewValue(boolean value) {
            // Only queues the change in the manager; the commit happens in onPause.
            BaseSettingsChangeHandler.this.settingsManager.addChange(settingType.getServerKey(), value);
        }
    }
}
