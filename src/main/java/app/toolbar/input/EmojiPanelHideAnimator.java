package app.toolbar.input;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;

public final class EmojiPanelHideAnimator implements Runnable {
    public final EmojiKeyboardHelper helper;

    public EmojiPanelHideAnimator(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EmojiKeyboardHelper emojiKeyboardHelper = this.helper;
        // Cleared at once, before the slide finishes, so a toggle mid-animation already sees the
        // panel as hidden.
        emojiKeyboardHelper.emojiKeyboardShowing = false;
        emojiKeyboardHelper.emojiView.dismiss();
        emojiKeyboardHelper.emojiView.clearAnimation();
        // The panel slides down by its own height; GONE is set only at the end.
        emojiKeyboardHelper.emojiView.animate().translationY((float) emojiKeyboardHelper.emojiView.getHeight()).withStartAction(new EmojiPanelResetAction(emojiKeyboardHelper)).withEndAction(new EmojiPanelHideAction(emojiKeyboardHelper));
    }
}
