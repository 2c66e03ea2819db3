/*
 * Supplies the span for bold text: each call returns a new bold StyleSpan.
 */
package com.torrotra.android.formatting;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

/**
 * Bold text.
 */
public class BoldFormatter {

    @NonNull
    public Object styleSpan() {
        return new StyleSpan(Typeface.BOLD);
    }
}
