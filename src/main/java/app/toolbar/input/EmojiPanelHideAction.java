/*
 * Runs when the hide animation ends: it removes the emoji panel from layout and moves it down by
 * its own height, where the show animation later starts. It then puts the window back into resize
 * mode for the soft keyboard.
 */
package app.toolbar.input;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;

public final class EmojiPanelHideAction implements Runnable {
    public final EmojiKeyboardHelper helper;

    public EmojiPanelHideAction(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        helper.emojiView.setVisibility(View.GONE);
        LinearLayout linearLayout = helper.emojiView;
        linearLayout.setTranslationY((float) linearLayout.getHeight());
        helper.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
