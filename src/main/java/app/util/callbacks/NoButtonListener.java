/*
 * Sends a dialog button click to the wrapped DialogUtil.Listener as didCancel; the dialog and
 * button arguments are not read.
 */
package app.util.callbacks;

import android.content.DialogInterface;

import com.torrotra.android.utils.DialogUtil;

public final class NoButtonListener implements DialogInterface.OnClickListener {
  public final DialogUtil.Listener listener;

  public NoButtonListener(final DialogUtil.Listener listener) {
    this.listener = listener;
  }

  @Override public final void onClick(final DialogInterface $, final int __) {
    listener.didCancel();
  }
}
