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
        // Checking this switch unchecks the private button, and unchecking it leaves that button alone.
        // Settings are recomputed in both cases.
        if (b) {
            activity.privateRb.setChecked(false);
        }
        activity.updateHideHistoryVisibility();
    }
}
