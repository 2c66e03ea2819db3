/*
 * Reacts to the room scope switch in the create-room settings. On a public pod, the switch is
 * forced back off and an alert says external rooms are not allowed there. Otherwise the scope
 * views follow the new state. The exception is turning the switch off while an external contact is
 * selected, which shows a confirmation alert instead and leaves the views unchanged.
 */
package app.rooms.create.ui;

import android.widget.CompoundButton;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.rooms.create.CreateRoomSettingsActivity;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;

public final class ExternalAccessCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CreateRoomSettingsActivity activity;
    
    public ExternalAccessCheckListener(final CreateRoomSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        if (DataServer.instance().isPublicPod()) {
            activity.roomScopeSwitch.setChecked(false);
            DialogUtil.showAlertDialog(activity, null, R.string.str_room_create_settings_external_public_not_allowed);
        } else if (!b && activity.externalContactSelected) {
            DialogUtil.showAlertDialog(activity, null, R.string.str_room_create_settings_external_contacts_message,
                    R.string.str_room_create_settings_positive, R.string.str_room_create_settings_negative,
                    new ParcelUtils.Persistent[0]);
        } else {
            activity.updateScopeViews(b);
        }
    }
}
