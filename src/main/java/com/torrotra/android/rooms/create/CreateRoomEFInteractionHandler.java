/*
 * Adapts the shared result-dialog handler to room creation. A static filter matches results on
 * either the room name or the room description. It is passed to showDetailsDialog whenever
 * creation details are shown. The static helpers format the name or description text for editing,
 * each using only its own predicate. The overrides pick the action buttons and footer by the
 * ordinal of the overall result status and use one fixed header.
 */
package com.torrotra.android.rooms.create;

import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rooms.create.ui.RoomDescriptionAttributePredicate;
import app.rooms.create.ui.RoomNameAttributePredicate;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.EFResultV3;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.dialog.AlertDialogFragment;

public class CreateRoomEFInteractionHandler extends BaseEFInteractionHandler {

    /**
     * Guava's Predicates.or matches a result if either predicate matches, so a result about both
     * attributes still counts once.
     */
    public static final Predicate<EFResultV3> blockingResultFilter =
            Predicates.or(RoomNameAttributePredicate.INSTANCE,
                    RoomDescriptionAttributePredicate.INSTANCE);

    @NonNull
    public static SpannableString getFormattedRoomNameForEdit(@NonNull final CharSequence originalText,
                                                              @NonNull final EFResponse response) {
        // Only results about the name shape the returned span; results about the description are
        // left out.
        return getFormattedTextForEdit(originalText, response, RoomNameAttributePredicate.INSTANCE);
    }

    @NonNull
    public static SpannableString getFormattedRoomDescriptionForEdit(@NonNull final CharSequence originalText,
                                                                     @NonNull final EFResponse response) {
        return getFormattedTextForEdit(originalText, response, RoomDescriptionAttributePredicate.INSTANCE);
    }

    public void showEFCreateRoomDetails(@NonNull final Object identifier,
                                        @NonNull final EFResponse eFResponse,
                                        @NonNull final EFActionItem[] eFActions,
                                        @Nullable final AlertDialogFragment.OnClickListener listener) {
        // Same as the base showDetailsDialog call, except the combined name-or-description filter
        // is always passed.
        showDetailsDialog(identifier, eFResponse, eFActions, listener, blockingResultFilter);
    }

    @Override
    @NonNull
    public EFActionItem[] getEFActionItems(@NonNull final EFResponse eFResponse) {
        // ordinal 3: blocked result, ordinal 4: warning result
        switch (eFResponse.getOverallResultStatus().ordinal()) {
            case 3:
                // A single Cancel action, so the dialog offers no way to go on with creation.
                return new EFActionItem[]{
                        new EFActionItem(EFAction.CANCEL, getText(R.string.str_ef_dialog_cancel_button))};
            case 4:
                // Ignore-and-send comes first with room-specific "create" wording, then Cancel.
                return new EFActionItem[]{
                        new EFActionItem(EFAction.IGNORE_AND_SEND, getText(R.string.str_room_ignore_warning_and_create)),
                        new EFActionItem(EFAction.CANCEL, getText(R.string.str_ef_dialog_cancel_button))};
            default:
                // Every other status gets the base class's actions.
                return super.getEFActionItems(eFResponse);
        }
    }

    @Override
    @Nullable
    public CharSequence getEFDetailsFooterText(@Nullable final Message attempt,
                                               @NonNull final EFResponse eFResponse) {
        // ordinal 3: blocked result, ordinal 4: warning result
        switch (eFResponse.getOverallResultStatus().ordinal()) {
            case 3:
                return getText(R.string.str_compliance_details_create_room_footer_block);
            case 4:
                return getText(R.string.str_compliance_details_create_room_footer_warn);
            default:
                // Any other status gets a null footer.
                return null;
        }
    }

    @Override
    @NonNull
    public CharSequence getEFDetailsHeaderText(@Nullable final Message attempt,
                                               @NonNull final EFResultStatus status) {
        // The same header text is returned for every status and attempt.
        return getText(R.string.str_compliance_details_create_room_header);
    }
}
