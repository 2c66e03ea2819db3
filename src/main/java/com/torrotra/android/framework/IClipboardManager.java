/*
 * Mirrors the primary-clip methods of the platform ClipboardManager, so callers can use any
 * implementation, such as DefaultClipboardManager, which forwards each call to the platform.
 */
package com.torrotra.android.framework;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;

import androidx.annotation.NonNull;

public interface IClipboardManager {

    void addPrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener what);

    ClipData getPrimaryClip();

    ClipDescription getPrimaryClipDescription();

    boolean hasPrimaryClip();

    void removePrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener whart);

    void setPrimaryClip(@NonNull ClipData clip);
}
