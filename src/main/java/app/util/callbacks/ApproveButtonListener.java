/*
 * Turns a click on the dialog button into a didConfirm call on the wrapped DialogUtil.Listener;
 * the dialog and button arguments are unused.
 */
package app.util.callbacks;

import android.content.DialogInterface;

import com.torrotra.android.utils.DialogUtil;

public final class ApproveButtonListener implements DialogInterface.OnClickListener {
  public final DialogUtil.Listener listener;

  public ApproveButtonListener(final DialogUtil.Listener listener) {
    this.listener = listener;
  }

  @Override public final void onClick(final DialogInterface $, final int __) {
    listener.didConfirm();
  }
}
