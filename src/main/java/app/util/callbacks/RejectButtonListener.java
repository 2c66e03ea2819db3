/*
 * Maps a dialog button click to didCancel on the wrapped DialogUtil.Listener; which dialog or
 * button fired the click does not matter.
 */
package app.util.callbacks;

import android.content.DialogInterface;

import com.torrotra.android.utils.DialogUtil;

public final class RejectButtonListener implements DialogInterface.OnClickListener {
  public final DialogUtil.Listener listener;

  public RejectButtonListener(final DialogUtil.Listener listener) {
    this.listener = listener;
  }

  @Override public final void onClick(final DialogInterface $, final int __) {
    listener.didCancel();
  }
}
