/*
 * Routes an edit-text view's API to two delegates. The final methods go straight to finalMethods,
 * which in both wrappers is the view itself. The non-final methods (autofill type, extended
 * padding, input connection, detach, key down, measure, selection change and context menu item) go
 * to overrides, which the wrappers implement by calling their superclass versions. A subclass that
 * replaces one of the non-final methods therefore changes how the view behaves for that callback,
 * while the final ones always reach the view unchanged.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EditTextInjection implements IEditText {

    /**
     * Target of every final method below, getters included. The wrappers pass themselves here, so
     * reads such as getText or getMeasuredWidth return the live view's state.
     */
    @NonNull
    public final IEditTextFinalMethods finalMethods;
    /**
     * Holds the stock behaviour for the overridable callbacks. A subclass can still call it before
     * or after its own work to keep what the superclass would have done.
     */
    @NonNull
    public final IEditTextOverrides overrides;

    /**
     * Both delegates are stored as given, without a null check; the wrappers build this from
     * inside their lazy getter.
     */
    public EditTextInjection(@NonNull IEditTextFinalMethods finalMethods, @NonNull IEditTextOverrides overrides) {
        this.finalMethods = finalMethods;
        this.overrides = overrides;
    }

    @Override
    public final void addTextChangedListener(@NonNull TextWatcher watcher) {
        finalMethods.addTextChangedListener(watcher);
    }

    @Override
    public final void append(@NonNull CharSequence text) {
        finalMethods.append(text);
    }

    @Override
    @NonNull
    public final EditText asEditText() {
        return finalMethods.asEditText();
    }

    @Override
    public final void clearFocus() {
        finalMethods.clearFocus();
    }

    @Override
    public final boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return finalMethods.dispatchKeyEvent(event);
    }

    /**
     * The view's final getAutofillType returns whatever this returns, so this and the other
     * non-final methods are the points a subclass may replace.
     */
    @Override
    public int getAutofillType() {
        return overrides.getAutofillType();
    }

    @Override
    public final int getCompoundPaddingBottom() {
        return finalMethods.getCompoundPaddingBottom();
    }

    @Override
    public final int getCompoundPaddingTop() {
        return finalMethods.getCompoundPaddingTop();
    }

    @Override
    @NonNull
    public final Context getContext() {
        return finalMethods.getContext();
    }

    /**
     * The annotation only quiets lint; on devices below API 23 this framework method does not
     * exist, so callers must check Build.VERSION.SDK_INT first.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    @Nullable
    public final ActionMode.Callback getCustomInsertionActionModeCallback() {
        return finalMethods.getCustomInsertionActionModeCallback();
    }

    @Override
    @Nullable
    public final ActionMode.Callback getCustomSelectionActionModeCallback() {
        return finalMethods.getCustomSelectionActionModeCallback();
    }

    @Override
    public int getExtendedPaddingBottom() {
        return overrides.getExtendedPaddingBottom();
    }

    @Override
    public int getExtendedPaddingTop() {
        return overrides.getExtendedPaddingTop();
    }

    @Override
    public final int getInputType() {
        return finalMethods.getInputType();
    }

    @Override
    public final int getLineCount() {
        return finalMethods.getLineCount();
    }

    @Override
    public final int getLineHeight() {
        return finalMethods.getLineHeight();
    }

    @Override
    public final int getMaxLines() {
        return finalMethods.getMaxLines();
    }

    @Override
    public final int getMeasuredHeight() {
        return finalMethods.getMeasuredHeight();
    }

    @Override
    public final int getMeasuredWidth() {
        return finalMethods.getMeasuredWidth();
    }

    @Override
    public final int getSelectionEnd() {
        return finalMethods.getSelectionEnd();
    }

    @Override
    public final int getSelectionStart() {
        return finalMethods.getSelectionStart();
    }

    @Override
    @NonNull
    public final Editable getText() {
        return finalMethods.getText();
    }

    @Override
    @NonNull
    public final IBinder getWindowToken() {
        return finalMethods.getWindowToken();
    }

    @Override
    public final boolean isInEditMode() {
        return finalMethods.isInEditMode();
    }

    @Override
    public final int length() {
        return finalMethods.length();
    }

    /**
     * A null result is allowed and means the view offers no input connection; the chosen
     * implementation fills outAttrs in place.
     */
    @Override
    @Nullable
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        return overrides.onCreateInputConnection(outAttrs);
    }

    /**
     * Because the wrappers call their superclass only through here, a replacement that never calls
     * overrides.onDetachedFromWindow also skips the superclass detach handling.
     */
    @Override
    public void onDetachedFromWindow() {
        overrides.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return overrides.onKeyDown(keyCode, event);
    }

    /**
     * View requires a size to be stored during onMeasure, so a replacement must call
     * overrides.onMeasure or setMeasuredDimensionPublic. Both arguments are packed MeasureSpec
     * values from the parent.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        overrides.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        overrides.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        return overrides.onTextContextMenuItem(id);
    }

    @Override
    public final boolean requestFocus() {
        return finalMethods.requestFocus();
    }

    @Override
    public final void setCursorVisible(boolean visible) {
        finalMethods.setCursorVisible(visible);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final void setCustomInsertionActionModeCallback(@NonNull ActionMode.Callback actionModeCallback) {
        finalMethods.setCustomInsertionActionModeCallback(actionModeCallback);
    }

    @Override
    public final void setCustomSelectionActionModeCallback(@NonNull ActionMode.Callback actionModeCallback) {
        finalMethods.setCustomSelectionActionModeCallback(actionModeCallback);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        finalMethods.setEnabled(enabled);
    }

    @Override
    public final void setFilters(@NonNull InputFilter[] filters) {
        finalMethods.setFilters(filters);
    }

    @Override
    public final void setHint(@NonNull CharSequence hint) {
        finalMethods.setHint(hint);
    }

    @Override
    public final void setInputType(int type) {
        finalMethods.setInputType(type);
    }

    @Override
    public final void setMaxLines(int maxLines) {
        finalMethods.setMaxLines(maxLines);
    }

    /**
     * Lets an onMeasure replacement store a size from outside the view. For example, it can call
     * overrides.onMeasure and then pass getMeasuredWidth() and a larger height here.
     */
    @Override
    public final void setMeasuredDimensionPublic(int measuredWidth, int measuredHeight) {
        finalMethods.setMeasuredDimensionPublic(measuredWidth, measuredHeight);
    }

    @Override
    public final void setOnFocusChangeListener(@NonNull View.OnFocusChangeListener l) {
        finalMethods.setOnFocusChangeListener(l);
    }

    /**
     * The index is a character offset into getText(), from 0 up to length().
     */
    @Override
    public final void setSelection(int index) {
        finalMethods.setSelection(index);
    }

    /**
     * Null is accepted; TextView stores it as empty text.
     */
    @Override
    public final void setText(@Nullable CharSequence text) {
        finalMethods.setText(text);
    }

    @Override
    public final void setSelection(int start, int stop) {
        finalMethods.setSelection(start, stop);
    }
}
