/*
 * Callback for a tap on an emoji, given the item view and the emoji tapped.
 */
package com.torrotra.emoji.listeners;

import androidx.annotation.NonNull;

import com.torrotra.emoji.EmojiItemView;
import com.torrotra.emoji.emoji.Emoji;

public interface OnEmojiClickListener {

    void onEmojiClick(@NonNull EmojiItemView view, @NonNull Emoji emoji);
}
