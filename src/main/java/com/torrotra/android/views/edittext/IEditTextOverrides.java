package com.torrotra.android.views.edittext;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The EditText methods a wrapper widget overrides and routes through {@link EditTextInjection}.
 * The wrappers' getSuperEditText() implements them with the widget's superclass methods.
 */
public interface IEditTextOverrides {

    int getAutofillType();

    int getExtendedPaddingBottom();

    int getExtendedPaddingTop();

    @Nullable
    InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs);

    void onDetachedFromWindow();

    boolean onKeyDown(int keyCode, @NonNull KeyEvent event);

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onSelectionChanged(int selStart, int selEnd);

    boolean onTextContextMenuItem(int id);
}
