/*
 * Adapts the signal compliance dialog for editing. A WARN result offers "ignore and update" plus
 * Cancel, and the header uses the update text. BLOCK and every other status, the footer and the
 * name formatting come unchanged from CreateSignalEFInteractionHandler.
 */
package com.torrotra.android.signals.create;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.Message;

public class EditSignalEFInteractionHandler extends CreateSignalEFInteractionHandler {

    @Override
    @NonNull
    public BaseEFInteractionHandler.EFActionItem[] getEFActionItems(@NonNull EFResponse efResponse) {
        // Only WARN is replaced. BLOCK still gets the parent's single Cancel, and other statuses
        // reach the base handler through the parent.
        if (efResponse.getOverallResultStatus() == EFResultStatus.WARN) {
            return new EFActionItem[]{
                new EFActionItem(EFAction.IGNORE_AND_SEND, getText(R.string.str_signal_ignore_warning_and_update)),
                new EFActionItem(EFAction.CANCEL, getText(R.string.str_ef_dialog_cancel_button))
            };
        } else {
            return super.getEFActionItems(efResponse);
        }
    }

    @Override
    @NonNull
    public CharSequence getEFDetailsHeaderText(@Nullable Message message, @NonNull EFResultStatus efResultStatus) {
        // Overrides the create header so edit dialogs show the update wording for every status.
        return getText(R.string.str_compliance_details_update_signal_header);
    }
}
