/*
 * Adapts the secure ClipboardManager to IClipboardManager by forwarding each call to the wrapped
 * instance. Only setPrimaryClip adds behaviour: an IllegalArgumentException from the secure
 * clipboard is logged and shown to the user as a toast instead of propagating.
 */
package com.torrotra.android.messaging.good;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solmetro.gd.content.ClipboardManager;
import com.torrotra.android.framework.IClipboardManager;
import com.torrotra.android.utils.ToastUtils;

import timber.log.Timber;

public class GoodClipboardManager implements IClipboardManager {

  /**
   * Secure clipboard that receives every forwarded call; the platform listener types are passed to
   * it unchanged.
   */
  @NonNull
  public final ClipboardManager clipboardManager;

  /**
   * Used only to build and show the size-limit toast.
   */
  @NonNull
  public final Context context;

  public GoodClipboardManager(@NonNull Context context, @NonNull ClipboardManager clipboardManager) {
    this.context = context;
    this.clipboardManager = clipboardManager;
  }

  @Override
  public void addPrimaryClipChangedListener(@NonNull android.content.ClipboardManager.OnPrimaryClipChangedListener onPrimaryClipChangedListener) {
    clipboardManager.addPrimaryClipChangedListener(onPrimaryClipChangedListener);
  }

  @Override
  public ClipData getPrimaryClip() {
    return clipboardManager.getPrimaryClip();
  }

  @Override
  public ClipDescription getPrimaryClipDescription() {
    return clipboardManager.getPrimaryClipDescription();
  }

  @Override
  public boolean hasPrimaryClip() {
    return clipboardManager.hasPrimaryClip();
  }

  @Override
  public void removePrimaryClipChangedListener(@NonNull android.content.ClipboardManager.OnPrimaryClipChangedListener onPrimaryClipChangedListener) {
    clipboardManager.removePrimaryClipChangedListener(onPrimaryClipChangedListener);
  }

  @Override
  public void setPrimaryClip(@NonNull ClipData clipData) {
    try {
      clipboardManager.setPrimaryClip(clipData);
    } catch (IllegalArgumentException e) {
      Timber.e(e, "Error while setting primary clip");
      ToastUtils.showToast(context,
          context.getString(R.string.sym_good_clipboard_size_limit, 102400),
          Toast.LENGTH_LONG);
    }
  }
}
