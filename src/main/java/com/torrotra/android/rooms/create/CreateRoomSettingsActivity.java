/*
 * Shows the room-settings screen, fills its controls from the launching intent, and on finish
 * writes every control's state back into a result intent. The external-room switch is enabled only
 * for users allowed to make external rooms. Changing scope hides the privacy, search and messaging
 * groups for external rooms and shows the external details. The hide-history option is offered
 * only for private, internal rooms whose pod has not disabled history. The confirm dialog's
 * buttons either apply the new scope or revert the switch.
 */
package com.torrotra.android.rooms.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.rooms.create.ui.ExternalAccessCheckListener;
import app.rooms.create.ui.RoomSettingMutualExclusionListener;
import app.rooms.create.ui.RoomSettingVisibilityListener;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.views.StatusBanner;

/**
 * the main UI view delegate for the 'create room' settings popup
 * which allows to configure the settings of new rooms. Restricted
 * settings, such as cross-pod rooms, are disabled behind entitlements.
 */

public class CreateRoomSettingsActivity extends BaseActivity
        implements AlertDialogFragment.OnClickListener {

    /**
     * Groups that updateScopeViews hides for external rooms; externalRoomDetails is shown instead.
     */
    public View     privacySettingsGroup;
    public View     searchableGroup;
    public View     allowMessagingGroup;
    public View     hideHistoryGroup;
    public View     preferencesGroup;
    public RadioButton privateRb;
    public RadioButton publicRb;
    public Switch     searchableSwitch;
    public Switch     allowInvitesSwitch;
    public Switch     allowMessagingSwitch;
    public Switch     allowCopySwitch;
    public Switch     hideHistorySwitch;
    public Switch     roomScopeSwitch;
    public TextView   roomScopeDescTv;

    public View externalRoomDetails;

    /**
     * Copied from the launching intent in onInitializedCreate.
     */
    public boolean externalContactSelected;
    /**
     * Computed by updateHideHistoryVisibility and read in finish, so a hidden option can never set
     * hide-history on its own.
     */
    public boolean hideHistoryAllowed;

    // internal utility to manage the visibility of the HIDE_HISTORY option
    public final void updateHideHistoryVisibility() {
        boolean internal = publicRb.isChecked();
        boolean external = roomScopeSwitch.isChecked();

        boolean allowHistory = !PodEntitlements.get().getDisabledViewConversationHistory();

        // Example: history allowed by the pod, public unchecked and external off gives true.
        // Checking public or switching on external gives false.
        hideHistoryAllowed = (allowHistory && !internal && !external);
        ViewUtils.setVisibility(hideHistoryGroup, hideHistoryAllowed);
    }

    /**
     * Applies the internal or external scope to the views. Internal-only groups are hidden when
     * externalEnabled is true, and the hide-history visibility is re-evaluated.
     */
    public final void updateScopeViews(boolean externalEnabled) {
        if (publicRb.isChecked()) {
            // With public checked, enabling external checks the private option.
            privateRb.setChecked(externalEnabled);
        }

        ViewUtils.setVisibility(privacySettingsGroup, !externalEnabled);
        ViewUtils.setVisibility(searchableGroup, !externalEnabled);
        ViewUtils.setVisibility(allowMessagingGroup, !externalEnabled);
        ViewUtils.setVisibility(externalRoomDetails, externalEnabled);
        updateHideHistoryVisibility();

        // Swaps the scope description to match the chosen scope.
        roomScopeDescTv.setText((externalEnabled ? com.torrotra.android.R.string.str_room_external_member_many_include_users_from_your_firm : R.string.str_room_only_invited_members_may_join));
    }

    @Override
    public void onInitializedCreate(Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        setContentView(R.layout.room_settings_activity);
        setupToolbarWithClose(null);

        roomScopeSwitch = findViewById(R.id.room_scope_switch);
        roomScopeDescTv = findViewById(R.id.room_scope_desc_tv);
        externalRoomDetails = findViewById(R.id.external_room_details);

        privacySettingsGroup = findViewById(R.id.privacy_settings_group);
        searchableGroup      = findViewById(R.id.searchable_group);
        allowMessagingGroup  = findViewById(R.id.allow_messaging_group);
        hideHistoryGroup  = findViewById(R.id.hide_history_group);
        preferencesGroup     = findViewById(R.id.preferences_group);

        privateRb = findViewById(R.id.private_rb);
        publicRb = findViewById(R.id.public_rb);
        searchableSwitch     = findViewById(R.id.searchable_switch);
        allowInvitesSwitch   = findViewById(R.id.allow_invites_switch);
        allowMessagingSwitch = findViewById(R.id.allow_messaging_switch);
        allowCopySwitch      = findViewById(R.id.allow_copy_switch);
        hideHistorySwitch = findViewById(R.id.hide_history_switch);

        // These listeners are attached before the intent values are applied below, so the
        // setChecked calls in that block pass through them whenever a state actually changes.
        roomScopeSwitch.setOnCheckedChangeListener(new ExternalAccessCheckListener(this));
        privateRb.setOnCheckedChangeListener(new RoomSettingVisibilityListener(this));
        publicRb.setOnCheckedChangeListener(new RoomSettingMutualExclusionListener(this));

        // Users without external-room permission get a disabled switch, and its labels are dimmed
        // to half alpha.
        boolean crossPodAllowed = ContactUtils.getCurrentUserContact().isExternalRoomEnabled();

        Switch     externalSwitch      = findViewById(R.id.room_scope_switch);
        TextView   externalSettingsGr  = findViewById(R.id.room_scope_settings);
        TextView   externalTitleTv     = findViewById(R.id.room_scope_title_tv);
        TextView   externalDescTv      = findViewById(R.id.room_scope_desc_tv);

        externalSwitch.setEnabled(crossPodAllowed);
        externalSettingsGr.setAlpha(crossPodAllowed ? 1f : 0.5f);
        externalTitleTv.setAlpha(crossPodAllowed ? 1f : 0.5f);
        externalDescTv.setAlpha(crossPodAllowed ? 1f : 0.5f);

        // ensure the initial visibility for the HIDE_HISTORY option is correct
        updateHideHistoryVisibility();

        Intent settings = getIntent();

        // A null intent leaves the layout's default control states.
        if (settings != null) {

            if (RoomSettingsIntentWrapper.isPrivate(settings)) {
                privateRb.setChecked(true);
            } else {
                publicRb.setChecked(true);
            }

            this.roomScopeSwitch.setChecked(RoomSettingsIntentWrapper.allowExternal(settings));
            // Each switch reads the same key that finish writes back, so the values make a round
            // trip between this screen and the caller.
            this.allowInvitesSwitch.setChecked(RoomSettingsIntentWrapper.membershipClosed(settings));
            this.searchableSwitch.setChecked(RoomSettingsIntentWrapper.hideFromSearch(settings));
            this.allowMessagingSwitch.setChecked(RoomSettingsIntentWrapper.allowMessaging(settings));
            this.allowCopySwitch.setChecked(RoomSettingsIntentWrapper.allowCopy(settings));
            this.hideHistorySwitch.setChecked(RoomSettingsIntentWrapper.hideHistory(settings));
            this.externalContactSelected = RoomSettingsIntentWrapper.isExternalContactSelected(settings);
        }
    }

    @Override
    public void finish() {
        // return the chosen settings to the caller
        Intent settings = new Intent();

        // Builds the result from the controls' current states, so every exit path through finish
        // returns settings with RESULT_OK.
        RoomSettingsIntentWrapper.setPrivate(settings, privateRb.isChecked());
        RoomSettingsIntentWrapper.setAllowExternal(settings, roomScopeSwitch.isChecked());
        RoomSettingsIntentWrapper.setHideFromSearch(settings, searchableSwitch.isChecked());
        RoomSettingsIntentWrapper.setMembershipClosed(settings, allowInvitesSwitch.isChecked());
        RoomSettingsIntentWrapper.setAllowMessaging(settings, allowMessagingSwitch.isChecked());
        RoomSettingsIntentWrapper.setAllowCopy(settings, allowCopySwitch.isChecked());
        // Hide-history is forced on when the pod disables history. Otherwise it is on only if the
        // option was offered and switched on; a switched-on but hidden option gives false.
        RoomSettingsIntentWrapper.setHideHistory(settings, (PodEntitlements.get().getDisabledViewConversationHistory()
                || (hideHistoryAllowed && hideHistorySwitch.isChecked())));

        setResult(Activity.RESULT_OK, settings);
        super.finish();
        // Replaces the default exit transition with a slide down.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    public void onClick(DialogInterface dialog,
                        String tag,
                        int which,
                        @Nullable ParcelUtils.Persistent[] values) {
        // The switch already holds the new value when the dialog answers. Positive keeps it and
        // applies the scope, negative flips it back, and any other button changes nothing.
        boolean selected = roomScopeSwitch.isChecked();

        if (which == AlertDialog.BUTTON_POSITIVE) {
            // confirmed, locally apply the new 'ext/int' configuration
            updateScopeViews(selected);
        } else if (which == AlertDialog.BUTTON_NEGATIVE) {
            // disabled, revert back the external toggle
            roomScopeSwitch.setChecked(!selected);
        }
    }

    @Nullable
    @Override
    public StatusBanner getStatusBanner() {
        // This screen shows no status banner.
        return null;
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }
}
