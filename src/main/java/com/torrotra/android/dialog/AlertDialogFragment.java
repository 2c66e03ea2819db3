/*
 * Builds an AppCompat alert dialog from a parcelable configuration kept in the fragment arguments.
 * newInstance stores the configuration under EXTRA_CONFIGURATION, onCreate reads it into mConfig,
 * and onCreateDialog and onCancel both use mConfig, so onCreate must run before either. A single
 * AlertDialogClickForwarder built with this fragment is registered for the list items and for each
 * button that has text. On cancel, the parent fragment is notified if it implements
 * OnCancelListener, otherwise the activity if it does, with the fragment tag and the
 * configuration's user data.
 */
package com.torrotra.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import app.dialog.listener.AlertButtonGravityListener;
import app.dialog.listener.AlertDialogClickForwarder;

import com.torrotra.android.utils.ParcelUtils;

/**
 * Alert dialog built from an {@link AlertDialogConfiguration}. Clicks and cancels go to the
 * parent fragment, else to the activity, when it implements the listener; the dialog's tag
 * tells the listener which dialog it was.
 */
public class AlertDialogFragment extends AppCompatDialogFragment {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    public static final String EXTRA_CONFIGURATION = "com.torrotra.android.dialog.AlertDialogFragment.EXTRA_CONFIGURATION";

    /**
     * A button or list item was clicked; which is the button constant or the item position.
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialog, String tag, int which, @Nullable ParcelUtils.Persistent[] userData);
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialog, String tag, @Nullable ParcelUtils.Persistent[] userData);
    }

    /**
     * Stays null until onCreate reads it from the arguments.
     */
    public AlertDialogConfiguration mConfig;

    /**
     * The public no-argument constructor lets the framework recreate the fragment, so state must
     * travel in the arguments bundle and not in constructor parameters.
     */
    public AlertDialogFragment() {
        super();
    }

    @NonNull
    public static AlertDialogFragment newInstance(@NonNull AlertDialogConfiguration configuration) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CONFIGURATION, configuration);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the tag the fragment was shown with, or null if it was added without one.
     */
    @Nullable
    public String getDialogTag() {
        return getTag();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = requireArguments().getParcelable(EXTRA_CONFIGURATION);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialogClickForwarder forwarder = new AlertDialogClickForwarder(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(mConfig.getTitle());
        // When items are set, the message is not applied at all, so a dialog shows either a list
        // or a message, never both.
        if (mConfig.getItems() != null) {
            builder.setItems(mConfig.getItems(), forwarder);
        } else {
            builder.setMessage(mConfig.getMessage());
        }
        // A button is added only when its text is non-null, so a null text leaves that button out.
        if (mConfig.getPositiveButtonText() != null) {
            builder.setPositiveButton(mConfig.getPositiveButtonText(), forwarder);
        }
        if (mConfig.getNegativeButtonText() != null) {
            builder.setNegativeButton(mConfig.getNegativeButtonText(), forwarder);
        }
        if (mConfig.getNeutralButtonText() != null) {
            builder.setNeutralButton(mConfig.getNeutralButtonText(), forwarder);
        }
        // The flag is set on the fragment rather than on the builder because DialogFragment
        // applies its own cancelable flag to the dialog it shows.
        setCancelable(mConfig.isCancelable());
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new AlertButtonGravityListener(dialog));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        Fragment parentFragment = getParentFragment();
        // The parent fragment takes precedence, and the activity is asked only when there is no
        // parent or the parent does not implement the listener. If neither implements it, the
        // cancel goes unreported.
        if (parentFragment instanceof OnCancelListener) {
            ((OnCancelListener) parentFragment).onCancel(dialog, getDialogTag(), mConfig.getUserData());
        } else if (getActivity() instanceof OnCancelListener) {
            ((OnCancelListener) getActivity()).onCancel(dialog, getDialogTag(), mConfig.getUserData());
        }
    }
}
