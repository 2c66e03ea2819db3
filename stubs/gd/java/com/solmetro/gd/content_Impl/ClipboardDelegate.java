/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd.content_Impl;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;
import android.view.DragEvent;
import android.view.View;

import com.solmetro.gd.GDAndroid;

/** Secure clipboard: hands on to Android's clipboard of the application context. */
public class ClipboardDelegate implements Delegate {

    private static ClipboardDelegate instance;

    public static synchronized ClipboardDelegate getInstance() {
        if (instance == null) {
            instance = new ClipboardDelegate();
        }
        return instance;
    }

    private ClipboardManager clipboard() {
        Context context = GDAndroid.getInstance().getApplicationContext();
        if (context == null) {
            throw new IllegalStateException("Container is not initialized");
        }
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return GDAndroid.getInstance().getApplicationContext() != null;
    }

    public void addPrimaryClipChangedListener(OnPrimaryClipChangedListener listener) {
        clipboard().addPrimaryClipChangedListener(listener);
    }

    public void removePrimaryClipChangedListener(OnPrimaryClipChangedListener listener) {
        clipboard().removePrimaryClipChangedListener(listener);
    }

    public ClipData getClipData(DragEvent event) {
        return event.getClipData();
    }

    public ClipData getPrimaryClip() {
        return clipboard().getPrimaryClip();
    }

    public ClipDescription getPrimaryClipDescription() {
        return clipboard().getPrimaryClipDescription();
    }

    public boolean hasPrimaryClip() {
        return clipboard().hasPrimaryClip();
    }

    public void setPrimaryClip(ClipData data) {
        clipboard().setPrimaryClip(data);
    }

    public boolean startDragAndDrop(ClipData data, View view, View.DragShadowBuilder builder, Object localState,
            int flags) {
        return view.startDragAndDrop(data, builder == null ? new View.DragShadowBuilder(view) : builder, localState,
                flags);
    }
}
