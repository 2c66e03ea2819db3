/*
 * Supplies the buttons and header/footer text for the compliance dialog shown after a signal is
 * created. BLOCK offers only Cancel, WARN offers "ignore and create" plus Cancel, and any other
 * status falls back to the base handler. Both formatting the signal name for editing and showing
 * the details dialog go through SignalNameFilter.INSTANCE. EditSignalEFInteractionHandler extends
 * this class and changes only the update-specific wording.
 */
package com.torrotra.android.signals.create;

import c.k.a.signal.create.SignalNameFilter;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseEFInteractionHandler;
import com.torrotra.android.core.api.coreObjects.EFResponse;
import com.torrotra.android.core.api.coreObjects.EFResultStatus;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.dialog.AlertDialogFragment;

public class CreateSignalEFInteractionHandler extends BaseEFInteractionHandler {

  public static final int DEFAULT_FLAGS = 0;

  /**
   * Identifies this handler to the filters it hands to the details dialog.
   */
  public static final int handlerId = CreateSignalEFInteractionHandler.class.hashCode();

  @NonNull
  public static SpannableString getFormattedSignalNameForEdit(@NonNull CharSequence signalNameCharSequence, @NonNull EFResponse efResponse) {
    // Delegates to the base formatter and passes SignalNameFilter.INSTANCE as the filter.
    return getFormattedTextForEdit(signalNameCharSequence, efResponse, SignalNameFilter.INSTANCE);
  }

  @Override
  @NonNull
  public EFActionItem[] getEFActionItems(@NonNull EFResponse efResponse) {
    switch (efResponse.getOverallResultStatus()) {
      // A blocked result leaves no way to go on, so Cancel is the only action.
      case BLOCK:
        return new EFActionItem[]{
            new EFActionItem(EFAction.CANCEL, getText(R.string.str_ef_dialog_cancel_button))
        };
      case WARN:
        // Order matters for display: the proceed action comes first and Cancel second.
        return new EFActionItem[]{
            new EFActionItem(EFAction.IGNORE_AND_SEND, getText(R.string.str_signal_ignore_warning_and_create)),
            new EFActionItem(EFAction.CANCEL, getText(R.string.str_ef_dialog_cancel_button))
        };
      default:
        return super.getEFActionItems(efResponse);
    }
  }

  @Override
  @NonNull
  public CharSequence getEFDetailsHeaderText(@Nullable Message message, @NonNull EFResultStatus efResultStatus) {
    // The header is the same for every status and message.
    return getText(R.string.str_compliance_details_create_signal_header);
  }

  @Nullable
  @Override
  public CharSequence getEFDetailsFooterText(@Nullable Message message, @NonNull EFResponse efResponse) {
    switch (efResponse.getOverallResultStatus()) {
      case BLOCK:
        return getText(R.string.str_compliance_details_create_signal_footer_block);
      case WARN:
        return getText(R.string.str_compliance_details_create_signal_footer_warn);
      // Statuses other than BLOCK and WARN get no footer, since null is returned.
      default:
        return null;
    }
  }

  public void showEFSignalDetails(@NonNull Object messenger, @NonNull EFResponse efResponse, @NonNull EFActionItem[] items, @Nullable AlertDialogFragment.OnClickListener onClickListener) {
    // Uses the same filter as getFormattedSignalNameForEdit, so the dialog and the edit formatting
    // treat the name alike.
    showDetailsDialog(messenger, efResponse, items, onClickListener, SignalNameFilter.INSTANCE);
  }
}
