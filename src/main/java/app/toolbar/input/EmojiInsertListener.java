/*
 * Inserts a tapped emoji into the message composer: with no cursor the emoji goes after the
 * existing text, and otherwise it replaces the current selection, or sits at the caret if nothing
 * is selected.
 */
package app.toolbar.input;

import android.text.Editable;

import com.torrotra.android.views.toolbar.EmojiKeyboardHelper;
import com.torrotra.emoji.EmojiItemView;
import com.torrotra.emoji.emoji.Emoji;
import com.torrotra.emoji.listeners.OnEmojiClickListener;

public final class EmojiInsertListener implements OnEmojiClickListener {
    public final EmojiKeyboardHelper helper;

    public EmojiInsertListener(EmojiKeyboardHelper emojiKeyboardHelper) {
        this.helper = emojiKeyboardHelper;
    }

    @Override // com.torrotra.emoji.listeners.OnEmojiClickListener
    public final void onEmojiClick(EmojiItemView emojiItemView, Emoji emoji) {
        int selectionStart = helper.textComposer.getSelectionStart();
        int selectionEnd = helper.textComposer.getSelectionEnd();
        // A negative selection start means no cursor, so the emoji is appended and the replace
        // below is skipped.
        if (selectionStart < 0) {
            helper.textComposer.append(emoji.getUnicode());
            return;
        }
        Editable text = helper.textComposer.getText();
        // Start and end are ordered with min and max because a selection can run backwards; start
        // 7 and end 3 replace characters 3 to 7, and equal values insert at the caret.
        text.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), emoji.getUnicode(), 0, emoji.getUnicode().length());
    }
}
