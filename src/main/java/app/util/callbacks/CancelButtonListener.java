/*
 * Adapts a DialogInterface click into didCancel on the stored DialogUtil.Listener; which dialog or
 * button was pressed is not examined.
 */
package app.util.callbacks;

import android.content.DialogInterface;

import com.torrotra.android.utils.DialogUtil;

public final class CancelButtonListener implements DialogInterface.OnClickListener {
  public final DialogUtil.Listener listener;

  public CancelButtonListener(final DialogUtil.Listener listener) {
    this.listener = listener;
  }

  @Override public final void onClick(final DialogInterface $, final int __) {
    listener.didCancel();
  }
}
