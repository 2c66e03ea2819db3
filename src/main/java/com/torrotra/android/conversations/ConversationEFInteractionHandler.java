/*
 * Chooses the actions and texts shown when a conversation message has an EF result. The action
 * list depends on whether the message body is empty, on the overall result status and on
 * isEfv3Allowed. Statuses other than BLOCK and ALERT fall back to the base handler. The same
 * status decides the attachment footer and whether showEFMessageDetails filters attachments. The
 * static getFormattedTextForEdit overloads rebuild a message's formatted text for editing, one of
 * them with EFv3 marking.
 */
package com.torrotra.android.conversations;

import android.text.SpannableString;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.conversations.actions.ConversationAttachmentPredicate;
import app.conversations.actions.ConversationTextPredicate;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ColorsUtil;
import com.torrotra.android.utils.MessageUtil;

import org.apache.commons.lang.StringUtils;

public class ConversationEFInteractionHandler extends BaseEFInteractionHandler {

    public static final int DEFAULT_STATE = 0;

    /**
     * Passes no message, so the empty-body shortcut never applies and the quote check gets null.
     */
    @Override public @NonNull
    EFActionItem[] getEFActionItems(@NonNull EFResponse response) {
        return getEFActionItems(response, null);
    }

    /**
     * Editing is offered only when the EFv3 violation is not inside a quote.
     */
    public final boolean isEfv3Allowed(@Nullable Message message, @NonNull EFResponse response) {
        return !MessageUtil.isEfv3ViolationInsideQuote(message, response);
    }

    public @NonNull EFActionItem[] getEFActionItems(@NonNull EFResponse response, @Nullable Message message) {
        // A message with an empty body can only be removed, whatever its status.
        if (message != null && StringUtils.isEmpty(message.body)) {
            final EFActionItem remove = new EFActionItem(EFAction.REMOVE, getText(R.string.str_message_remove));
            return new EFActionItem[]{remove};
        }

        // BLOCK offers edit and remove, or only remove when the violation is inside a quote. ALERT
        // puts ignore-and-send in front of the same choices.
        switch (response.getOverallResultStatus()) {
            case BLOCK:
                if (isEfv3Allowed(message, response)) {
                    final EFActionItem edit = new EFActionItem(EFAction.EDIT, getText(R.string.str_message_edit));
                    final EFActionItem remove = new EFActionItem(EFAction.REMOVE, getText(R.string.str_message_remove));
                    return new EFActionItem[]{edit, remove};
                } else {
                    final EFActionItem remove = new EFActionItem(EFAction.REMOVE, getText(R.string.str_message_remove));
                    return new EFActionItem[]{remove};
                }

            case ALERT:
                if (isEfv3Allowed(message, response)) {
                    final EFActionItem ignore = new EFActionItem(EFAction.IGNORE_AND_SEND, getText(R.string.str_message_ignore_warning_and_send));
                    final EFActionItem edit = new EFActionItem(EFAction.EDIT, getText(R.string.str_message_edit));
                    final EFActionItem remove = new EFActionItem(EFAction.REMOVE, getText(R.string.str_message_remove));
                    return new EFActionItem[]{ignore, edit, remove};
                } else {
                    final EFActionItem ignore = new EFActionItem(EFAction.IGNORE_AND_SEND, getText(R.string.str_message_ignore_warning_and_send));
                    final EFActionItem remove = new EFActionItem(EFAction.REMOVE, getText(R.string.str_message_remove));
                    return new EFActionItem[]{ignore, remove};
                }

            default:
                break;
        }

        return super.getEFActionItems(response);
    }

    @Override
    public final @NonNull
    CharSequence getEFDetailsHeaderText(@Nullable Message message, @NonNull EFResultStatus resultStatus) {
        // The header is the same for every message and status.
        return getText(R.string.str_compliance_details_message_header);
    }

    @Override
    public final @Nullable
    CharSequence getEFDetailsFooterText(@Nullable Message message, @NonNull EFResponse response) {
        // There is no footer without a message, for a message with a quote, for one without
        // attachments, or when the violation is inside a quote.
        if (message == null || MessageUtil.hasQuote(message.customEntities)
                || !CollectionUtils.isNotEmpty(message.attachments)) {
            return null;
        }
        if (!isEfv3Allowed(message, response)) {
            return null;
        }

        final CharSequence footer;
        switch (response.getOverallResultStatus()) {
            case BLOCK:
                footer = getText(R.string.str_ef_message_block_attachments_removed);
                break;
            case ALERT:
                footer = getText(R.string.str_ef_message_warn_attachments_removed);
                break;
            // Other statuses give an empty footer, which still passes through the colouring with a
            // zero-length range.
            default:
                footer = "";
        }
        SpannableString spannableString = SpannableString.valueOf(footer);
        formatWithEFColor(spannableString, response.getOverallResultStatus(), 0, footer.length());
        return spannableString;
    }

    public final void showEFMessageDetails(@NonNull Object eventHandler,
                                     @NonNull Message message,
                                     @NonNull EFResponse response,
                                     @NonNull EFActionItem[] actionItems,
                                     @Nullable AlertDialogFragment.OnClickListener actionListener) {

        // Only a BLOCK result passes an attachment filter to the dialog; otherwise null is passed,
        // while ConversationTextPredicate is passed in both cases.
        final ConversationAttachmentPredicate removeAttachmentFilter =
                response.getOverallResultStatus() == EFResultStatus.BLOCK ? ConversationAttachmentPredicate.INSTANCE : null;

        showDetailsDialog(eventHandler,
                message,
                response,
                actionItems,
                actionListener,
                null, ConversationTextPredicate.INSTANCE, removeAttachmentFilter);
    }

    public static @NonNull SpannableString getFormattedTextForEdit(@NonNull Message message) {
        // The entity paint is built from the application context, so these static helpers need no
        // context from the caller.
        final TextPaint entityPaint = ColorsUtil.getEntityTextPaint(BaseApp.getContext());
        final MessageFormatterChain textFormatter = MessageFormatterChain.textFormattingChain(entityPaint);
        final CharSequence text = textFormatter.format(message);
        return SpannableString.valueOf(text);
    }

    /**
     * Differs from the other overload only in using the EFv3 chain with the response and
     * ConversationTextPredicate.
     */
    public static @NonNull SpannableString getFormattedTextForEdit(@NonNull Message message, @NonNull  EFResponse efResponse) {
        final TextPaint entityPaint = ColorsUtil.getEntityTextPaint(BaseApp.getContext());
        final MessageFormatterChain textFormatter
                = MessageFormatterChain.textFormattingChainWithEFv3(entityPaint, efResponse, ConversationTextPredicate.INSTANCE);
        final CharSequence text = textFormatter.format(message);
        return SpannableString.valueOf(text);
    }
}
