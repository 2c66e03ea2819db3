/*
 * Adapts the compliance (EF) dialog to sharing a post. It picks which actions to offer from the
 * overall result status and falls back to PostEFInteractionHandler for every other status. The
 * details header is always the share-post text, whatever the message or status.
 */
package com.torrotra.android.posts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.conversations.PostEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.Message;

public class SharePostEFInteractionHandler extends PostEFInteractionHandler {

    @NonNull
    @Override
    public EFActionItem[] getEFActionItems(@NonNull EFResponse efResponse) {
        // Status ordinal 3 only allows cancelling; ordinal 4 also allows sharing despite the warning
        switch (efResponse.getOverallResultStatus().ordinal()) {
            // Only cancel is offered, so the share cannot go ahead.
            case 3:
                return new EFActionItem[]{
                        new EFActionItem(BaseEFInteractionHandler.EFAction.CANCEL, getText(R.string.str_ef_dialog_cancel_button))
                };

            case 4:
                // The share-specific ignore action comes first and cancel second.
                return new EFActionItem[]{
                        new EFActionItem(BaseEFInteractionHandler.EFAction.IGNORE_AND_SEND, getText(R.string.str_share_post_ignore_warning_and_share)),
                        new EFActionItem(BaseEFInteractionHandler.EFAction.CANCEL, getText(R.string.str_ef_dialog_cancel_button))
                };

            default:
                // Any other status uses the parent handler's actions.
                return super.getEFActionItems(efResponse);
        }
    }

    @NonNull
    @Override
    public CharSequence getEFDetailsHeaderText(@Nullable Message message, @NonNull EFResultStatus overallResultStatus) {
        // Neither the message nor the status changes the header.
        return getText(R.string.str_compliance_details_share_post_header);
    }
}
