/*
 * Applies the same injection scheme to a GDEditText base. Its overridden framework callbacks are
 * final and go through a lazily built EditTextInjection. By default that injection sends each call
 * to an anonymous object calling the GDEditText implementation, so behaviour matches the base
 * class until the public injection field holds something else. Apart from the superclass, it has
 * the same shape as EditTextWrapper.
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

import com.solmetro.gd.widget.GDEditText;

public class GDEditTextWrapper extends GDEditText implements IEditText {

    /**
     * Left without an initializer, so a delegate created during the GDEditText constructor
     * survives the end of that constructor.
     */
    @Nullable
    public EditTextInjection editTextInjection;

    public GDEditTextWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built on first use so callbacks that fire before construction finishes still work. This view
     * is passed as the object that answers the final methods.
     */
    @NonNull
    public EditTextInjection getEditTextInjection() {
        if(editTextInjection == null) {
            editTextInjection = new EditTextInjection(this, getSuperEditText());
        }
        return editTextInjection;
    }

    @Override
    public final int getAutofillType() {
        return getEditTextInjection().getAutofillType();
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
     * Returns a fresh object per call, though only the first result is kept by the getter.
     * GDEditTextWrapper.super reaches the base implementations that this class has hidden behind
     * final overrides.
     */
    public final IEditTextOverrides getSuperEditText() {
        return new IEditTextOverrides() {

            @Override
            public int getAutofillType() {
                return GDEditTextWrapper.super.getAutofillType();
            }

            @Override
            public int getExtendedPaddingBottom() {
                return GDEditTextWrapper.super.getExtendedPaddingBottom();
            }

            @Override
            public int getExtendedPaddingTop() {
                return GDEditTextWrapper.super.getExtendedPaddingTop();
            }

            @Override
            @Nullable
            public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
                return GDEditTextWrapper.super.onCreateInputConnection(outAttrs);
            }

            @Override
            public void onDetachedFromWindow() {
                GDEditTextWrapper.super.onDetachedFromWindow();
            }

            @Override
            public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                return GDEditTextWrapper.super.onKeyDown(keyCode, event);
            }

            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                GDEditTextWrapper.super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                GDEditTextWrapper.super.onSelectionChanged(selStart, selEnd);
            }

            @Override
            public boolean onTextContextMenuItem(int id) {
                return GDEditTextWrapper.super.onTextContextMenuItem(id);
            }

        };
    }

    @Override
    @Nullable
    public final InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        return getEditTextInjection().onCreateInputConnection(outAttrs);
    }

    /**
     * The base call is made through the injection's overrides object, so the lint warning about a
     * missing super call does not apply.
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
        // The injection must end up storing a measured size here, either through the base
        // onMeasure or setMeasuredDimensionPublic.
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
     * Exposes View's protected setMeasuredDimension so measuring code in the injection can record
     * width and height.
     */
    @Override
    public final void setMeasuredDimensionPublic(int measuredWidth, int measuredHeight) {
        super.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Returns this view, giving interface-only callers an EditText reference.
     */
    @Override
    @NonNull
    public final EditText asEditText() {
        return this;
    }
}
