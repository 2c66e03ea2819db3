/*
 * Supplies the post-specific wording, actions and details dialog for EF responses, building on
 * BaseEFInteractionHandler. The action items and footer text are both chosen from the ordinal of
 * the response's overall result status. Statuses other than the two handled ordinals get the base
 * class's actions and no footer. The header text is fixed. showEFDialog forwards to
 * showDetailsDialog with the post text predicate, and adds the post attachment predicate only for
 * a BLOCK status. A static helper formats raw text with its entities for editing.
 */
package com.torrotra.android.conversations;

import android.text.SpannableString;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.conversations.actions.PostAttachmentPredicate;
import app.conversations.actions.PostTextPredicate;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.formatting.MessageFormatterChain;
import com.torrotra.android.utils.ColorsUtil;

import java.util.List;

public class PostEFInteractionHandler extends BaseEFInteractionHandler {

	public static final int DEFAULT_FLAGS = 0;

	/**
	 * Builds a formatter chain from a text paint for the app context, the EF response and
	 * PostTextPredicate. It formats rawMessage with the entities (third argument null) and wraps
	 * the result as a SpannableString.
	 */
	public static SpannableString getFormattedTextForEdit(@NonNull String rawMessage, @NonNull List<Entity> entities,
	                                                      @NonNull EFResponse response) {
		TextPaint tempPaint = ColorsUtil.getEntityTextPaint(BaseApp.getContext());
		MessageFormatterChain chain = MessageFormatterChain.textFormattingChainWithEFv3(tempPaint, response, PostTextPredicate.INSTANCE);
		return SpannableString.valueOf(chain.format(rawMessage, entities, null));
	}

	@NonNull
	@Override
	public EFActionItem[] getEFActionItems(@NonNull EFResponse efResponse) {
		// ordinal 3: blocked, ordinal 4: warning
		switch (efResponse.getOverallResultStatus().ordinal()) {
			// Cancel is the only action offered here, so the user has no way to send from this
			// dialog.
			case 3:
				return new EFActionItem[]{
						new EFActionItem(EFAction.CANCEL, getText(R.string.str_ef_dialog_cancel_button))
				};
			case 4:
				// Two actions: send despite the warning, or cancel.
				return new EFActionItem[]{
						new EFActionItem(EFAction.IGNORE_AND_SEND, getText(R.string.str_post_ignore_warning_and_send)),
						new EFActionItem(EFAction.CANCEL, getText(R.string.str_ef_dialog_cancel_button))
				};
			// Any other ordinal keeps the base class's action set.
			default:
				return super.getEFActionItems(efResponse);
		}
	}

	@Nullable
	@Override
	public CharSequence getEFDetailsFooterText(@Nullable Message message, @NonNull EFResponse efResponse) {
		switch (efResponse.getOverallResultStatus().ordinal()) {
			case 3:
				return getText(R.string.str_compliance_details_post_footer_block);
			case 4:
				return getText(R.string.str_compliance_details_post_footer_warn);
			default:
				// Statuses outside the two handled ordinals get no footer line.
				return null;
		}
	}

	@NonNull
	@Override
	public CharSequence getEFDetailsHeaderText(@Nullable Message message, @NonNull EFResultStatus efResultStatus) {
		// The header is the same whatever the message or status.
		return getText(R.string.str_compliance_details_post_header);
	}

	public void showEFDialog(@NonNull Object requester, @NonNull EFResponse efResponse,
	                         @NonNull EFActionItem[] efActionItems, @Nullable AlertDialogFragment.OnClickListener listener) {
		// Same as the full overload, with no cancel listener.
		showEFDialog(requester, efResponse, efActionItems, listener, null);
	}

	public void showEFDialog(@NonNull Object requester, @NonNull EFResponse efResponse,
								@NonNull EFActionItem[] efActionItems,
								@Nullable AlertDialogFragment.OnClickListener listener,
								@Nullable AlertDialogFragment.OnCancelListener cancelListener) {
		// The attachment predicate is passed only when the status equals BLOCK; in every other
		// case null goes through, while the text predicate is always passed.
		PostAttachmentPredicate postAttachmentPredicate = efResponse.getOverallResultStatus() == EFResultStatus.BLOCK ?
				PostAttachmentPredicate.INSTANCE : null;
		showDetailsDialog(requester, efResponse, efActionItems, listener, cancelListener,
				PostTextPredicate.INSTANCE, postAttachmentPredicate);
	}

}
