/*
 * Inflates a numeric keypad layout into this LinearLayout and collects ten digit buttons plus a
 * delete and an accessory button. Each button gets a click listener built with this view. The
 * public onDigitClick, onDeleteClick and onAccessoryClick methods pass events on to an optional
 * INumericKeypadClickListener. The digit reported for a button is its position in mDigitButtons,
 * so the order of that list defines the digits. Any digit label that contains a newline has the
 * text before the newline enlarged.
 */
package com.torrotra.android.views.keypad;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.ui.keypad.actions.KeypadAccessoryClickListener;
import app.ui.keypad.actions.KeypadDeleteClickListener;
import app.ui.keypad.actions.KeypadDigitClickListener;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;

import java.util.ArrayList;
import java.util.List;

public class NumericKeypadView extends LinearLayout {

    /**
     * The span is built with dip set to true, so this is 24 device-independent pixels and not raw
     * pixels.
     */
    public static final int LARGE_DIGIT_FONT_SIZE = 24;

    /**
     * A button's index in this list is the digit string sent by onDigitClick, so the list must
     * hold the buttons in order from 0 to 9.
     */
    public List<Button> mDigitButtons;
    public Button mDeleteButton;
    public Button mAccessoryButton;

    /**
     * May be null. Every forwarding method checks it first, so clicks are silently dropped until a
     * listener is set.
     */
    @Nullable
    public INumericKeypadClickListener listener;

    public NumericKeypadView(Context context) {
        super(context);

        initViews();
    }

    public NumericKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public NumericKeypadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @TargetApi(21)
    public NumericKeypadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    /**
     * Every constructor calls this. The inflated layout must contain all twelve ids: findViewById
     * returns null for a missing id, and the setOnClickListener calls below would then throw.
     */
    public final void initViews() {
        CustomLayoutInflaterFactory.from(getContext()).inflate(R.layout.numeric_keypad, this);

        // init buttons
        mDigitButtons = new ArrayList<>();
        // Added in digit order so that index equals digit value, for example keypad_digit_7 lands
        // at index 7.
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_0));
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_1));
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_2));
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_3));
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_4));
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_5));
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_6));
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_7));
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_8));
        mDigitButtons.add((Button) findViewById(R.id.keypad_digit_9));

        for (Button digitButton : mDigitButtons) {
            digitButton.setOnClickListener(new KeypadDigitClickListener(this));
        }

        mDeleteButton = (Button) findViewById(R.id.keypad_delete);
        mDeleteButton.setOnClickListener(new KeypadDeleteClickListener(this));

        mAccessoryButton = (Button) findViewById(R.id.keypad_accessory);
        mAccessoryButton.setOnClickListener(new KeypadAccessoryClickListener(this));


        // format digit buttons
        for (Button button : mDigitButtons) {
            final String labelString = button.getText().toString();
            // Example: a label "2\nABC" gives endIndex 1, so only "2" is enlarged and "ABC" keeps
            // the default size. Labels without a newline are left as plain text.
            final int endIndex = labelString.indexOf("\n");

            if (endIndex < 0) {
                continue;
            }

            final SpannableString span = new SpannableString(labelString);
            span.setSpan(new AbsoluteSizeSpan(LARGE_DIGIT_FONT_SIZE, true), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            button.setText(span);
        }
    }

    public
    @Nullable
    INumericKeypadClickListener getKeypadClickListener() {
        return listener;
    }

    public void onAccessoryClick() {
        if (null != listener) {
            listener.onAccessoryClick();
        }
    }

    public void onDeleteClick() {
        if (null != listener) {
            listener.onDeleteClick();
        }
    }

    public void onDigitClick(Button button) {
        // A button not found in the list gives -1 and is ignored. Otherwise the index becomes the
        // digit, for example index 4 sends "4".
        final int index = mDigitButtons.indexOf(button);
        if (index >= 0 && null != listener) {
            listener.onDigitClick(String.valueOf(index));
        }
    }

    /**
     * A null label uses INVISIBLE and not GONE, so the button keeps its space and the other keys
     * do not shift.
     */
    public void setAccessoryButtonLabel(@Nullable CharSequence value) {
        if (null == value) {
            mAccessoryButton.setVisibility(View.INVISIBLE);
        } else {
            mAccessoryButton.setVisibility(View.VISIBLE);
            mAccessoryButton.setText(value);
        }
    }

    // event callbacks

    public interface INumericKeypadClickListener {
        void onAccessoryClick();

        void onDeleteClick();

        /**
         * Receives the digit as a decimal string from "0" to "9".
         */
        void onDigitClick(String value);
    }

    public void setKeypadClickListener(@Nullable INumericKeypadClickListener listener) {
        this.listener = listener;
    }
}
