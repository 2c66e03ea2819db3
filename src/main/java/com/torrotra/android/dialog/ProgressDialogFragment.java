/*
 * Shows a platform ProgressDialog configured from a ProgressDialogConfiguration that newInstance
 * stores in the fragment arguments. The configuration is read again on every onCreateDialog call,
 * so a fragment the framework recreates rebuilds the same dialog from its arguments.
 */
package com.torrotra.android.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * A progress dialog built from a {@link ProgressDialogConfiguration}; dismissed by its tag.
 */
public class ProgressDialogFragment extends AppCompatDialogFragment {

    public static final String EXTRA_CONFIGURATION = "com.torrotra.android.dialog.ProgressDialogFragment.EXTRA_CONFIGURATION";

    @NonNull
    public static ProgressDialogFragment newInstance(@NonNull ProgressDialogConfiguration configuration) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CONFIGURATION, configuration);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without arguments, for example
        // directly through the constructor instead of newInstance.
        ProgressDialogConfiguration configuration = requireArguments().getParcelable(EXTRA_CONFIGURATION);
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setTitle(configuration.title);
        dialog.setMessage(configuration.message);
        dialog.setIndeterminate(configuration.indeterminate);
        // The flag goes on the fragment, not the dialog, because the fragment applies its own
        // cancelable flag to the dialog it shows.
        setCancelable(configuration.cancelable);
        return dialog;
    }
}
