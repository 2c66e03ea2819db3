/*
 * Callback for the emoji keyboard's backspace key, given the clicked view.
 */
package com.torrotra.emoji.listeners;

import android.view.View;

public interface OnEmojiBackspaceClickListener {

    void onEmojiBackspaceClick(View view);
}
