/*
 * Lists the view methods that EditTextInjection forwards unchanged and that its subclasses cannot
 * redirect. The wrapper views supply all but setMeasuredDimensionPublic and asEditText from their
 * EditText superclass.
 */
package com.torrotra.android.views.edittext;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IEditTextFinalMethods {

    void addTextChangedListener(@NonNull TextWatcher watcher);

    void append(@NonNull CharSequence text);

    /**
     * Return a downcasted "this"
     */
    @NonNull
    EditText asEditText();

    void clearFocus();

    boolean dispatchKeyEvent(@NonNull KeyEvent event);

    int getCompoundPaddingBottom();

    int getCompoundPaddingTop();

    @NonNull
    Context getContext();

    /**
     * Exists only from API 23, so callers must check the SDK level before calling it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    ActionMode.Callback getCustomInsertionActionModeCallback();

    @Nullable
    ActionMode.Callback getCustomSelectionActionModeCallback();

    int getInputType();

    int getLineCount();

    int getLineHeight();

    int getMaxLines();

    int getMeasuredHeight();

    int getMeasuredWidth();

    /**
     * Selection ends are character offsets into getText().
     */
    int getSelectionEnd();

    int getSelectionStart();

    @NonNull
    Editable getText();

    @NonNull
    IBinder getWindowToken();

    boolean isInEditMode();

    int length();

    boolean requestFocus();

    void setCursorVisible(boolean visible);

    @TargetApi(Build.VERSION_CODES.M)
    void setCustomInsertionActionModeCallback(@NonNull ActionMode.Callback actionModeCallback);

    void setCustomSelectionActionModeCallback(@NonNull ActionMode.Callback actionModeCallback);

    void setEnabled(boolean enabled);

    void setFilters(@NonNull InputFilter[] filters);

    void setHint(@NonNull CharSequence hint);

    void setInputType(int type);

    void setMaxLines(int maxLines);

    /**
     * Implementations pass the values straight to the view's protected setMeasuredDimension; it is
     * meant to be called while measuring.
     */
    void setMeasuredDimensionPublic(int measuredWidth, int measuredHeight);

    void setOnFocusChangeListener(@NonNull View.OnFocusChangeListener l);

    void setSelection(int index);

    void setText(@Nullable CharSequence text);

    /**
     * Both values are character offsets into getText(), from 0 to length().
     */
    void setSelection(int start, int stop);
}
