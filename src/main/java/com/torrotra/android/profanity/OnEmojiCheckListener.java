package com.torrotra.android.profanity;

/**
 * Told that a text holds emoji while the policy forbids sending them.
 */
public interface OnEmojiCheckListener {

    void onEmojiCheckFail();
}
