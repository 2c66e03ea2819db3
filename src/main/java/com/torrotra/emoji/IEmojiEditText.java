package com.torrotra.emoji;

/**
 * A text field the emoji keyboard types into.
 */
public interface IEmojiEditText {

    /**
     * Deletes the character (or whole emoji) before the cursor.
     */
    void backspace();
}
