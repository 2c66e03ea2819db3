/*
 * Enables this button only while every bound EditText passes its own validator. validators maps
 * each EditText to its check, and one shared TextWatcher calls updateEnabledState after every
 * edit. Binding and unbinding update both the map and the watcher, then re-check at once so the
 * state matches the current text. With no bindings at all, any re-check enables the button.
 */
package com.torrotra.android.views.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Button that can be automatically enabled or disabled depending on state of edit texts.
 */
public class BindableButton extends androidx.appcompat.widget.AppCompatButton {

    public interface InputValidator {
        // default validator: non empty
        InputValidator NOT_EMPTY_VALIDATOR = StringUtils::isNotEmpty;

        /**
         * Receives the field's current text as a String and returns whether it is acceptable.
         */
        boolean validate(String input);
    }

    /**
     * Holds one validator per EditText, so binding the same field again replaces its validator.
     */
    public Map<EditText, InputValidator> validators = new HashMap<>();

    public BindableButton(Context context) {
        super(context);

        addWatchers();
    }

    public BindableButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        addWatchers();
    }

    public BindableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addWatchers();
    }

    /**
     * Shared by all bound fields. Only afterTextChanged acts, so the check sees the text after the
     * edit is done.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateEnabledState();
        }
    };

    /**
     * Attaches the shared watcher to every EditText that is in validators when this runs.
     */
    public final void addWatchers() {
        for (EditText watchedEditText : validators.keySet()) {
            watchedEditText.addTextChangedListener(textWatcher);
        }
    }

    public final void updateEnabledState() {
        // Starts true, so an empty map yields an enabled button. The loop stops at the first
        // failing field. Example: two bound fields with the not-empty check, one holding "" gives
        // disabled.
        boolean isAllValid = true;

        for (Map.Entry<EditText, InputValidator> entry : validators.entrySet()) {
            // Get actual edittext view
            EditText editText = entry.getKey();

            // get matching validator
            InputValidator validator = entry.getValue();

            // check if edittext content valid
            if (!validator.validate(editText.getText().toString())) {
                isAllValid = false;
                break;
            }
        }

        if (isAllValid) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    /**
     * Bind with a given edittext, button is only enabled when this edittext is not empty
     */
    public void bindToEditText(EditText editText) {
        // StringUtils.isNotEmpty rejects null and "" but accepts whitespace, so " " counts as
        // valid.
        bindToEditText(editText, InputValidator.NOT_EMPTY_VALIDATOR);
    }

    public void unbindToEditText(EditText editText) {
        // Removing the watcher first stops later edits to this field from changing the button. The
        // re-check below can enable the button if this field was the only one failing.
        editText.removeTextChangedListener(textWatcher);

        validators.remove(editText);

        updateEnabledState();
    }

    /**
     * Bind with one edittext with custom validator
     */
    public void bindToEditText(EditText editText, InputValidator inputValidator) {

        validators.put(editText, inputValidator);

        // Removing before adding keeps a single watcher on the field when it is bound twice, so
        // each edit runs the check only once.
        editText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher);

        updateEnabledState();
    }
}
