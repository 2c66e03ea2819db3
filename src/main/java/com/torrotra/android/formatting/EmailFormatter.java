package com.torrotra.android.formatting;

import androidx.annotation.NonNull;

/**
 * Email addresses in messages.
 */
public final class EmailFormatter {

    private EmailFormatter() {
    }

    public interface EmailClickListener {

        void onEmailClick(@NonNull String email);
    }
}
