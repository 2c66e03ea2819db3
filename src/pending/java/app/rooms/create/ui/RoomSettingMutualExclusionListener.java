package app.rooms.create.ui;

import android.widget.CompoundButton;

import com.torrotra.android.rooms.create.CreateRoomSettingsActivity;

public final class RoomSettingMutualExclusionListener implements CompoundButton.OnCheckedChangeListener {
    public final CreateRoomSettingsActivity activity;
    
    public RoomSettingMutualExclusionListener(final CreateRoomSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        CreateRoomSettingsActivity activity = this.activity;
        // Checking this switch unchecks optionSwitch, and unchecking it leaves optionSwitch alone.
        // Settings are recomputed in both cases.
        if (b) {
            activity.optionSwitch.setChecked(false);
        }
        activity.updateSettings();
    }
}
