package com.torrotra.android.views;

import androidx.annotation.NonNull;

/**
 * The user's answer to a {@link UsernamePasswordFragment}: the typed credentials, or a cancel.
 */
public interface UsernamePasswordFragmentListener {
    void onConfirmationClick(@NonNull String username, @NonNull String password);

    void onCancelClick();
}
