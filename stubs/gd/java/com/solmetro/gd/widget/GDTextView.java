/*
 * Container runtime stand-in (the vendor runtime and its management server cannot be had): a plain
 * local replacement written from this app's callers, handing on to Android's own services.
 */
package com.solmetro.gd.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Secure TextView: clipboard policy is applied by the app itself, so this is Android's own TextView. */
public class GDTextView extends android.widget.TextView {

    public GDTextView(Context context) {
        super(context);
    }

    public GDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
