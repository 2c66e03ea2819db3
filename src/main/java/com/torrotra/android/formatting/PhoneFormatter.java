package com.torrotra.android.formatting;

import androidx.annotation.NonNull;

/**
 * Phone numbers in messages.
 */
public final class PhoneFormatter {

    private PhoneFormatter() {
    }

    public interface PhoneClickListener {

        void onPhoneClick(@NonNull String phoneNumber);
    }
}
