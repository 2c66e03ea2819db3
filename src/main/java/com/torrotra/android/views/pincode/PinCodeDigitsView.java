/*
 * Shows how many of six PIN digits have been entered, as a row of images. Each constructor
 * inflates the digit layout into this view and collects its six ImageViews in order. Setting the
 * filled count then gives the first N images the full drawable and the rest the empty one.
 */
package com.torrotra.android.views.pincode;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;

import java.util.ArrayList;
import java.util.List;

public class PinCodeDigitsView extends LinearLayout {

    /**
     * Has no initializer, so it is 0 when initViews runs during construction, and all six
     * indicators start empty.
     */
    public int filledDigits;

    public List<ImageView> mDigits;

    public PinCodeDigitsView(Context context) {
        super(context);
        initViews();
    }

    public PinCodeDigitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PinCodeDigitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public PinCodeDigitsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        CustomLayoutInflaterFactory.from(getContext()).inflate(R.layout.pincode_digits, this);
        // The list must be filled before setFilledDigits runs, because that method loops over it.
        mDigits = new ArrayList<ImageView>();
        mDigits.add((ImageView) findViewById(R.id.pincode_digit_1));
        mDigits.add((ImageView) findViewById(R.id.pincode_digit_2));
        mDigits.add((ImageView) findViewById(R.id.pincode_digit_3));
        mDigits.add((ImageView) findViewById(R.id.pincode_digit_4));
        mDigits.add((ImageView) findViewById(R.id.pincode_digit_5));
        mDigits.add((ImageView) findViewById(R.id.pincode_digit_6));
        setFilledDigits(filledDigits);
    }

    public int getFilledDigits() {
        return filledDigits;
    }

    /**
     * Indices below the count get the full drawable. For example, 4 fills indices 0 to 3 and
     * leaves 4 and 5 empty. A value above 6 fills all six and a negative value fills none. Each
     * call reloads all six drawables.
     */
    public void setFilledDigits(@IntRange(from = 0, to = 6) int filledDigits) {
        this.filledDigits = filledDigits;

        for (int i = 0; i < mDigits.size(); i++) {
            int drawableResource = (i < filledDigits) ? R.drawable.rsc_pincode_digit_full: R.drawable.rsc_pincode_digit_empty;
            mDigits.get(i).setImageDrawable(ContextCompat.getDrawable(getContext(), drawableResource));
        }
    }
}
