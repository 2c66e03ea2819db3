package com.torrotra.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.views.edittext.GDEditTextWrapper;

/**
 * EditText wrapper whose emoji handling, such as backspace, is delegated to an
 * EmojiEditTextInjection.
 */
public class GDEmojiEditText extends GDEditTextWrapper implements IEmojiEditText {
    @Nullable
    public EmojiEditTextInjection editTextInjection;

    public GDEmojiEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @Override
    public final void backspace() {
        getEditTextInjection().backspace();
    }

    public void init(@Nullable AttributeSet attrs) {
        getEditTextInjection().init();
    }

    /**
     * Created on first use, so the constructor's init() and every later call share the same single
     * instance.
     */
    @NonNull
    @Override
    public EmojiEditTextInjection getEditTextInjection() {
        if (editTextInjection == null) {
            editTextInjection = new EmojiEditTextInjection(this, getSuperEditText());
        }
        return editTextInjection;
    }
}
