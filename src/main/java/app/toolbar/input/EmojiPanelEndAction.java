/*
 * Runs when the show animation ends and sets the emoji panel's vertical translation back to zero,
 * leaving the panel resting in its shown position.
 */
package app.toolbar.input;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;

public final class EmojiPanelEndAction implements Runnable {
    public final EmojiKeyboardHelper helper;

    public EmojiPanelEndAction(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.helper.emojiView.setTranslationY(0.0f);
    }
}
