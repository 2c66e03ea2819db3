/*
 * Binds one option string to a row of the stacked options list by setting it on the row's text
 * view.
 */
package com.torrotra.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class StackedOptionsViewHolder extends RecyclerViewBaseAdapter.ViewHolder<CharSequence> {
    @NonNull public final TextView textView;

    public StackedOptionsViewHolder(@NonNull View view, @Nullable RecyclerViewBaseAdapter.OnItemClickListener
            onItemClickListener) {
        super(view, onItemClickListener);

        // The row view must contain a view with id action_text_view; otherwise textView is null
        // and bindViewHolder throws.
        this.textView = view.findViewById(R.id.action_text_view);
    }

    @Override
    public void bindViewHolder(@NonNull Context context, @NonNull CharSequence item, @Nullable
            Bundle savedInstanceState) {
        this.textView.setText(item);
    }
}
