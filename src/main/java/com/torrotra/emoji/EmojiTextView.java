package com.torrotra.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that draws emoji with the emoji typeface.
 */
public class EmojiTextView extends AppCompatTextView {

    public EmojiTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(EmojiUtils.getEmojiTypeface(context));
    }
}
