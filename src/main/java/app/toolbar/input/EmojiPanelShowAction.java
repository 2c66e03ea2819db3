/*
 * Start action of the show animation. It puts the emoji panel below its resting place by its own
 * height and makes it visible, so the slide to zero rises into view.
 */
package app.toolbar.input;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;

public final class EmojiPanelShowAction implements Runnable {
    public final EmojiKeyboardHelper helper;

    public EmojiPanelShowAction(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LinearLayout linearLayout = helper.emojiView;
        linearLayout.setTranslationY((float) linearLayout.getHeight());
        helper.emojiView.setVisibility(View.VISIBLE);
        // Adjust-nothing mode keeps the window from resizing for the soft keyboard while the panel
        // is shown.
        helper.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
}
