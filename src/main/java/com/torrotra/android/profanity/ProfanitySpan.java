/*
 * Background-color span whose color is read once, at construction, from the profanity_highlight
 * color resource through the given context.
 */
package com.torrotra.android.profanity;

import android.content.Context;
import android.text.style.BackgroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torrotra.android.R;

/**
 * Highlights a profanity in a text.
 */
public class ProfanitySpan extends BackgroundColorSpan {

    public ProfanitySpan(@NonNull Context context) {
        super(ContextCompat.getColor(context, R.color.profanity_highlight));
    }
}
