/*
 * RecyclerView adapter that keeps its own copy of the option labels and binds one label per row
 * through StackedOptionsViewHolder. setItems replaces the whole list and refreshes every row. Rows
 * are inflated from the layout chosen in the constructor and receive the base adapter's item click
 * listener when they are created.
 */
package com.torrotra.android.dialog;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.torrotra.android.R;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a stacked options dialog, one text row each, in the given row layout (the
 * default row when 0).
 */
public class StackedOptionsAdapter extends RecyclerViewBaseAdapter<StackedOptionsViewHolder> {

    @LayoutRes
    public final int listItemLayoutId;
    @NonNull
    public final List<CharSequence> items = new ArrayList<>();

    public StackedOptionsAdapter(@NonNull Context context, @LayoutRes int listItemLayoutId) {
        super(context);
        // A layout id of 0 means none was given, so the default R.layout.row_stacked_option is
        // used; any other id is used as is.
        this.listItemLayoutId = listItemLayoutId != 0 ? listItemLayoutId : R.layout.row_stacked_option;
    }

    public void setItems(@NonNull List<CharSequence> newItems) {
        // The entries are copied into the adapter's own list, so later changes to newItems do not
        // show until setItems is called again.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public StackedOptionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StackedOptionsViewHolder(getLayoutInflater().inflate(listItemLayoutId, parent, false),
                getOnItemClickListener());
    }

    @Override
    public void onBindViewHolder(@NonNull StackedOptionsViewHolder holder, int position) {
        holder.bindViewHolder(getContext(), items.get(position), null);
    }
}
