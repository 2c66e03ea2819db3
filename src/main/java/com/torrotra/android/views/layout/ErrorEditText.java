/*
 * Builds a second EditText from this view's own attributes and wraps it in a Material
 * TextInputLayout inside an inflated frame. An underline view and a hidden error row sit with it.
 * The underline color depends on hasError and focus: the error color while an error is set,
 * otherwise a focused or unfocused color. setError, clearError and focus changes all recompute it.
 * The typed text is saved and restored through a Bundle that wraps the parent state.
 */
package com.torrotra.android.views.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputLayout;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;

public class ErrorEditText extends LinearLayout implements View.OnFocusChangeListener {
    /**
     * Read from internalEditTextId and given to the inner EditText. The default -1 in initViews
     * equals View.NO_ID.
     */
    public @IdRes
    int editTextId = View.NO_ID;
    public boolean showPasswordToggle = false;
    public View mErrorView;
    public TextView mErrorText;
    public EditText mEditText;
    public FrameLayout mWrappedArea;
    public View mUnderline;
    /**
     * Set by setError and cleared by clearError. Decides whether the underline uses the error
     * color.
     */
    public boolean hasError;

    public ErrorEditText(Context context) {
        super(context);

        initViews(null);
    }

    public ErrorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(attrs);
    }

    public ErrorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(attrs);
    }

    @TargetApi(21)
    public ErrorEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(attrs);
    }

    public final void initViews(AttributeSet attrs) {
        // The one-argument constructor passes null attrs; the defaults false and -1 then apply.
        // The TypedArray is recycled right after the two reads.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ErrorEditText, 0, 0);

        showPasswordToggle = a.getBoolean(R.styleable.ErrorEditText_enableShowPassword, false);

        editTextId = a.getResourceId(R.styleable.ErrorEditText_internalEditTextId, -1);

        a.recycle();

        setOrientation(VERTICAL);

        CustomLayoutInflaterFactory.from(getContext()).inflate(R.layout.rsc_util_error_edit_text, this);

        mWrappedArea = (FrameLayout) findViewById(R.id.wrapped_area);
        mUnderline = findViewById(R.id.underline);

        mErrorView = findViewById(R.id.et_error);
        mErrorText = (TextView) findViewById(R.id.et_error_text);

        mErrorView.setVisibility(GONE);

        // Both children are built from the same attrs, so XML attributes such as the hint reach
        // the inner field.
        TextInputLayout textInputLayout = new TextInputLayout(getContext(), attrs);
        EditText existingEditText = BaseApp.getCoreComponentFactory().createEditText(getContext(), attrs);

        if (showPasswordToggle) {
            textInputLayout.setPasswordVisibilityToggleEnabled(true);
        }

        // set hint as default hint
        textInputLayout.setHint(existingEditText.getHint());
        // Both children were built from this view's attributes, which may carry its android:id.
        // Resetting their ids keeps that id on this view alone.
        textInputLayout.setId(View.NO_ID);

        // reset hint (use library hint instead)
        existingEditText.setHint("");
        existingEditText.setId(editTextId);

        // add edittext wrapped
        textInputLayout.addView(existingEditText);
        // Installs the borderless background and makes this view the field's focus listener.
        setEditText(existingEditText);

        // fix margin
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) existingEditText.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        existingEditText.setLayoutParams(layoutParams);

        // fix padding
        existingEditText.setPadding(0, 8, 0, 8);

        // Replaces anything already in the wrapped area.
        wrap(textInputLayout);
        // Hides the error row and sets the first underline color.
        clearError();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public final void updateUnderlineColor() {
        @ColorRes int color = R.color.edit_text_error_line;

        // Example: no error and focused gives the focus color; with an error set, the error color
        // wins whatever the focus.
        if (!hasError && mEditText != null) {
            color = mEditText.hasFocus() ? R.color.edit_text_focus_line : R.color.edit_text_no_focus_line;
        }

        mUnderline.setBackgroundColor(BaseApp.getContext().getResources().getColor(color));
    }

    public void clearError() {
        hasError = false;

        mErrorView.setVisibility(GONE);

        // Skipped in the layout editor preview, which then keeps the underline's inflated
        // background.
        if (!isInEditMode()) {
            updateUnderlineColor();
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Editable getText() {
        return mEditText != null ? mEditText.getText() : null;
    }

    // callbacks

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateUnderlineColor();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState is unpacked. Its saved text is put back and its
        // inner parent state goes on to super; any other state goes to super unchanged.
        if (state instanceof Bundle) { // implicit null check
            String text = ((Bundle) state).getString("savedText");
            mEditText.setText(text);
            state = ((Bundle) state).getParcelable("prevState");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();

        Parcelable superState = super.onSaveInstanceState();
        state.putParcelable("prevState", superState);
        // The keys "prevState" and "savedText" must match those read in onRestoreInstanceState.
        state.putString("savedText", mEditText.getText().toString());

        return state;
    }

    public void setEditText(EditText editText) {
        if (editText != null) {
            this.mEditText = editText;
            mEditText.setBackgroundResource(R.drawable.rsc_borderless);
            // Replaces any focus listener set earlier on the field, so focus changes reach only
            // this view.
            mEditText.setOnFocusChangeListener(this);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Needs mEditText to be set. Enabling or disabling the wrapper applies the same state to
        // the inner field.
        mEditText.setEnabled(enabled);
    }

    public void setError(@StringRes int resource) {
        hasError = true;

        mErrorView.setVisibility(VISIBLE);
        mErrorText.setText(resource);

        updateUnderlineColor();
    }

    public void setText(String text) {
        if (mEditText != null)
            mEditText.setText(text);
    }

    public void wrap(View view) {
        // MATCH_PARENT makes the wrapped view fill the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWrappedArea.removeAllViews();
        mWrappedArea.addView(view, layoutParams);
    }
}
