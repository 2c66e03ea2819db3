/*
 * Adapts the platform ClipboardManager to IClipboardManager by forwarding each call, unchanged, to
 * the instance given at construction.
 */
package com.torrotra.android.framework;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;

import androidx.annotation.NonNull;

public class DefaultClipboardManager implements IClipboardManager {

    /**
     * The single platform clipboard that every call goes to; its results, including a null clip,
     * are returned exactly as the platform gives them.
     */
    public final @NonNull ClipboardManager clipboardManager;

    public DefaultClipboardManager(@NonNull ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    @Override
    public void addPrimaryClipChangedListener(@NonNull ClipboardManager.OnPrimaryClipChangedListener what) {
        // The platform keeps the listener object itself, so removing it later needs that same
        // instance.
        clipboardManager.addPrimaryClipChangedListener(what);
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
    public void removePrimaryClipChangedListener(@NonNull ClipboardManager.OnPrimaryClipChangedListener whart) {
        clipboardManager.removePrimaryClipChangedListener(whart);
    }

    @Override
    public void setPrimaryClip(@NonNull ClipData clip) {
        clipboardManager.setPrimaryClip(clip);
    }
}
