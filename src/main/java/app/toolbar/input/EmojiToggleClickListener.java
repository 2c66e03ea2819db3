/*
 * Click listener for the emoji button that hands every click to the helper, which switches between
 * the emoji panel and the soft keyboard.
 */
package app.toolbar.input;

import android.view.View;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;

public final class EmojiToggleClickListener implements View.OnClickListener {
    public final EmojiKeyboardHelper helper;

    public EmojiToggleClickListener(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.helper.toggleBetweenEmojiAndSoftKeyboard();
    }
}
