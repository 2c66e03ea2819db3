package com.torrotra.android.views.tokenedittext;

/**
 * Backspace was pressed in an empty field.
 */
public interface BackspaceAtLastItemPressedListener {
    void onBackspaceAtLastItemPressed();
}
