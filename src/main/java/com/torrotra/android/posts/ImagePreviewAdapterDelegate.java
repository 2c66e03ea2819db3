/*
 * Shows an attached image as a thumbnail row in a RecyclerView list. The delegate handles
 * AttachmentFile items and inflates post_photo_preview. PhotoViewHolder loads the item's Uri into
 * its photo view through the shared ImageLoader, with the width capped by a dimension resource.
 * The remove button gets an ImageRemoveClickListener built around the holder.
 */
package com.torrotra.android.posts;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.posts.ImageRemoveClickListener;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.utils.image.ImageLoader;
import com.torrotra.android.views.adapters.RecyclerViewAdapterDelegate;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public class ImagePreviewAdapterDelegate extends RecyclerViewAdapterDelegate<AttachmentFile, ImagePreviewAdapterDelegate.PhotoViewHolder> {

    public ImagePreviewAdapterDelegate() {
        super(AttachmentFile.class, PhotoViewHolder.class);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        return new PhotoViewHolder(inflater.inflate(R.layout.post_photo_preview, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull Context context, int position, @NonNull AttachmentFile attachment, @NonNull PhotoViewHolder viewHolder) {
        viewHolder.bindViewHolder(context, attachment, null);
    }

    public static class PhotoViewHolder extends RecyclerViewBaseAdapter.ViewHolder<AttachmentFile> {

        @NonNull public final ImageView photoView;

        public PhotoViewHolder(@NonNull View itemView, @Nullable RecyclerViewBaseAdapter.OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);

            photoView = itemView.findViewById(R.id.photo);
            View remove = itemView.findViewById(R.id.remove_button);
            // The remove view is kept only as a local because nothing but its listener needs it.
            // The listener gets the holder and is set once, not on each bind.
            remove.setOnClickListener(new ImageRemoveClickListener(this));
        }

        @Override
        public void bindViewHolder(@NonNull Context context, @NonNull AttachmentFile file, @Nullable Bundle bundle) {
            Uri imageUri = file.getUri();
            // getDimensionPixelSize turns the dimen into whole pixels for the current display, so
            // the width cap scales with screen density.
            ImageLoader.instance().loadImagePreview(photoView,
                    imageUri, context.getResources().getDimensionPixelSize(R.dimen.post_photo_preview_max_width));
        }
    }

    /**
     * Adds a removal callback keyed by adapter position to the base defaulted item-click listener.
     */
    public interface OnImagePreviewClickListener extends RecyclerViewBaseAdapter.OnItemClickListenerDefaulted {
        void onRemoveClicked(int position);
    }
}
