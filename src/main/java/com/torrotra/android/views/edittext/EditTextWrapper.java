/*
 * Turns an AppCompatEditText into a view whose overridable callbacks pass through an
 * EditTextInjection. Each framework callback it overrides is final and asks the injection. By
 * default the injection hands the call to an anonymous object that invokes the AppCompatEditText
 * version, so the view acts like its superclass. The injection is built on first use and kept in a
 * public field, which can be assigned to change those callbacks.
 */
package com.torrotra.android.views.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class EditTextWrapper extends AppCompatEditText implements IEditText {

    /**
     * Has no initializer, so an instance created while the superclass constructor runs is not
     * reset to null once super() returns.
     */
    @Nullable
    public EditTextInjection editTextInjection;

    public EditTextWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int getAutofillType() {
        return getEditTextInjection().getAutofillType();
    }

    /**
     * Lazy creation means any overridden callback reached during the superclass constructor still
     * finds a delegate. This view serves as the final-methods side.
     */
    @NonNull
    public EditTextInjection getEditTextInjection() {
        if(editTextInjection == null) {
            editTextInjection = new EditTextInjection(this, getSuperEditText());
        }
        return editTextInjection;
    }

    @Override
    public final int getExtendedPaddingBottom() {
        return getEditTextInjection().getExtendedPaddingBottom();
    }

    @Override
    public final int getExtendedPaddingTop() {
        return getEditTextInjection().getExtendedPaddingTop();
    }

    /**
     * Each call returns a new object. Its methods use EditTextWrapper.super, the only path to the
     * AppCompatEditText versions now that this class declares them final.
     */
    public final IEditTextOverrides getSuperEditText() {
        return new IEditTextOverrides() {

            @Override
            public int getAutofillType() {
                return EditTextWrapper.super.getAutofillType();
            }

            @Override
            public int getExtendedPaddingBottom() {
                return EditTextWrapper.super.getExtendedPaddingBottom();
            }

            @Override
            public int getExtendedPaddingTop() {
                return EditTextWrapper.super.getExtendedPaddingTop();
            }

            @Override
            @Nullable
            public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
                return EditTextWrapper.super.onCreateInputConnection(outAttrs);
            }

            @Override
            public void onDetachedFromWindow() {
                EditTextWrapper.super.onDetachedFromWindow();
            }

            @Override
            public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                return EditTextWrapper.super.onKeyDown(keyCode, event);
            }

            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                EditTextWrapper.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                EditTextWrapper.super.onSelectionChanged(selStart, selEnd);
            }

            @Override
            public boolean onTextContextMenuItem(int id) {
                return EditTextWrapper.super.onTextContextMenuItem(id);
            }

        };
    }

    @Override
    @Nullable
    public final InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        return getEditTextInjection().onCreateInputConnection(outAttrs);
    }

    /**
     * The superclass call does happen, but indirectly, through the injection's overrides object,
     * which lint cannot see.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public final void onDetachedFromWindow() {
        getEditTextInjection().onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return getEditTextInjection().onKeyDown(keyCode, event);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forwarding here means whatever the injection does must leave a stored measured size, as
        // View demands of every onMeasure.
        getEditTextInjection().onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        getEditTextInjection().onSelectionChanged(selStart, selEnd);
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        return getEditTextInjection().onTextContextMenuItem(id);
    }

    /**
     * Widens View's protected setMeasuredDimension so the injection, which lives outside the view,
     * can record a measured size.
     */
    @Override
    public final void setMeasuredDimensionPublic(int measuredWidth, int measuredHeight) {
        super.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Hands out the view itself, so code holding only the interface can treat it as an EditText.
     */
    @Override
    @NonNull
    public final EditText asEditText() {
        return this;
    }
}
