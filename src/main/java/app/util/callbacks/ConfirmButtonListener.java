/*
 * Reports a dialog button click as a confirmation by calling didConfirm on the wrapped
 * DialogUtil.Listener, without looking at its arguments.
 */
package app.util.callbacks;

import android.content.DialogInterface;

import com.torrotra.android.utils.DialogUtil;

public final class ConfirmButtonListener implements DialogInterface.OnClickListener {
  public final DialogUtil.Listener listener;

  public ConfirmButtonListener(final DialogUtil.Listener listener) {
    this.listener = listener;
  }

  @Override public final void onClick(final DialogInterface $, final int __) {
    listener.didConfirm();
  }
}
