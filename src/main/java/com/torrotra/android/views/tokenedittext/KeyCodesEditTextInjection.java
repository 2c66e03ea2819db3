/*
 * Reports a backspace pressed while the field is empty, which the edit texts above use to act on
 * the item before the cursor. It handles hardware key events in onKeyDown and soft-keyboard
 * deletes through a wrapping InputConnection's deleteSurroundingText. Both paths notify the
 * listener only when the text is already empty, and both still pass the event on to the default
 * handling.
 */
package com.torrotra.android.views.tokenedittext;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.views.edittext.EditTextInjection;
import com.torrotra.android.views.edittext.IEditTextFinalMethods;
import com.torrotra.android.views.edittext.IEditTextOverrides;

public class KeyCodesEditTextInjection extends EditTextInjection implements IKeyCodesEditText {

    /**
     * Null until setListener is called; both detection paths check for null before calling it.
     */
    public BackspaceAtLastItemPressedListener backspaceListener;

    public KeyCodesEditTextInjection( @NonNull IEditTextFinalMethods editTextFinalMethods, @NonNull IEditTextOverrides editTextOverrides) {
        super(editTextFinalMethods, editTextOverrides);
    }

    @Nullable
    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        InputConnection originalInputConnection = super.onCreateInputConnection(outAttrs);

        // Every input connection is wrapped so that soft-keyboard deletions go through
        // InternalInputConnection.
        return new InternalInputConnection(originalInputConnection, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {  // KEYCODE_DEL = backspace
                // The length is read before the deletion happens, so removing the last character
                // does not fire; for "a", the first backspace deletes it and only the second
                // backspace, at length 0, calls the listener.
                if (backspaceListener != null && getText().length() < 1) {
                    // Backspace was just entered and text is empty
                    backspaceListener.onBackspaceAtLastItemPressed();
                }
            }
        }

        // Always delegates, so the callback adds to normal key processing rather than replacing
        // it.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListener(@NonNull BackspaceAtLastItemPressedListener listener) {
        backspaceListener = listener;
    }

    public class InternalInputConnection extends InputConnectionWrapper {

        public InternalInputConnection(@Nullable InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Soft keyboards usually delete through deleteSurroundingText rather than key events,
            // so the same empty-text check is repeated here; getText refers to the enclosing
            // injection.
            if (backspaceListener != null && getText().length() < 1) {
                // Backspace was just entered and text is empty
                backspaceListener.onBackspaceAtLastItemPressed();
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

}
