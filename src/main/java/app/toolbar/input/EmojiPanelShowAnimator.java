/*
 * Starts showing the emoji panel by sliding it to zero translation. Start and end actions place it
 * and then settle it.
 */
package app.toolbar.input;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;

public final class EmojiPanelShowAnimator implements Runnable {
    public final EmojiKeyboardHelper helper;

    public EmojiPanelShowAnimator(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        helper.emojiView.clearAnimation();
        helper.emojiView.animate().translationY(0.0f).withStartAction(new EmojiPanelShowAction(helper)).withEndAction(new EmojiPanelEndAction(helper));
        // The flag is set as soon as the animation is started, not when it ends.
        helper.emojiKeyboardShowing = true;
    }
}
