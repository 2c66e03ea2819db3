/*
 * Blanks out the text covered by clickable spans while keeping the string's length, so the
 * positions of other styling still line up.
 */
package com.torrotra.android.formatting;

import android.text.Spannable;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

public abstract class StyleFormatterBase {

    /*
     * This will replace all ClickableSpan text with null characters to keep indexes of styling spans intact.
     */
    @NonNull
    public String removeClickableSpans(@NonNull Spannable spannedText) {
        String text = spannedText.toString();
        int spannedTextLength = spannedText.length();
        Object[] objects = spannedText.getSpans(0, spannedTextLength, ClickableSpan.class);
        for (Object span : objects) {
            int start = spannedText.getSpanStart(span);
            int end = spannedText.getSpanEnd(span);
            // The replacement has exactly end - start characters; e.g. a span over 4..9 becomes
            // five characters, so no later index shifts.
            String replacement = new String(new char[end - start]);
            StringBuilder sb = new StringBuilder(text);
            text = sb.replace(start, end, replacement).toString();
        }
        return text;
    }
}
