package com.torrotra.android.conversations.rows;

/**
 * Told when the avatar of a message sender is clicked or long-clicked.
 */
public interface OnAvatarClickListener {
    void onAvatarClick(String userId);

    void onAvatarLongClick(String userId);
}
