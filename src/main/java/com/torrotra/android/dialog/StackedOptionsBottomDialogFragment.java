/*
 * Bottom sheet dialog that lists OptionsItem rows under a header line. newInstance stores the
 * items and the header text in the arguments. onCreateDialog reads them back, replaces the items
 * field, inflates the sheet layout and attaches the inner OptionsAdapter, which reads that same
 * field. Row clicks go to a StackedOptionsItemClickListener built with this fragment, and a
 * BottomSheetPeekListener receives the sheet behavior and layout when the dialog is shown.
 */
package com.torrotra.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.listener.BottomSheetPeekListener;
import app.dialog.listener.StackedOptionsItemClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torrotra.android.R;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;

/**
 * Bottom sheet with an optional header and a list of options with icons; the current option is
 * shown selected. A click goes to the parent fragment, else the activity (see
 * {@link StackedOptionsItemClickListener}).
 */
public class StackedOptionsBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Argument keys; the header entry may hold null.
     */
    public static final String EXTRA_ITEMS = "EXTRA_ITEMS";
    public static final String EXTRA_HEADER = "EXTRA_HEADER";

    /**
     * Shared with the inner OptionsAdapter, which reads it for every count and bind; it stays
     * empty unless the arguments hold an item list.
     */
    @NonNull
    public ArrayList<OptionsItem> items = new ArrayList<>();

    @NonNull
    public static StackedOptionsBottomDialogFragment newInstance(@NonNull ArrayList<OptionsItem> items,
            @Nullable String headerText) {
        StackedOptionsBottomDialogFragment fragment = new StackedOptionsBottomDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_ITEMS, items);
        args.putString(EXTRA_HEADER, headerText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the tag the fragment was shown with, or null if it has none.
     */
    @Nullable
    public String getDialogTag() {
        return getTag();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ArrayList<OptionsItem> argItems = requireArguments().getParcelableArrayList(EXTRA_ITEMS);
        // A missing list keeps the current, non-null field instead of storing null, which protects
        // the adapter because it dereferences this field directly.
        if (argItems != null) {
            items = argItems;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        LinearLayout layout = (LinearLayout) View.inflate(requireContext(), R.layout.dialog_bottom_stacked_options, null);

        TextView header = layout.findViewById(R.id.header_view);
        String headerText = requireArguments().getString(EXTRA_HEADER);
        header.setText(headerText);
        // A null or empty header text hides the header view with GONE, so it takes no space.
        header.setVisibility(TextUtils.isEmpty(headerText) ? View.GONE : View.VISIBLE);

        RecyclerView recyclerView = layout.findViewById(R.id.options_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        OptionsAdapter adapter = new OptionsAdapter(requireContext());
        // The listener must be set before any rows exist, because onCreateViewHolder passes
        // getOnItemClickListener to each new holder and never updates a holder afterwards.
        adapter.setOnItemClickListener(new StackedOptionsItemClickListener(this));
        recyclerView.setAdapter(adapter);

        dialog.setContentView(layout);
        dialog.setOnShowListener(new BottomSheetPeekListener(dialog.getBehavior(), layout));
        return dialog;
    }

    /**
     * One row per option: label with the icon at its start, selected when it is the current one.
     */
    public class OptionsAdapter extends RecyclerViewBaseAdapter<OptionViewHolder> {
        public OptionsAdapter(@NonNull Context context) {
            super(context);
        }

        /**
         * Counts the enclosing fragment's items, so replacing that field in onCreateDialog changes
         * what the adapter shows.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OptionViewHolder(getLayoutInflater().inflate(R.layout.row_bottom_option, parent, false),
                    getOnItemClickListener());
        }

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
            holder.bindViewHolder(getContext(), items.get(position), null);
        }
    }

    /**
     * Holder that binds one OptionsItem to the row's TextView and passes clicks to the listener
     * the adapter gave it.
     */
    public static class OptionViewHolder extends RecyclerViewBaseAdapter.ViewHolder<OptionsItem> {
        @NonNull public final TextView textView;

        public OptionViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener listener) {
            super(itemView, listener);
            textView = itemView.findViewById(R.id.action_text_view);
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull OptionsItem item, @Nullable Bundle payload) {
            textView.setText(item.text);
            // The icon goes on the start side, which is left or right depending on layout
            // direction; the zeros leave the other three sides without a drawable.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0);
            // Sets the view's selected state from the item, and the row's drawables decide how the
            // current option looks.
            textView.setSelected(item.selected);
        }
    }
}
