/*
 * Shows a StackedOptionsDialogConfiguration as an AlertDialog whose custom view holds optional
 * header, message and footer texts above a RecyclerView of option rows. newInstance puts the
 * configuration into the fragment arguments and keeps the click and cancel listeners in fields.
 * onCreateDialog reads the configuration from mConfig, binds the texts and routes row clicks to a
 * StackedOptionsDialogItemClickListener built from this fragment and the configuration. Cancelling
 * the dialog passes the dialog, its tag and the configuration's user data to the cancel listener.
 */
package com.torrotra.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.listener.StackedOptionsDialogItemClickListener;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;

import java.util.Arrays;

public class StackedOptionsDialogFragment extends AlertDialogFragment {

    @Nullable
    public OnCancelListener cancelListener;
    @Nullable
    public OnClickListener listener;

    public StackedOptionsDialogFragment() {
        super();
    }

    /**
     * Hides the view for null or empty text, so a missing header, message or footer takes no
     * space; otherwise it shows the view with the text.
     */
    public final void bindText(@NonNull TextView textView, @Nullable CharSequence text) {
        if(TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    @NonNull
    public static StackedOptionsDialogFragment newInstance(
            @NonNull StackedOptionsDialogConfiguration configuration, @Nullable
            OnClickListener listener) {
        return StackedOptionsDialogFragment.newInstance(configuration, listener, null);
    }

    /**
     * The listeners are held only in fields, not in the arguments Bundle, so an instance the
     * framework recreates from its arguments starts with both listeners null.
     */
    @NonNull
    public static StackedOptionsDialogFragment newInstance(
            @NonNull StackedOptionsDialogConfiguration configuration, @Nullable OnClickListener
            listener, @Nullable OnCancelListener cancelListener) {
        StackedOptionsDialogFragment dialog = new StackedOptionsDialogFragment();
        Bundle args = new Bundle();

        args.putParcelable("com.torrotra.android.dialog.AlertDialogFragment.EXTRA_CONFIGURATION", configuration);
        dialog.setArguments(args);

        dialog.listener = listener;
        dialog.cancelListener = cancelListener;

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if(this.cancelListener != null) {
            this.cancelListener.onCancel(this.getDialog(), this.getDialogTag(), this
                    .mConfig.getUserData());
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast requires the arguments to hold this subclass of configuration; a plain
        // AlertDialogConfiguration would throw ClassCastException here.
        StackedOptionsDialogConfiguration configuration =
                (StackedOptionsDialogConfiguration)this.mConfig;
        View view = CustomLayoutInflaterFactory.from(this.getContext()).inflate(R.layout
                .dialog_stacked_options_details, null);
        this.bindText(view.findViewById(R.id.header_view), configuration.getHeaderText
                ());
        // The message goes into the custom view's info_view rather than through
        // builder.setMessage, so it is laid out with the rest of the custom view.
        this.bindText(view.findViewById(R.id.info_view), configuration.getMessage());
        this.bindText(view.findViewById(R.id.footer_view), configuration.getFooterText
                ());

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(configuration.getTitle());
        builder.setCancelable(configuration.isCancelable());
        builder.setView(view);

        RecyclerView recyclerView = view.findViewById(R.id.options_recycler_view);

        // A null items array hides the list entirely; an empty array still shows the RecyclerView,
        // just with no rows.
        if(configuration.getItems() != null) {
            StackedOptionsAdapter adapter =
                    new StackedOptionsAdapter(this.getContext(), configuration
                    .getListItemLayoutId());

            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);

            adapter.setItems(Arrays.asList(configuration.getItems()));
            adapter.setOnItemClickListener(new StackedOptionsDialogItemClickListener(this,
                    configuration));

            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setVisibility(View.GONE);
        }

        // DialogFragment applies its own cancelable flag to the dialog it shows. Without this
        // call, the builder's setting would be overridden by the fragment default of true.
        this.setCancelable(configuration.isCancelable());

        return builder.create();
    }
}
