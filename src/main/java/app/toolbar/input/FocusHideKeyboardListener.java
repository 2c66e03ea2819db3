/*
 * Hides the emoji panel when the watched view gains focus while the panel is showing, so the panel
 * gives way to the soft keyboard. Losing focus does nothing.
 */
package app.toolbar.input;

import android.view.View;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;

import java.util.Objects;

public final class FocusHideKeyboardListener implements View.OnFocusChangeListener {
    public final EmojiKeyboardHelper helper;

    public FocusHideKeyboardListener(EmojiKeyboardHelper helper) {
        this.helper = helper;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        Objects.requireNonNull(helper);
        if (hasFocus && helper.emojiKeyboardShowing) {
            helper.hideEmojiKeyboard();
        }
    }
}
