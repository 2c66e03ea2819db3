/*
 * Start action of the hide animation that sets the emoji panel's translation to zero, so the slide
 * downward always begins from the panel's resting position.
 */
package app.toolbar.input;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;

public final class EmojiPanelResetAction implements Runnable {
    public final EmojiKeyboardHelper helper;

    public EmojiPanelResetAction(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.helper.emojiView.setTranslationY(0.0f);
    }
}
