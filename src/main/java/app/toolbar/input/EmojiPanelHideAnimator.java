/*
 * Starts hiding the emoji panel by clearing the showing flag, dismissing the panel and sliding it
 * down by its height. A start action resets its translation first, and an end action removes it
 * from layout.
 */
package app.toolbar.input;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;

public final class EmojiPanelHideAnimator implements Runnable {
    public final EmojiKeyboardHelper helper;

    public EmojiPanelHideAnimator(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        helper.emojiKeyboardShowing = false;
        helper.emojiView.dismiss();
        helper.emojiView.clearAnimation();
        // The hide action runs only when the slide finishes, so the panel stays visible while it
        // moves.
        helper.emojiView.animate().translationY((float) helper.emojiView.getHeight()).withStartAction(new EmojiPanelResetAction(helper)).withEndAction(new EmojiPanelHideAction(helper));
    }
}
