/*
 * Dialog click handler that confirms through didConfirm on the stored DialogUtil.Listener; the
 * dialog and button values passed to onClick are unused.
 */
package app.util.callbacks;

import android.content.DialogInterface;

import com.torrotra.android.utils.DialogUtil;

public final class OkDialogListener implements DialogInterface.OnClickListener {
  public final DialogUtil.Listener listener;

  public OkDialogListener(final DialogUtil.Listener listener) {
    this.listener = listener;
  }

  @Override public final void onClick(final DialogInterface $, final int __) {
    listener.didConfirm();
  }
}
