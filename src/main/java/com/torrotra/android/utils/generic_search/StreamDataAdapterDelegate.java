package com.torrotra.android.utils.generic_search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * Stream rows (R.layout.row_generic_item) of the generic select list. The flag given at creation
 * becomes the holder's share mode: rows of streams with a meeting show the share icon instead of
 * the meeting animation.
 */
public class StreamDataAdapterDelegate extends RecyclerViewAdapterDelegate<StreamData, GenericItemHolder<StreamData>> {

    private final boolean shareMode;

    @SuppressWarnings("unchecked")
    public StreamDataAdapterDelegate(boolean shareMode) {
        super(StreamData.class, (Class<GenericItemHolder<StreamData>>) (Class<?>) GenericItemHolder.class);
        this.shareMode = shareMode;
    }

    @NonNull
    @Override
    public GenericItemHolder<StreamData> onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        View view = inflater.inflate(R.layout.row_generic_item, parent, false);
        return new GenericItemHolder<>(view, onItemClickListener, shareMode);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull StreamData item,
                                 @NonNull GenericItemHolder<StreamData> viewHolder) {
        viewHolder.bindViewHolder(context, item, null);
    }
}
