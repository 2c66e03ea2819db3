/*
 * Adds a backspace-on-empty callback to GDEditTextWrapper by delegating to a
 * KeyCodesEditTextInjection that is created lazily and bound to this view and its inner edit text.
 */
package com.torrotra.android.views.tokenedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.views.edittext.GDEditTextWrapper;

public class GDKeyCodesEditText extends GDEditTextWrapper implements IKeyCodesEditText {

    @Nullable
    public KeyCodesEditTextInjection editTextInjection;

    public GDKeyCodesEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setListener(@NonNull BackspaceAtLastItemPressedListener listener) {
        // Goes through the getter, so a listener can be set before the injection has been created.
        getEditTextInjection().setListener(listener);
    }

    @NonNull
    @Override
    public KeyCodesEditTextInjection getEditTextInjection() {
        // Created on first access and reused afterwards, so the listener and the key handling live
        // on the same instance.
        if (editTextInjection == null) {
            editTextInjection = new KeyCodesEditTextInjection(this, getSuperEditText());
        }

        return editTextInjection;
    }
}
