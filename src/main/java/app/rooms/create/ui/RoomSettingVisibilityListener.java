package app.rooms.create.ui;

import android.widget.CompoundButton;

import com.torrotra.android.rooms.create.CreateRoomSettingsActivity;
import com.torrotra.android.utils.ViewUtils;

public final class RoomSettingVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final CreateRoomSettingsActivity activity;
    
    public RoomSettingVisibilityListener(final CreateRoomSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Checking this switch unchecks the public button. The details view follows this switch's
        // state before the settings are recomputed.
        if (b) {
            activity.publicRb.setChecked(false);
        }
        ViewUtils.setVisibility(activity.preferencesGroup, b);
        activity.updateHideHistoryVisibility();
    }
}
