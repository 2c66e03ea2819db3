/*
 * Shows a dialog asking for a username and password for the given host and reports the result to
 * the listener passed in. onCreateDialog() builds the view and keeps its two input fields, which
 * onClick() reads when the positive button is pressed. The negative button and cancelling both end
 * in the listener's cancel callback.
 */
package com.torrotra.android.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;

public class UsernamePasswordFragment
    extends DialogFragment
    implements DialogInterface.OnClickListener {

    @NonNull
    public final UsernamePasswordFragmentListener listener;
    @NonNull
    public final String host;
    public EditText etUsername;
    public EditText etPassword;

    public UsernamePasswordFragment(
        @NonNull UsernamePasswordFragmentListener listener,
        @NonNull String host
    ) {
        this.listener = listener;
        this.host = host;
    }

    /**
     * Reached when the dialog is cancelled and also from the negative button through onClick.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        listener.onCancelClick();
    }

    /**
     * which is the button id from the dialog. The fields were set in onCreateDialog(), before any
     * button could be pressed, and their text is passed exactly as entered.
     */
    @Override
    public void onClick(@NonNull DialogInterface dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            String username = etUsername.getText().toString();
            String password = etPassword.getText().toString();
            listener.onConfirmationClick(username, password);
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            onCancel(dialog);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = CustomLayoutInflaterFactory.from(requireContext());
        // Inflated with no parent because the dialog provides the container when setView attaches
        // it, hence the lint suppression.
        @SuppressLint("InflateParams")
        View content = inflater.inflate(R.layout.dialog_username_password, null);
        TextView idp = content.findViewById(R.id.sso_host);
        idp.setText(host);
        etUsername = content.findViewById(R.id.sso_username);
        etPassword = content.findViewById(R.id.sso_password);
        // The fragment is the listener for both buttons and for cancel, so onClick and onCancel
        // receive every outcome.
        builder
            .setView(content)
            .setPositiveButton(R.string.str_generic_token_ok, this)
            .setNegativeButton(R.string.str_generic_token_cancel, this)
            .setOnCancelListener(this);
        return builder.create();
    }
}
