/*
 * Deletes text in the message composer when the emoji panel's backspace key is pressed, first
 * giving the composer a cursor if it has none.
 */
package app.toolbar.input;

import android.view.View;

import com.torrotra.android.views.edittext.IEditTextFinalMethods;
import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;
import com.torrotra.emoji.listeners.OnEmojiBackspaceClickListener;

public final class EmojiBackspaceListener implements OnEmojiBackspaceClickListener {
    public final EmojiKeyboardHelper helper;

    public EmojiBackspaceListener(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // com.torrotra.emoji.listeners.OnEmojiBackspaceClickListener
    public final void onEmojiBackspaceClick(View view) {
        // A negative selection start means the composer has no cursor; placing it at the end of
        // the text lets the backspace that follows act from the end of the text.
        if (helper.textComposer.getSelectionStart() < 0) {
            IEditTextFinalMethods composer = helper.textComposer;
            composer.setSelection(composer.getText().length());
        }
        helper.textComposer.backspace();
    }
}
