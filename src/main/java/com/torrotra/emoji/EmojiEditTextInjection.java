package com.torrotra.emoji;

import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.torrotra.android.views.edittext.EditTextInjection;
import com.torrotra.android.views.edittext.IEditTextFinalMethods;
import com.torrotra.android.views.edittext.IEditTextOverrides;

/**
 * The behaviour emoji text fields share: emoji typeface and a backspace key for the emoji keyboard.
 */
public class EmojiEditTextInjection extends EditTextInjection implements IEmojiEditText {

    public EmojiEditTextInjection(@NonNull IEditTextFinalMethods finalMethods, @NonNull IEditTextOverrides overrides) {
        super(finalMethods, overrides);
    }

    public void init() {
        asEditText().setTypeface(EmojiUtils.getEmojiTypeface(getContext()));
    }

    /**
     * Sends a delete key press, which removes a whole emoji (surrogate pair or sequence) at once.
     */
    @Override
    public void backspace() {
        dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
        dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }
}
