/*
 * Shows or hides the soft keyboard for the edit text behind an IEditTextFinalMethods, through the
 * system input method service.
 */
package com.torrotra.android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.torrotra.android.views.edittext.IEditTextFinalMethods;

/**
 * Shows and hides the soft keyboard for an edit text.
 */
public final class SoftKeyboardUtil {

    private SoftKeyboardUtil() {
    }

    public static void hideSoftKeyboard(@NonNull IEditTextFinalMethods editText) {
        View view = editText.asEditText();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the window token of the view, so it acts on the window the view
            // is attached to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(@NonNull IEditTextFinalMethods editText) {
        View view = editText.asEditText();
        // The view takes focus first so the keyboard opens for it. SHOW_IMPLICIT marks the request
        // as one the user did not explicitly ask for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
