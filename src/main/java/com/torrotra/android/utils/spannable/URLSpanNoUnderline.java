/*
 * A URLSpan that keeps the base link styling and click handling but draws no underline.
 */
package com.torrotra.android.utils.spannable;

import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.NonNull;

/**
 * A link drawn without an underline.
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(@NonNull String url) {
        super(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        super.updateDrawState(paint);
        // This has to come after super, which turns the underline on as part of link styling; in
        // the other order the underline would come back.
        paint.setUnderlineText(false);
    }
}
